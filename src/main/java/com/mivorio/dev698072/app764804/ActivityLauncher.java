package com.mivorio.dev698072.app764804;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities through the interstitial helper, whose timing decides whether the start
 * comes before, after or instead of waiting for an ad.
 */
final class ActivityLauncher
{
    static void launch(final Activity activity, final Intent intent)
    {
        // With no ad ready, showAd runs the start at once, whatever the timing.
        AdHelper.getInstance(activity).showAd(new Runnable()
        {
            @Override
            public void run()
            {
                activity.startActivity(intent);
            }
        });
    }
}
