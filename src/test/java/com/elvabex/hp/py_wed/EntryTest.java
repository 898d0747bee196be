/*
 * Tests for screens that make no network calls, so this class runs with the Robolectric runner but
 * without ServerTest's server. The shared click helper taps a view and asserts which activity it
 * started; CoupleTest imports it too. Covered are the entry screen's four links, the exit
 * confirmation on Back, the guest's code entry storing the same "userid" and "login" keys as
 * Login, the guest home, and the six-event menu.
 */
package com.elvabex.hp.py_wed;

import static com.elvabex.hp.py_wed.ServerTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The screens that need no server: the entry screen, the guest's code and the guest's home. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls on one activity
     * check successive clicks in order.
     */
    static void click(Activity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        assertStarted(activity, screen);
    }

    @Test
    public void frontloginOpensLoginAndGuest() {
        frontlogin activity = Robolectric.buildActivity(frontlogin.class).setup().get();
        // Both the image and the text label of each choice lead to the same screen.
        click(activity, R.id.imgwed, Login.class);
        click(activity, R.id.wed, Login.class);
        click(activity, R.id.imgguest, Guest.class);
        click(activity, R.id.guest, Guest.class);
    }

    @Test
    public void backAsksBeforeExit() {
        frontlogin activity = Robolectric.buildActivity(frontlogin.class).setup().get();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Exit", title.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's button handling is posted to the main looper; without idling, neither the
        // dismiss nor the finish would have happened yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guestNeedsACodeAndStoresIt() {
        Guest activity = Robolectric.buildActivity(Guest.class).setup().get();
        EditText code = activity.findViewById(R.id.code);
        activity.findViewById(R.id.guestlogin).performClick();
        // An empty code sets a field error and starts nothing.
        assertNotNull(code.getError());
        assertNull(shadowOf(activity).getNextStartedActivity());

        code.setText("W1001");
        click(activity, R.id.guestlogin, Guestdashboard.class);
        SharedPreferences data = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        // The guest's code is stored under the couple's "userid" key, so screens shared with the
        // couple, such as Events_main, read one key for both.
        assertEquals("W1001", data.getString("userid", null));
        assertTrue(data.getBoolean("login", false));
    }

    @Test
    public void guestHomeOpensGalleryAndEvents() {
        Guestdashboard activity = Robolectric.buildActivity(Guestdashboard.class).setup().get();
        click(activity, R.id.guestgallary, Gallary.class);
        click(activity, R.id.guestwed, Gallary.class);
        click(activity, R.id.guestev, Events_main.class);
        click(activity, R.id.guestevn, Events_main.class);
    }

    @Test
    public void eventsMenuOpensTheSixEvents() {
        Events_main activity = Robolectric.buildActivity(Events_main.class).setup().get();
        // The menu's six entries map to the six event screens in the chain order wed, reception,
        // ceremony, dj, sangeet, mahendi.
        click(activity, R.id.evntweding, wed_event.class);
        click(activity, R.id.eventrecception, event_recep.class);
        click(activity, R.id.eventbanquate, event_cerem.class);
        click(activity, R.id.eventparty, event_dj.class);
        click(activity, R.id.evntsangit, event_sangeet.class);
        click(activity, R.id.evntmahendi, event_mahendi.class);
    }
}
