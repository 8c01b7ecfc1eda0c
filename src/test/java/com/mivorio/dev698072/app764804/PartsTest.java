/*
 * Robolectric tests, run with native graphics, for four separate pieces: the position-indexed
 * list, the audio receiver's handling of a pending resume, Glide's decoding of a bundled photo,
 * and the bitmap decoder's size limits taken from a hardware canvas. The receiver and decoder
 * tests work through static fields, so the test sets the audio fields directly before each
 * broadcast and resets the decoder limits in a finally block.
 */
package com.mivorio.dev698072.app764804;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {
    /**
     * Asset path of the photo both decoding tests use; decoded with no limits it is 480 pixels
     * wide.
     */
    private static final String PHOTO = "Gallery134499/gallery_764804_698072_134499/photo_1.jpg";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void indexedListKeepsItemsByPositionWithinItsCapacity() {
        Item first = new Item();
        Item second = new Item();
        IndexedList list = new IndexedList(5);
        assertNull(list.get(0));
        list.set(1, first);
        list.set(3, second);
        assertSame(first, list.get(1));
        assertSame(second, list.get(3));
        assertNull(list.get(2));

        // Writes outside the capacity are ignored, and a null write does not shrink the size.
        list.set(-1, first);
        list.set(5, first);
        list.set(3, null);
        assertNull(list.get(5));
        // The string lists indexes 0 to 3 only, since 3 was the highest index written; clearing it
        // left a null entry rather than dropping it.
        assertEquals(IndexedList.class.getName() + "{0:null, 1:" + first + ", 2:null, 3:null}", list.toString());

        IndexedList same = new IndexedList(5);
        same.set(1, first);
        same.set(3, second);
        same.set(3, null);
        assertEquals(list, same);
        assertEquals(list.hashCode(), same.hashCode());
        // A write at 4 extends the second list, which is enough to make the two differ.
        same.set(4, second);
        assertNotEquals(list, same);
        assertNotEquals(list, null);
    }

    @Test
    public void audioReceiverKeepsThePausedItemOnlyWhileAResumeIsPending() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem playing = new AudioItem();
        InterstitialHelperBase.currentAudio = playing;
        // The receiver reads and clears these static fields, so the test sets them directly before
        // each broadcast.
        InterstitialHelperBase.resumeAudioPending = true;
        receiver.onReceive(app, new Intent("").putExtra("", PlayerStates.State.Playing.name()));
        assertTrue(InterstitialHelperBase.resumeAudioPending);
        assertSame(playing, InterstitialHelperBase.currentAudio);

        // The state and the item share the extra's name, so a paused intent carries no item.
        receiver.onReceive(app, new Intent("").putExtra("", PlayerStates.State.Paused.name()));
        assertFalse(InterstitialHelperBase.resumeAudioPending);
        assertNull(InterstitialHelperBase.currentAudio);

        // With no resume pending, a pause keeps the current item.
        InterstitialHelperBase.currentAudio = playing;
        receiver.onReceive(app, new Intent("").putExtra("", PlayerStates.State.Paused.name()));
        assertSame(playing, InterstitialHelperBase.currentAudio);

        // Round-trips an intent carrying the item through a parcel; the extras class loader must
        // be set before reading, or the item's class could not be found when the extras are
        // unpacked.
        Parcel parcel = Parcel.obtain();
        new Intent("").putExtra("", playing).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        received.setExtrasClassLoader(AudioItem.class.getClassLoader());
        assertTrue(received.getParcelableExtra("") instanceof AudioItem);
        parcel.recycle();
    }

    @Test
    public void glideDecodesAssetPhotosAsArgb8888() throws Exception {
        final Bitmap[] loaded = new Bitmap[1];
        // Loads the asset through its file URI and asks for a bitmap, so the callback gets the
        // decoded image rather than a drawable.
        Glide.with(app).load(Uri.parse("file:///android_asset/" + PHOTO)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        loaded[0] = bitmap;
                    }
                });
        // Glide delivers the result asynchronously, so the test polls until the callback has
        // stored it.
        IndexScreenTest.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return loaded[0] != null;
            }
        });
        assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
    }

    @Test
    public void decodedBitmapsStayWithinTheLimitsThatAHardwareCanvasReports() throws Exception {
        try {
            MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(app, null);
            // A software canvas reports no limits, so maxWidth stays at 0 and the photo decodes at
            // its full 480 pixels.
            layout.onDraw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            assertEquals(0, BitmapDecoder.maxWidth);
            assertEquals(480, decodePhoto().getWidth());

            // A canvas that claims hardware acceleration with limits of 120 by 200 makes the
            // layout record them and then stop drawing.
            layout.onDraw(new Canvas() {
                @Override
                public boolean isHardwareAccelerated() {
                    return true;
                }

                @Override
                public int getMaximumBitmapWidth() {
                    return 120;
                }

                @Override
                public int getMaximumBitmapHeight() {
                    return 200;
                }
            });
            assertTrue(layout.willNotDraw());
            Bitmap bitmap = decodePhoto();
            // 480 wide reduced to 120 is a quarter, so the height comes out at 80 and stays under
            // the 200 limit.
            assertEquals(120, bitmap.getWidth());
            assertEquals(80, bitmap.getHeight());
        } finally {
            // The limits are static, so they are cleared even when an assertion fails, keeping
            // later decodes at full size.
            BitmapDecoder.maxWidth = 0;
            BitmapDecoder.maxHeight = 0;
        }
    }

    /**
     * Decodes the shared photo with whatever limits are set, closing the stream whatever decode
     * does.
     */
    private Bitmap decodePhoto() throws Exception {
        InputStream in = app.getAssets().open(PHOTO);
        try {
            return BitmapDecoder.decode(in);
        } finally {
            in.close();
        }
    }
}
