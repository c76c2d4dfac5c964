/*
 * Names the liveness screens' strings: authentication result subtitles, positioning hints shown
 * during capture, and title and hint pairs for capture errors.
 */
package resources;

/**
 * Strings (R.string) of the face liveness screens.
 */
public final class Strings {
    /**
     * Subtitles for the success and failure result screens after authentication.
     */
    public static final int authSuccessSubtitle = R.string.liveness_auth_success_subtitle;
    public static final int authFailureSubtitle = R.string.liveness_auth_failure_subtitle;
    /**
     * Positioning hints for capture, covering distance, alignment, steadiness and looking away;
     * tooClose2dHint is kept apart from tooCloseHint.
     */
    public static final int tooFarHint = R.string.liveness_too_far_hint;
    public static final int tooCloseHint = R.string.liveness_too_close_hint;
    public static final int tooClose2dHint = R.string.liveness_too_close_2d_hint;
    public static final int alignFaceHint = R.string.liveness_align_face_hint;
    public static final int notTooCloseHint = R.string.liveness_not_too_close_hint;
    public static final int needSteadyHint = R.string.liveness_need_steady_hint;
    public static final int awayHint = R.string.liveness_away_hint;
    /**
     * Each capture error comes as a title and a hint string, the two texts WarningView takes
     * through its warningTitle and warningHint attributes. Out-of-frame errors have separate 3d
     * and 2d pairs.
     */
    public static final int lensErrorTitle = R.string.liveness_lens_error_title;
    public static final int lensErrorHint = R.string.liveness_lens_error_hint;
    public static final int soundErrorTitle = R.string.liveness_sound_error_title;
    public static final int soundErrorHint = R.string.liveness_sound_error_hint;
    public static final int sensorErrorTitle = R.string.liveness_sensor_error_title;
    public static final int sensorErrorHint = R.string.liveness_sensor_error_hint;
    public static final int moveCloseErrorTitle = R.string.liveness_move_close_error_title;
    public static final int moveCloseErrorHint = R.string.liveness_move_close_error_hint;
    public static final int outOfFrame3dErrorTitle = R.string.liveness_out_of_frame_3d_error_title;
    public static final int outOfFrame3dErrorHint = R.string.liveness_out_of_frame_3d_error_hint;
    public static final int outOfFrame2dErrorTitle = R.string.liveness_out_of_frame_2d_error_title;
    public static final int outOfFrame2dErrorHint = R.string.liveness_out_of_frame_2d_error_hint;
}
