/*
 * Stand-in for the analytics library's agent: the real one reports to its service under an account
 * key that this build doesn't have. It keeps the session and the standing parameters in memory and
 * writes each event to Logcat; nothing goes over the network.
 */
package com.flurry.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FlurryAgent {
  private static final String TAG = "Analytics";

  private static final Map<String, String> standingParams = new HashMap<>();

  /** Screens started and not yet stopped; the session lasts while there is one. */
  private static int started;

  /** Starts the session for a screen; the listener hears of it when a new session begins. */
  public static void onStartSession(FlurryAgentListener listener) {
    started++;
    if (started == 1) {
      listener.onSessionStarted();
    }
  }

  /** Ends the session for a screen. */
  public static void onEndSession() {
    if (started > 0) {
      started--;
    }
  }

  public static boolean isSessionActive() {
    return started > 0;
  }

  /** Sets a parameter that every later event carries. */
  public static void addSessionProperty(String key, String value) {
    standingParams.put(key, value);
  }

  /** Logs an event with its parameters and the standing ones. */
  public static void logEvent(String name, Map<String, String> params) {
    Map<String, String> all = new HashMap<>(standingParams);
    all.putAll(params);
    Log.i(TAG, name + " " + all);
  }
}
