/*
 * Robolectric tests of setting a photo as wallpaper from the grid and the detail screen: the menu
 * item copies the chosen asset photo into a folder under public Pictures and starts a chooser
 * around an attach-data intent for its media URI. Further tests cover the storage permission with
 * and without a rationale, setting the wallpaper directly when nothing handles the chooser, and a
 * manufacturer on which the item is not offered.
 */
package com.mivorio.dev698072.app764804;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The one permission the flow needs; tests grant it up front or pass it back as the request's
     * result.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Where a copy is expected: a file of the given name in the Nature wallpaper folder under the
     * public Pictures directory.
     */
    private static File copied(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Nature wallpaper"), name);
    }

    /**
     * Reads a whole photo from the gallery assets; the read count is checked so a short read fails
     * here instead of causing a misleading mismatch later.
     */
    private byte[] asset(String name) throws Exception {
        InputStream in = app.getAssets().open("Gallery134499/gallery_764804_698072_134499/" + name);
        byte[] bytes = new byte[in.available()];
        assertEquals(bytes.length, in.read(bytes));
        in.close();
        return bytes;
    }

    /** Long-presses the cell and picks "Set as wallpaper" from the context menu that opens. */
    private static void chooseWallpaper(Gallery134499 activity, int position) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        assertTrue(grid.getChildAt(position).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
        ListView items = menu.getListView();
        assertEquals(1, items.getAdapter().getCount());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), items.getAdapter().getItem(0).toString());
        shadowOf(items).performItemClick(0);
        // Lets work posted by the item's handler run before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertSetAsChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // Only the two grant bits are compared, so other flags on the inner intent don't affect
        // the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                setAs.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    @Test
    public void indexContextMenuCopiesThePhotoAndOffersTheSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery134499 activity = Robolectric.buildActivity(Gallery134499.class).setup().get();

        // Positions count from 0 while photo names count from 1, so cell 1 copies photo_2.
        chooseWallpaper(activity, 1);
        assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(copied("wallpaper.jpg").toPath()));
        assertSetAsChooser(shadowOf(activity).getNextStartedActivity());

        // A name already taken gets the next number.
        chooseWallpaper(activity, 3);
        // Cell 3 gives photo_4, stored beside the first copy rather than over it.
        assertArrayEquals(asset("photo_4.jpg"), Files.readAllBytes(copied("wallpaper1.jpg").toPath()));
        assertSetAsChooser(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withNoAppForTheChooserTheAssetIsSetAndOnlyTheNextBroadcastToasts() {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // flow sets the bitmap through WallpaperManager instead.
        shadowOf(app).checkActivities(true);
        Gallery134499 activity = Robolectric.buildActivity(Gallery134499.class).setup().get();

        chooseWallpaper(activity, 0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Setting the wallpaper shows no toast by itself; only the change broadcast does.
        assertEquals(0, ShadowToast.shownToastCount());

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A second change broadcast shows nothing more, so the toast count stays at 1.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutThePermissionItIsAskedForAndOnlyAGrantGoesOn() {
        Gallery134499 activity = Robolectric.buildActivity(Gallery134499.class).setup().get();
        // Asking for a rationale makes the flow show an explanation dialog before any request goes
        // out.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);

        chooseWallpaper(activity, 2);
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission request uses request code 2, which the result calls below repeat.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A permission request is recorded as a started activity, so it is cleared before the next
        // part checks the queue.
        shadowOf(activity).clearNextStartedActivities();

        // Without a rationale the request goes out at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        activity = Robolectric.buildActivity(Gallery134499.class).setup().get();
        chooseWallpaper(activity, 2);
        // No rationale dialog is showing; the request has already gone out, as the started
        // activity shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A denial and an empty result, as when the request is interrupted, both leave nothing
        // copied and no chooser started.
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(copied("wallpaper.jpg").exists());

        // A grant carries on with the pending choice, copying the photo and starting the chooser.
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(shadowOf(activity).getNextStartedActivity());
        assertTrue(copied("wallpaper.jpg").exists());
    }

    @Test
    public void detailMenusSetThePageOnScreen() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Opens the detail screen on position 3, whose page the copies show to be photo_4.
        Gallery134499_Content activity = DetailScreenTest.open(3).get();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        assertArrayEquals(asset("photo_4.jpg"), Files.readAllBytes(copied("wallpaper.jpg").toPath()));
        assertSetAsChooser(shadowOf(activity).getNextStartedActivity());

        // A context item with group 1 and id 0 also acts on the page on screen, and its copy takes
        // the next free name.
        RoboMenuItem contextItem = new RoboMenuItem(0);
        contextItem.setGroupId(1);
        assertTrue(activity.onContextItemSelected(contextItem));
        assertArrayEquals(asset("photo_4.jpg"), Files.readAllBytes(copied("wallpaper1.jpg").toPath()));
        assertSetAsChooser(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRestrictedDeviceOffersNoWallpaperItem() {
        // On this manufacturer the long-press is not handled and the detail options menu lacks the
        // wallpaper item.
        ShadowBuild.setManufacturer("Amazon");
        Gallery134499 index = Robolectric.buildActivity(Gallery134499.class).setup().get();
        assertFalse(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0).performLongClick());

        Gallery134499_Content detail = DetailScreenTest.open(0).get();
        assertNull(shadowOf(detail).getOptionsMenu().findItem(R.id.set_as_wallpaper));
    }
}
