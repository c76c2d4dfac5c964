/*
 * Declared in run order, so ordinal order follows the progress from analysis to the authentication
 * result.
 */
package app.model;

/**
 * Steps of the analysis after capture: the frames are analysed, the liveness check is sent and
 * answered, then the face authentication is sent and answered.
 */
public enum ProgressState {
    START_ANALYZE,
    START_LIVENESS,
    RECEIVE_LIVENESS_RESULT,
    START_AUTHENTICATION,
    RECEIVE_AUTHENTICATION_RESULT
}
