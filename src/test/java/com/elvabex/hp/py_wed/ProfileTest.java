/*
 * Tests for update_profile. The date field fills from a picker, Submit goes to the local server,
 * and the profile picture comes from a pick result. A successful update is checked end to end by
 * logging in with the new password. The picture test registers PickedImages under the media store
 * authority, so the activity's lookup of the picked URI resolves to a real image file.
 */
package com.elvabex.hp.py_wed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** update_profile: the date picker, Submit against the stand-in, and the picture from the gallery app. */
public class ProfileTest extends ServerTest {

    /** The gallery app's media store, holding one picked image: a photo of the stand-in's. */
    public static class PickedImages extends ContentProvider {
        /**
         * Must return true for Robolectric to keep the provider registered.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes whatever projection the caller asks for, and the single value fills
            // a one-column row; addRow throws if more than one column is requested.
            MatrixCursor cursor = new MatrixCursor(columns);
            // Every query answers with this path, whatever the URI or selection, so any picked ID
            // yields the 40 by 30 photo.
            cursor.addRow(new Object[] {Paths.get("stubs/photos/W1001/1.png").toAbsolutePath().toString()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static update_profile open() {
        // The profile screen reads the stored userid to identify the couple on submit.
        storeUserid("W1001");
        return Robolectric.buildActivity(update_profile.class).setup().get();
    }

    static void submit(update_profile activity, String password, String newPassword, String confirmation) {
        ((EditText) activity.findViewById(R.id.updmo)).setText("9811111111");
        ((EditText) activity.findViewById(R.id.updpassword)).setText(password);
        ((EditText) activity.findViewById(R.id.updnewpassword)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.updcnfrmppassword)).setText(confirmation);
        // Submit checks the confirmation locally before sending anything.
        activity.findViewById(R.id.Submitupd).performClick();
    }

    @Test
    public void rightPasswordUpdatesTheProfile() throws Exception {
        update_profile activity = open();
        activity.findViewById(R.id.date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 10 is zero-based and shows as 11 in the field.
        picker.updateDate(1998, 10, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20/11/1998", ((EditText) activity.findViewById(R.id.date)).getText().toString());

        submit(activity, "rose&123", "jasmine9", "jasmine9");
        waitForTask();
        assertEquals("Details Updated Successfully", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password reaching the home proves the server applied the change,
        // not just replied with success.
        assertStarted(CoupleTest.login("asha.rohan@example.com", "jasmine9"), Weddingdashboard.class);
    }

    @Test
    public void wrongPasswordOrConfirmationIsRefused() throws Exception {
        update_profile activity = open();
        submit(activity, "rose&123", "jasmine9", "jasmine");
        // A confirmation that differs from the new password sets a field error, and no progress
        // dialog appears, so nothing was sent.
        assertNotNull(((EditText) activity.findViewById(R.id.updcnfrmppassword)).getError());
        assertNull(ShadowDialog.getLatestDialog());

        // With matching (empty) new passwords the request is sent; the wrong current password
        // makes the server refuse it.
        submit(activity, "lotus456", "", "");
        waitForTask();
        assertEquals("Details Not Updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureIsPickedFromTheGalleryApp() {
        Robolectric.setupContentProvider(PickedImages.class, MediaStore.AUTHORITY);
        update_profile activity = open();
        ImageView picture = activity.findViewById(R.id.profilepic);
        picture.performClick();
        // The click must start the pick for a result so the reply comes back to onActivityResult.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri image = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // Width 40 matches the photo PickedImages points to, showing the file behind the URI was
        // decoded into the view.
        assertEquals(40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick with no data leaves the picture as it was and shows this toast.
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
    }
}
