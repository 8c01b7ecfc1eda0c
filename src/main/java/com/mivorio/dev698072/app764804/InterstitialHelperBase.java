/*
 * Base for interstitial ad helpers that holds one pending Runnable and decides from the subclass's
 * timing when to run it: immediately, after showing, on close, or on close or failure. Subclasses
 * supply readiness, loading and timing, and report closes and failures through onAdClosed and
 * onAdFailed, which run the action when the timing allows and then reset AdManager. Static fields
 * shared by all helpers track audio state updated by the nested receiver.
 */
package com.mivorio.dev698072.app764804;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                String action = intent.getAction();
                if ("".equals(action))
                {
                    String stateString = intent.getStringExtra("");
                    
                    // valueOf throws IllegalArgumentException for a name that is not a State
                    // constant.
                    PlayerStates.State newState = PlayerStates.State.valueOf(stateString);
                    switch (newState)
                    {
                        case Paused:
                            // A Paused report while a resume is pending stores the audio item
                            // carried by the intent and clears the flag, so only the first such
                            // report is recorded.
                            if (resumeAudioPending)
                            {
                                currentAudio = intent.getParcelableExtra("");
                                resumeAudioPending = false;
                            }
                            break;
                        
                        default:
                            break;
                    }
                }
            }            
        }
    }

    boolean adsEnabled = true;
    private Runnable pendingAction;
    
    static Context appContext;
    
    /**
     * The field is nulled after running, so each stored action runs at most once however many
     * callbacks fire.
     */
    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }
    
    protected abstract boolean canShowAd(Activity activity);
    protected abstract int getActionTiming();
    protected abstract boolean isAdReady();
    protected abstract boolean isAdLoaded();
    protected abstract void loadAd();
    
    protected void onAdShown()
    {
    }

    protected final void onAdClosed()
    {
        if (getActionTiming() == ActionTiming.RUN_ON_CLOSE || 
            getActionTiming() == ActionTiming.RUN_ON_CLOSE_OR_FAIL)
        {
            runPendingAction();
        }
        
        AdManager.reset();
    }

    protected final void onAdFailed()
    {
        if (getActionTiming() == ActionTiming.RUN_ON_CLOSE_OR_FAIL)
        {
            runPendingAction();
        }
        AdManager.reset();
    }
    
    /**
     * Stores the action and returns whether an ad is ready. With RUN_ON_CLOSE and a ready ad, the
     * action waits for onAdClosed. With no ready ad, it runs now whatever the timing. With
     * RUN_IMMEDIATELY, it runs in the first block, and the second call finds nothing left to run.
     */
    public final boolean showAd(Runnable pendingAction)
    {
        this.pendingAction = pendingAction;
        
        if (getActionTiming() == ActionTiming.RUN_IMMEDIATELY)
        {
            runPendingAction();
            AdManager.reset();
        }
        
        boolean result = isAdReady();
        if (!result || getActionTiming() == ActionTiming.RUN_AFTER_SHOW)
        {
            runPendingAction();
            AdManager.reset();
        }
        
        return result;
    }

    static AudioServiceReceiver audioReceiver;

    static boolean resumeAudioPending;

    static AudioItem currentAudio;
}
