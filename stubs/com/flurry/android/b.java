/*
 * Stand-in for the analytics library's session listener (the library is not served to this
 * build). See a.java.
 */
package com.flurry.android;

public interface b {
  /** Called when a new analytics session begins. */
  void a();
}
