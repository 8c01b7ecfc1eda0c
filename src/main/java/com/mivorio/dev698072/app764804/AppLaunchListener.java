/*
 * Listener that, when an analytics session starts, records the package name as a session property
 * and logs an app_launch event carrying it.
 */
package com.mivorio.dev698072.app764804;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements FlurryAgentListener {
  @Override
  public final void onSessionStarted() {
    FlurryAgent.addSessionProperty("package_name", "com.mivorio.dev698072.app764804");
    Map<String, String> params = new HashMap<>();
    params.put("package_name", "com.mivorio.dev698072.app764804");
    FlurryAgent.logEvent("app_launch", params);
  }
}
