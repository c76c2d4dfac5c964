/*
 * Two-level verdict on a frame's quality: BAD or GOOD.
 */
package app.liveness;

public enum FrameQuality {
  BAD, GOOD
}
