package com.mivorio.dev698072.app764804;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Every call is guarded by the same a.a() check, so nothing is sent to the analytics library
 * unless that check passes.
 */
public final class Analytics {
  public static void logPageView(String activityType) {
    if (a.a()) {
      Map<String, String> params = new HashMap<>();
      params.put("package_name", "com.mivorio.dev698072.app764804");
      // A null or empty activity type is left out of the event rather than sent as a blank value.
      if (activityType != null && !activityType.equals("")) {
        params.put("activity_type", activityType);
      }
      a.a("page_view", params);
    }
  }

  public static boolean isEnabled() {
    return a.a();
  }

  public static void endSession() {
    if (a.a()) {
      a.b();
    }
  }

  public static void logBannerAd() {
    if (a.a()) {
      Map<String, String> params = new HashMap<>();
      params.put("package_name", "com.mivorio.dev698072.app764804");
      a.a("banner_ad", params);
    }
  }
}
