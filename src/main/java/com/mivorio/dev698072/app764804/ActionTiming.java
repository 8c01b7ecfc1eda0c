package com.mivorio.dev698072.app764804;

/**
 * When an action handed to InterstitialHelperBase.showAd runs, relative to the ad. Part of the
 * stand-in for the ad network.
 */
final class ActionTiming
{
    /**
     * Each value is one answer getActionTiming may give.
     */
    static final int RUN_IMMEDIATELY = 0;
    static final int RUN_AFTER_SHOW = 1;
    /**
     * A failed ad alone leaves the action waiting; only the close runs it.
     */
    static final int RUN_ON_CLOSE = 2;
    static final int RUN_ON_CLOSE_OR_FAIL = 3;
}
