/*
 * Tests that the Gallary grid lists the photos the server holds for the stored code and that
 * tapping one opens showimage with that photo. Photos load asynchronously through Picasso, so
 * waitForPhoto polls the view until a bitmap of the expected size is in it. The size tells the two
 * photos apart.
 */
package com.elvabex.hp.py_wed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The gallery lists the photos held for the wedding code, and a tapped one opens full size. */
public class GalleryTest extends ServerTest {

    /** Waits until Picasso has put a photo of the given size into the view. */
    static void waitForPhoto(ImageView view, int width, int height) throws InterruptedException {
        // The sizes are the means of identifying a photo: the two files for W1001 are 40 by 30 and
        // 30 by 40, so a swapped order fails.
        waitFor(() -> {
            Drawable shown = view.getDrawable();
            Bitmap photo = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
            return photo != null && photo.getWidth() == width && photo.getHeight() == height;
        });
    }

    @Test
    public void gridShowsTheCodesPhotosAndATapOpensOne() throws Exception {
        storeUserid("W1001");
        Gallary activity = Robolectric.buildActivity(Gallary.class).setup().get();
        GridView grid = activity.findViewById(R.id.list);
        // The adapter is set only after the list reply arrives, so its presence marks the fetch as
        // done.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // Idling lays out the grid so getChildAt returns the item views.
        shadowOf(Looper.getMainLooper()).idle();
        waitForPhoto((ImageView) grid.getChildAt(0), 40, 30);
        waitForPhoto((ImageView) grid.getChildAt(1), 30, 40);

        // Position 1 is the second photo; the started intent must carry enough for showimage to
        // load the same 30 by 40 image.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent tapped = shadowOf(activity).getNextStartedActivity();
        assertEquals(showimage.class.getName(), tapped.getComponent().getClassName());
        // Builds showimage with the tapped intent, as the system would when starting it.
        showimage photo = Robolectric.buildActivity(showimage.class, tapped).setup().get();
        waitForPhoto((ImageView) photo.findViewById(R.id.SingleView), 30, 40);
    }
}
