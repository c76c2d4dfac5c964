/*
 * Capture stages from BEFORE_START through paired pre and main phases to FINISHED.
 */
package app.liveness;

public enum CaptureState {
  BEFORE_START, PRE_CAPTURE_START,CAPTURE_START,PRE_CAPTURE_END,CAPTURE_END,FINISHED
}
