/*
 * Chooses the capture path: MODE_2D gives one capture step and MODE_3D gives seven.
 */
package app.model;

/**
 * Liveness capture type: one still picture (2D) or a guided sequence of frames (3D).
 */
public enum CaptureMode {
    MODE_2D,
    MODE_3D
}
