/*
 * Tests the love story screen against the local server. Nine fields are filled, three of them
 * through their date pickers and the rest as text. After Submit the screen restarts itself, and a
 * reopened screen shows all nine values with Submit hidden. FIELDS and STORY are parallel arrays,
 * matched by index.
 */
package com.elvabex.hp.py_wed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The love story: three date fields with their own pickers, nine fields saved and shown again. */
public class StoryTest extends ServerTest {
    /**
     * Same order as STORY; indices 0, 2 and 6 are the date fields.
     */
    static final int[] FIELDS = {R.id.firsttimedate, R.id.firsttimeplace, R.id.firstdate, R.id.firstplace,
            R.id.proposedetail, R.id.memoriesdetail, R.id.engedgedate, R.id.engedgeplace, R.id.engedgedetail};
    static final String[] STORY = {"1/2/2020", "City library", "14/2/2021", "Lake view cafe", "On a boat",
            "Rainy walks & tea", "10/10/2024", "Her home", "Both families + friends = 40"};

    static EditText field(storymain activity, int i) {
        return activity.findViewById(FIELDS[i]);
    }

    @Test
    public void storyIsSavedThenShown() throws Exception {
        storeUserid("W1001");
        storymain activity = Robolectric.buildActivity(storymain.class).setup().get();
        waitForTask();
        for (int i = 0; i < FIELDS.length; i++) {
            // Date fields are filled through their pickers, which write the text themselves;
            // setting the text directly would bypass the picker.
            if (i == 0 || i == 2 || i == 6) {
                String[] dayMonthYear = STORY[i].split("/");
                field(activity, i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
                // Text d/m/y becomes updateDate(y, m - 1, d), so month 2 is passed as 1 because
                // the picker counts months from zero.
                picker.updateDate(Integer.parseInt(dayMonthYear[2]), Integer.parseInt(dayMonthYear[1]) - 1,
                        Integer.parseInt(dayMonthYear[0]));
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                field(activity, i).setText(STORY[i]);
            }
        }
        // Checks that each picker wrote its date in the same d/m/y form as the expected text
        // before submitting.
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(STORY[i], field(activity, i).getText().toString());
        }
        activity.findViewById(R.id.submit).performClick();
        waitForTask();
        assertEquals("Details Updated Successfully, Please Wait...", ShadowToast.getTextOfLatestToast());
        // The screen starts a new copy of itself and finishes, so after saving the user sees the
        // stored story.
        assertStarted(activity, storymain.class);
        assertTrue(activity.isFinishing());

        storymain again = Robolectric.buildActivity(storymain.class).setup().get();
        waitForTask();
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(STORY[i], field(again, i).getText().toString());
        }
        // With a story saved, Submit is hidden on later openings.
        assertEquals(View.GONE, again.findViewById(R.id.submit).getVisibility());
    }
}
