/*
 * Logs analytics events through FlurryAgent, tagging each with the app's package name. logPageView
 * adds an optional activity type, logBannerAd sends a fixed event, and endSession closes the
 * current session. isEnabled lets callers check the session first.
 */
package com.mivorio.dev698072.app764804;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Every call is guarded by the same FlurryAgent.isSessionActive() check, so nothing is sent to
 * the analytics library unless that check passes.
 */
public final class Analytics {
  public static void logPageView(String activityType) {
    if (FlurryAgent.isSessionActive()) {
      Map<String, String> params = new HashMap<>();
      params.put("package_name", "com.mivorio.dev698072.app764804");
      // An empty or null activity type is left out rather than sent as an empty value.
      if (activityType != null && !activityType.equals("")) {
        params.put("activity_type", activityType);
      }
      FlurryAgent.logEvent("page_view", params);
    }
  }

  public static boolean isEnabled() {
    return FlurryAgent.isSessionActive();
  }

  public static void endSession() {
    if (FlurryAgent.isSessionActive()) {
      FlurryAgent.onEndSession();
    }
  }

  public static void logBannerAd() {
    if (FlurryAgent.isSessionActive()) {
      Map<String, String> params = new HashMap<>();
      params.put("package_name", "com.mivorio.dev698072.app764804");
      FlurryAgent.logEvent("banner_ad", params);
    }
  }
}
