/*
 * Checks two things: what the app's analytics write to Logcat as screens start and stop, and when
 * InterstitialHelperBase.showAd runs its action for each ActionTiming. The first test drives real
 * activities through Robolectric and reads the events back from ShadowLog under the "Analytics"
 * tag. The second drives a test helper whose readiness and timing it sets, and calls the close and
 * fail callbacks by hand.
 */
package com.mivorio.dev698072.app764804;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndAdsTest {
    /**
     * FlurryAgent's session state is static and outlives a single test, so every session still
     * active is ended first and each test starts with none.
     */
    @Before
    public void endEarlierSessions() {
        while (FlurryAgent.isSessionActive()) {
            FlurryAgent.onEndSession();
        }
    }

    /** The events written to Logcat by the analytics stand-in, each with its parameters. */
    private static List<String> events(String name) {
        List<String> result = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            // The trailing space ends the event name, so "page_view" matches only that event and
            // not a longer name that starts with it.
            if (item.msg.startsWith(name + " ")) {
                result.add(item.msg);
            }
        }
        return result;
    }

    @Test
    public void aLaunchLogsItsEventsAndAnotherScreenOnlyItsPageView() {
        // setup runs create, start and resume. The banner is added by a posted task, which has run
        // by the time the assertions read it.
        ActivityController<Gallery134499> index = Robolectric.buildActivity(Gallery134499.class).setup();
        assertEquals(1, events("app_launch").size());
        assertTrue(events("app_launch").get(0).contains("package_name=com.mivorio.dev698072.app764804"));
        assertEquals(1, events("page_view").size());
        assertTrue(events("page_view").get(0).contains("activity_type=Photo Index"));
        assertEquals(1, events("banner_ad").size());
        LinearLayout banner = (LinearLayout) index.get().findViewById(R.id.contentAdLayout);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());

        ((RecyclerView) index.get().findViewById(R.id.recycler)).getChildAt(1).performClick();
        Intent opened = shadowOf(index.get()).getNextStartedActivity();
        // Pausing the index, then setting up the detail, then stopping the index keeps one screen
        // started at each moment. The session therefore carries over: the detail adds a page view
        // but no second launch.
        index.pause();
        ActivityController<Gallery134499_Content> detail =
                Robolectric.buildActivity(Gallery134499_Content.class, opened).setup();
        index.stop();
        assertEquals(2, events("page_view").size());
        // "Photo Index" also contains this text, so the check relies on get(1) being the detail's
        // event.
        assertTrue(events("page_view").get(1).contains("activity_type=Photo"));
        assertEquals(1, events("app_launch").size());

        // Once the last screen stops, nothing more is sent.
        detail.pause().stop();
        // After the last stop, analytics is disabled, so this page view is dropped and the count
        // stays at 2.
        assertFalse(Analytics.isEnabled());
        Analytics.logPageView("Photo");
        assertEquals(2, events("page_view").size());
    }

    /** An interstitial whose readiness and timing the test sets. */
    private static final class TestInterstitial extends InterstitialHelperBase {
        int timing;
        boolean ready;

        protected boolean canShowAd(Activity activity) {
            return ready;
        }

        protected int getActionTiming() {
            return timing;
        }

        protected boolean isAdReady() {
            return ready;
        }

        protected boolean isAdLoaded() {
            return ready;
        }

        protected void loadAd() {
        }
    }

    private static final class Counter implements Runnable {
        int runs;

        public void run() {
            runs++;
        }
    }

    /**
     * Each of the four timings is checked without an ad. With an ad, each close-or-fail order is
     * checked too, and a Counter shows whether an action ran and how often.
     */
    @Test
    public void actionsRunWhenTheTimingSaysAndNeverTwice() {
        TestInterstitial ad = new TestInterstitial();
        int[] timings = {ActionTiming.RUN_IMMEDIATELY, ActionTiming.RUN_AFTER_SHOW,
                ActionTiming.RUN_ON_CLOSE, ActionTiming.RUN_ON_CLOSE_OR_FAIL};
        for (int timing : timings) {
            // With no ad ready every action runs at once.
            ad.timing = timing;
            ad.ready = false;
            Counter action = new Counter();
            assertFalse(ad.showAd(action));
            ad.onAdClosed();
            assertEquals(1, action.runs);
        }

        ad.ready = true;
        // With an ad ready, both of these timings have run the action by the time showAd returns,
        // and closing adds no run.
        for (int timing : new int[] {ActionTiming.RUN_IMMEDIATELY, ActionTiming.RUN_AFTER_SHOW}) {
            ad.timing = timing;
            Counter action = new Counter();
            assertTrue(ad.showAd(action));
            assertEquals(1, action.runs);
            ad.onAdClosed();
            assertEquals(1, action.runs);
        }

        ad.timing = ActionTiming.RUN_ON_CLOSE;
        Counter onClose = new Counter();
        assertTrue(ad.showAd(onClose));
        // RUN_ON_CLOSE ignores a failure and runs on the first close only; the second close finds
        // no pending action.
        ad.onAdFailed();
        assertEquals(0, onClose.runs);
        ad.onAdClosed();
        ad.onAdClosed();
        assertEquals(1, onClose.runs);

        ad.timing = ActionTiming.RUN_ON_CLOSE_OR_FAIL;
        Counter onFail = new Counter();
        assertTrue(ad.showAd(onFail));
        assertEquals(0, onFail.runs);
        // Whichever of fail or close comes first runs the action; the close after it finds nothing
        // left to run.
        ad.onAdFailed();
        ad.onAdClosed();
        assertEquals(1, onFail.runs);
    }
}
