package com.mivorio.dev698072.app764804;

import android.app.Activity;
import android.content.Context;

/**
 * Stands in for the ad network's interstitial: no ad network is part of this app, so no ad is
 * ever loaded or ready, and showAd runs each action at once.
 */
public final class AdHelper extends InterstitialHelperBase
{
    /**
     * Package-visible so AdManager.reset can reach it without making one.
     */
    static AdHelper instance;

    public static AdHelper getInstance(Context context)
    {
        // Set again on every call, so the stored context is the application's rather than an
        // activity's.
        appContext = context.getApplicationContext();
        if (instance == null)
        {
            // Made once; later calls return the same helper.
            instance = new AdHelper();
        }
        return instance;
    }

    @Override
    protected boolean canShowAd(Activity activity)
    {
        return false;
    }

    @Override
    protected int getActionTiming()
    {
        return ActionTiming.RUN_ON_CLOSE_OR_FAIL;
    }

    @Override
    protected boolean isAdReady()
    {
        return false;
    }

    @Override
    protected boolean isAdLoaded()
    {
        return false;
    }

    @Override
    protected void loadAd()
    {
    }
}
