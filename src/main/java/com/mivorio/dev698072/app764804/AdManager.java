package com.mivorio.dev698072.app764804;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivorio.dev698072.app764804.ads.AdPlacement;

/**
 * Stands in for the ad network's banners and the interstitial's reload: no ad network is part of
 * this app, so a banner is a plain placeholder bar with the word "Ad".
 */
public final class AdManager
{
    /**
     * Like a network's banner, the placeholder arrives after the screen has started, and is
     * logged then.
     */
    public static void loadBanner(Activity activity, final LinearLayout layout, AdPlacement placement)
    {
        // A screen with no banner layout gets no placeholder and logs no banner.
        if (layout != null)
        {
            final TextView banner = new TextView(activity);
            banner.setText(R.string.banner_placeholder);
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundResource(R.color.banner_background);
            // 50 dp in pixels; at xxhdpi (density 3) this is 150 px.
            final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());
            // The add and the log wait for the layout's posted task, so they run after the
            // caller's setup returns.
            layout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    layout.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    Analytics.logBannerAd();
                }
            });
        }
    }

    /**
     * Readies the next interstitial after one was used.
     */
    public static void reset()
    {
        // Nothing to reload until getInstance has made the helper.
        if (AdHelper.instance != null)
        {
            AdHelper.instance.loadAd();
        }
    }
}
