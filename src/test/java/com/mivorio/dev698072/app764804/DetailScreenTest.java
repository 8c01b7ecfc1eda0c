/*
 * Exercises the detail screen, Gallery134499_Content, opened as the index opens it, with an
 * "index_position" extra. The tests check the page shown at that position, its title, caption and
 * photo, and the menu and theme overrides. They also check Up navigation back to the index, the
 * caption state surviving a recreation, and the caption panel showing with or without a fade.
 * Pages are reached through the adapter's photoFragments, so only pages the pager has already made
 * can be inspected.
 */
package com.mivorio.dev698072.app764804;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
    /**
     * setup runs create, start and resume, so the pager and its current page exist once this
     * returns.
     */
    static ActivityController<Gallery134499_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery134499_Content.class)
                .putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery134499_Content.class, intent).setup();
    }

    /**
     * Returns the view of the fragment the adapter keeps for that position; the pager must already
     * have made that page.
     */
    private static View page(Gallery134499_Content activity, int position) {
        return activity.pagerAdapter.photoFragments.get(position).get().getView();
    }

    @Test
    public void openedAtAPositionShowsThatPhotoWithItsTitleAndMenu() throws Exception {
        Gallery134499_Content activity = open(2).get();
        // Opened at position 2 of the four photos, the pager starts on that page instead of the
        // first.
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(4, activity.pagerAdapter.getCount());
        final View page = page(activity, 2);
        assertEquals("Desert", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Orange dunes at noon", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // Captions are not available, so they start hidden.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
        // The photo is decoded on the loader's worker thread and posted back, so the test waits
        // for the drawable to arrive.
        IndexScreenTest.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null;
            }
        });
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());

        // Only the wallpaper action is in the menu; captionStateSurvivesRecreation reaches the
        // captions action by calling onOptionsItemSelected directly.
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNull(menu.findItem(R.id.captions));
        assertNull(menu.findItem(R.id.share));

        // The pinned overrides keep the photo below the action bar.
        TypedValue overlay = new TypedValue();
        assertTrue(activity.getTheme().resolveAttribute(R.attr.windowActionBarOverlay, overlay, true));
        // A data value of 0 is false: the overrides applied before super.onCreate turn the action
        // bar overlay off.
        assertEquals(0, overlay.data);
    }

    @Test
    public void upReturnsToTheIndexWhichHasNoUp() {
        Gallery134499_Content activity = open(0).get();
        // Up shows because the content class follows the index in getParentClassNamesArray.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up starts the index with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery134499.class.getName(), up.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        Gallery134499 index = Robolectric.buildActivity(Gallery134499.class).setup().get();
        // The index is first in the array, and the search starts at the second entry, so the index
        // has no parent and no Up.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Gallery134499_Content> controller = open(1);
        // Showing the captions on page 1 also writes the state into that fragment's arguments.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption_panel).getVisibility());

        // The arguments are saved with the fragment, so the rebuilt page reads the visible state
        // back and the pager returns to page 1.
        controller.recreate();
        assertEquals(1, controller.get().pager.getCurrentItem());
        assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption_panel).getVisibility());
    }

    /** Runs the main looper's tasks one at a time and tells whether a fade starts on the view. */
    private static boolean fadeStarts(View view) {
        // The fade starts from a posted task, so checking the view after each task sees the
        // animation as soon as that task sets it.
        org.robolectric.shadows.ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
            if (view.getAnimation() instanceof AlphaAnimation) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void captionsShowAndHideWithAndWithoutAFade() {
        Gallery134499_Content activity = open(0).get();
        PhotoViewerFragment fragment = (PhotoViewerFragment) activity.pagerAdapter.photoFragments.get(0).get();
        View panel = fragment.getView().findViewById(R.id.caption_panel);

        // Without animate nothing is posted, so no fade starts and the panel is visible at once.
        fragment.setCaptionsVisible(true, false);
        assertFalse(fadeStarts(panel));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // With animate the visibility changes at once while the fade is posted. The arguments
        // record the hidden state as well.
        fragment.setCaptionsVisible(false, true);
        assertTrue(fadeStarts(panel));
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertFalse(fragment.getArguments().getBoolean("captionsVisible"));
    }
}
