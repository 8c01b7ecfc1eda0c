/*
 * Covers the index screen and the image loading behind it. The grid's size and columns are checked
 * for a given screen, and a tap opens the detail screen at the tapped position. ImageLoader serves
 * a cached path at once and decodes again when the entry was cleared, and a load that lands just
 * as the worker finishes is still served. ImageLoadRequest leaves a view alone once it has been
 * rebound to another path. Loads finish on a worker thread, so results are waited for by polling.
 */
package com.mivorio.dev698072.app764804;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {
    private static final String THUMB_1 = "Gallery134499/gallery_764804_698072_134499/thumb_1.jpg";
    private static final String THUMB_2 = "Gallery134499/gallery_764804_698072_134499/thumb_2.jpg";

    /** Lets the loader's worker thread finish and its results arrive on the main thread. */
    static void runUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 200 tries 10 ms apart, about two seconds. Each try idles the main looper so that
        // posted results are delivered. It does not fail on timeout; the callers' assertions do.
        for (int tries = 0; tries < 200 && !done.call(); tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * 360x640 dp at xxhdpi, three pixels per dp, is 1080x1920 px, which gives three columns of 360
     * px.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
    public void startedIndexShowsAThumbnailInEveryVisibleCell() throws Exception {
        Gallery134499 activity = Robolectric.buildActivity(Gallery134499.class).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals(4, grid.getAdapter().getItemCount());
        // 1080x1920: three columns of 360 px.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(360, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
        // All four items have a cell on screen, so each of them is checked for a thumbnail.
        assertEquals(4, grid.getChildCount());
        runUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull("cell " + i, thumbnail.getDrawable());
            // ImageLoadRequest clears the tag when it fills the view, so a leftover path would
            // mean a cell still waiting for its image.
            assertNull(thumbnail.getTag());
        }
        assertEquals(activity.getString(R.string.Gallery134499_activity_title), activity.getTitle());
    }

    @Test
    public void tapOnACellOpensTheDetailScreenAtThatPosition() {
        Gallery134499 activity = Robolectric.buildActivity(Gallery134499.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // The third cell is position 2, which the intent carries as "index_position".
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery134499_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void loaderServesACachedPathAtOnceAndReloadsAReclaimedOne() throws Exception {
        ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        final BitmapDrawable[] delivered = new BitmapDrawable[1];
        ImageLoader.Callback callback = new ImageLoader.Callback() {
            public void onLoaded(BitmapDrawable drawable) {
                delivered[0] = drawable;
            }
        };
        java.util.concurrent.Callable<Boolean> isDelivered = new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return delivered[0] != null;
            }
        };
        // An uncached path returns null, and the drawable arrives later through the callback.
        assertNull(loader.load(THUMB_1, callback));
        runUntil(isDelivered);
        Bitmap loaded = delivered[0].getBitmap();
        assertNotNull(loaded);

        // Once cached, load returns the drawable straight away, and its bitmap is the very one
        // that was delivered.
        assertSame(loaded, loader.load(THUMB_1, callback).getBitmap());

        // A cleared soft reference keeps the key; the load goes back to the asset.
        loader.cache.put(THUMB_1, null);
        delivered[0] = null;
        // A null entry counts as a miss: load returns null and decodes the asset again.
        assertNull(loader.load(THUMB_1, callback));
        runUntil(isDelivered);
        assertNotNull(delivered[0].getBitmap());
    }

    @Test
    public void loadRightAfterTheWorkerEmptiedItsQueueIsStillServed() throws Exception {
        ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        // 300 rounds of clearing the entry and loading again. With no callback, the cache entry is
        // the only sign that a load finished.
        for (int i = 0; i < 300; i++) {
            // Each reload lands while the worker that stored the last one is finishing.
            loader.cache.put(THUMB_1, null);
            loader.load(THUMB_1, null);
            long end = System.currentTimeMillis() + 2000;
            // The entry is written on the worker thread, so this waits with yields, up to two
            // seconds, without idling the main looper.
            while (loader.cache.get(THUMB_1) == null && System.currentTimeMillis() < end) {
                Thread.yield();
            }
            assertNotNull("load " + i, loader.cache.get(THUMB_1));
        }
    }

    @Test
    public void requestLeavesAViewAloneWhoseTagMovedToAnotherPath() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable drawable = new BitmapDrawable(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        view.setTag(THUMB_2);
        // The view is tagged with another path, so this request changes neither its drawable nor
        // its tag.
        new ImageLoadRequest(view, THUMB_1).onLoaded(drawable);
        assertNull(view.getDrawable());
        assertEquals(THUMB_2, view.getTag());

        // A request for the path the tag names sets the drawable and clears the tag.
        new ImageLoadRequest(view, THUMB_2).onLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());
    }
}
