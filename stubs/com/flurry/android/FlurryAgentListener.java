/*
 * Stand-in for the analytics library's session listener. See FlurryAgent.java.
 */
package com.flurry.android;

public interface FlurryAgentListener {
  /** Called when a new analytics session begins. */
  void onSessionStarted();
}
