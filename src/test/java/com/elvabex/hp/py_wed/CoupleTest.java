/*
 * Robolectric tests for the couple's flow against the local HTTP server that ServerTest starts for
 * each test. The login helper drives the real form and waits for the progress dialog to close. The
 * tests then check the started activity and the "data" preferences, the same file Login writes.
 * They also cover the forgotten-password screen's local validation and its reply or failure, the
 * four home buttons, and the wedding code share intent. The share intent's text follows the stored
 * userid or the field's edited contents.
 */
package com.elvabex.hp.py_wed;

import static com.elvabex.hp.py_wed.EntryTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The couple's screens: login, forgotten password, home and wedding code. */
public class CoupleTest extends ServerTest {

    /** Logs in on the Login screen and waits for its answer. */
    static Login login(String email, String password) throws InterruptedException {
        // setup() runs onCreate through onResume, so the listeners exist before the click.
        Login activity = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        // The click only starts the AsyncTask; without waiting, the assertions would run before
        // onPostExecute.
        waitForTask();
        return activity;
    }

    /**
     * Reads the same preferences file Login writes, through the test application's context.
     */
    static SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    @Test
    public void rightLoginStoresTheCoupleAndOpensTheirHome() throws Exception {
        Login activity = login("asha.rohan@example.com", "rose&123");
        assertStarted(activity, Weddingdashboard.class);
        // "W1001" is the userid the server files under stubs hold for this account; Login stores
        // whatever the reply carries.
        assertEquals("W1001", data().getString("userid", null));
        assertEquals(true, data().getBoolean("login", false));
    }

    @Test
    public void wrongPasswordStaysWithAToast() throws Exception {
        Login activity = login("asha.rohan@example.com", "lotus456");
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // Each test gets a fresh Robolectric application, so an absent key shows this failed login
        // wrote nothing.
        assertFalse(data().contains("userid"));
    }

    @Test
    public void forgotPasswordIsReachedFromLoginAndSendsIt() throws Exception {
        click(Robolectric.buildActivity(Login.class).setup().get(), R.id.forgot, Forgatepwd.class);

        Forgatepwd activity = Robolectric.buildActivity(Forgatepwd.class).setup().get();
        EditText email = activity.findViewById(R.id.email);
        email.setText("abc");
        activity.findViewById(R.id.frgpwd).performClick();
        // A malformed address is rejected on the screen itself: the field gets an error and no
        // progress dialog appears, so no request was started.
        assertNotNull(email.getError());
        assertNull(ShadowDialog.getLatestDialog());

        email.setText("asha.rohan@example.com");
        activity.findViewById(R.id.frgpwd).performClick();
        waitForTask();
        assertEquals("Password will send on your mail id", ShadowToast.getTextOfLatestToast());
        // A successful send returns to Login, taken from the next started intent after the one
        // consumed by click above.
        assertStarted(activity, Login.class);
    }

    @Test
    public void forgotPasswordWithTheServerDownFailsOnTheScreen() throws Exception {
        // Stopping the server first makes the post fail, which Forgatepwd reports as "Failed"
        // without leaving the screen.
        server.stop(0);
        Forgatepwd activity = Robolectric.buildActivity(Forgatepwd.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText("asha.rohan@example.com");
        activity.findViewById(R.id.frgpwd).performClick();
        waitForTask();
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeOpensTheCouplesFourScreens() {
        Weddingdashboard activity = Robolectric.buildActivity(Weddingdashboard.class).setup().get();
        // click pops each started intent as it checks it, so the four checks each see their own
        // button's intent.
        click(activity, R.id.homeevents, Events_main.class);
        click(activity, R.id.homestory, storymain.class);
        click(activity, R.id.homecode, wedding_code.class);
        click(activity, R.id.homeprofile, update_profile.class);
    }

    @Test
    public void weddingCodeSharesTheStoredOrEditedCode() {
        storeUserid("W1001");
        wedding_code activity = Robolectric.buildActivity(wedding_code.class).setup().get();
        EditText code = activity.findViewById(R.id.wedcode);
        // The field is filled from the stored userid when the screen is created.
        assertEquals("W1001", code.getText().toString());
        activity.findViewById(R.id.cnfm).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("This is my wedding code: W1001", share.getStringExtra(Intent.EXTRA_TEXT));

        // Editing the field changes the next share, so the text is read at click time, not at
        // creation.
        code.setText("W1002");
        activity.findViewById(R.id.cnfm).performClick();
        assertEquals("This is my wedding code: W1002",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
