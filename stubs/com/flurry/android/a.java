/*
 * Stand-in for the analytics library's agent (the library is not served to this build). It keeps
 * the session and the standing parameters in memory and writes each event to Logcat; nothing goes
 * over the network.
 */
package com.flurry.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class a {
  private static final String TAG = "Analytics";

  private static final Map<String, String> standingParams = new HashMap<>();

  /** Screens started and not yet stopped; the session lasts while there is one. */
  private static int started;

  /** Starts the session for a screen; the listener hears of it when a new session begins. */
  public static void a(b listener) {
    started++;
    if (started == 1) {
      listener.a();
    }
  }

  /** Ends the session for a screen. */
  public static void b() {
    if (started > 0) {
      started--;
    }
  }

  /** Whether a session is active. */
  public static boolean a() {
    return started > 0;
  }

  /** Sets a parameter that every later event carries. */
  public static void a(String key, String value) {
    standingParams.put(key, value);
  }

  /** Logs an event with its parameters and the standing ones. */
  public static void a(String name, Map<String, String> params) {
    Map<String, String> all = new HashMap<>(standingParams);
    all.putAll(params);
    Log.i(TAG, name + " " + all);
  }
}
