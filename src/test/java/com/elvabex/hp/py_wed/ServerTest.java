/*
 * Base for the tests that need the wedding server. Before each test it starts the server from the
 * stubs directory and makes the JVM's HTTP proxy point at it, and it stops the server after. The
 * static helpers drive timing: waitFor interleaves real sleeps with main-looper time, and
 * waitForTask polls until the progress dialog closes. assertStarted checks and removes the next
 * started intent.
 */
package com.elvabex.hp.py_wed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.WeddingServer;

/** Starts the wedding server's stand-in from stubs/ for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port, read back below for the proxy setting.
        server = WeddingServer.start(0, Paths.get("stubs"));
        // With the proxy set, plain HTTP requests go to the local server whatever host the app's
        // address resources name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * commit() makes the value readable before the activity under test is built.
     */
    static void storeUserid(String userid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
                .edit().putString("userid", userid).commit();
    }

    /** Runs the main looper, while the tasks work on their own threads, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms sleep plus 10 ms of looper time, about 5 seconds; the sleep
        // lets background threads run and the idle runs what they posted, such as onPostExecute.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checked once more so a condition still false after the last round fails with "timed
        // out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits until the latest task's "Please wait..." dialog is gone. */
    static void waitForTask() throws InterruptedException {
        waitFor(() -> {
            // Only the latest dialog is checked, so this assumes no dialog was opened after the
            // task's own; a fresh task's dialog is showing until dismissed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && !dialog.isShowing();
        });
    }

    static void assertStarted(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Comparing names, with null for no intent, gives a readable failure when nothing was
        // started.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
