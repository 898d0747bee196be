/*
 * Tests for the six event screens against the local server, each run through savesAndShows. The
 * first opening with nothing saved shows Next. Picking a date and time and pressing Next saves
 * them and starts the following screen in the chain, finishing this one. A second opening loads
 * the saved values and hides Next. The final test covers a code the server does not know and an
 * empty code.
 */
package com.elvabex.hp.py_wed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The six event screens against the stand-in, in Events_main's order. */
public class EventsTest extends ServerTest {

    /** Picks 5 March 2027 and 15:05 in the screen's pickers. */
    static void pick(Activity activity, int dateId, int timeId) {
        // Tapping the date field opens the picker dialog; idling lets it show before it is fetched
        // as the latest dialog.
        activity.findViewById(dateId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 2 is displayed as 3 in the d/m/yyyy text checked
        // below.
        date.updateDate(2027, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(timeId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 15:05 is shown as "3:5 PM": a twelve-hour clock with no zero padding on the minutes.
        time.updateTime(15, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("5/3/2027", ((EditText) activity.findViewById(dateId)).getText().toString());
        assertEquals("3:5 PM", ((EditText) activity.findViewById(timeId)).getText().toString());
    }

    /** With nothing saved: pick, Next saves and opens the next screen; opened again, it shows them. */
    static void savesAndShows(Class<? extends Activity> screen, int dateId, int timeId, Class<?> next)
            throws InterruptedException {
        storeUserid("W1001");
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Waits for the load task that runs on creation, so picked values are not overwritten by a
        // late reply.
        waitForTask();
        // Next is visible only while nothing is saved for this code; the reopened screen below
        // expects it gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next).getVisibility());
        pick(activity, dateId, timeId);
        activity.findViewById(R.id.next).performClick();
        // peek leaves the intent in place so assertStarted can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertStarted(activity, next);
        // The screen finishes after saving, so Back skips it.
        assertTrue(activity.isFinishing());

        Activity again = Robolectric.buildActivity(screen).setup().get();
        waitForTask();
        assertEquals("5/3/2027", ((EditText) again.findViewById(dateId)).getText().toString());
        assertEquals("3:5 PM", ((EditText) again.findViewById(timeId)).getText().toString());
        // The reopened screen shows the saved values, which proves the post reached the server and
        // the read returns them.
        assertEquals(View.GONE, again.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void wedding() throws Exception {
        savesAndShows(wed_event.class, R.id.date, R.id.time, event_recep.class);
    }

    @Test
    public void reception() throws Exception {
        savesAndShows(event_recep.class, R.id.recdate, R.id.rectime, event_cerem.class);
    }

    @Test
    public void ceremony() throws Exception {
        savesAndShows(event_cerem.class, R.id.cerdate, R.id.certime, event_dj.class);
    }

    @Test
    public void dj() throws Exception {
        savesAndShows(event_dj.class, R.id.djdate, R.id.djtime, event_sangeet.class);
    }

    @Test
    public void sangeet() throws Exception {
        savesAndShows(event_sangeet.class, R.id.sanggetdate, R.id.sanggettime, event_mahendi.class);
    }

    @Test
    public void mahendi() throws Exception {
        savesAndShows(event_mahendi.class, R.id.mahdate, R.id.mahtime, Events_main.class);
    }

    @Test
    public void aCodeWithNoCoupleIsNotSavedAndNoCodeSendsNothing() throws Exception {
        // A code with no couple on the server makes the save reply refuse, shown as "Details Not
        // Updated", and the screen stays.
        storeUserid("NOSUCH");
        event_recep activity = Robolectric.buildActivity(event_recep.class).setup().get();
        waitForTask();
        pick(activity, R.id.recdate, R.id.rectime);
        activity.findViewById(R.id.next).performClick();
        waitFor(() -> "Details Not Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        storeUserid("");
        wed_event empty = Robolectric.buildActivity(wed_event.class).setup().get();
        waitForTask();
        // Clears the earlier toast so any toast after the click below would be seen.
        ShadowToast.reset();
        empty.findViewById(R.id.next).performClick();
        // The latest dialog is still the load task's dismissed one: with an empty code Next starts
        // no task and shows no toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
