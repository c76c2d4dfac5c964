/*
 * Names the view ids that the face liveness activity and its fragments find in their layouts. They
 * are grouped by screen: host, guide, capture, progress, results and warnings.
 */
package resources;

/**
 * View ids (R.id) of the face liveness screens.
 */
public final class Ids {
    /**
     * Activity-level views: a header, the navigation host for the liveness fragments, and a
     * loading indicator.
     */
    public static final int livenessHeader = R.id.liveness_header;
    public static final int livenessNavHost = R.id.liveness_nav_host;
    public static final int livenessLoading = R.id.liveness_loading;
    public static final int guideContinueButton = R.id.guide_continue_button;
    public static final int guideModeHint = R.id.guide_mode_hint;
    /**
     * Capture screen: oval camera view, hint text and its container, oval guideline, capture
     * button and countdown progress.
     */
    public static final int cameraOvalView = R.id.camera_oval_view;
    public static final int hintText = R.id.hint_text;
    public static final int hintContainer = R.id.hint_container;
    public static final int ovalGuideline = R.id.oval_guideline;
    public static final int captureButton = R.id.capture_button;
    public static final int progressLayout = R.id.progress_layout;
    public static final int progressBar = R.id.progress_bar;
    public static final int countdownText = R.id.countdown_text;
    /**
     * Status rows on the progress screen; liveness and authentication each have a status view and
     * a separate result view.
     */
    public static final int analyze_status = R.id.analyze_status;
    public static final int liveness_status = R.id.liveness_status;
    public static final int liveness_result_status = R.id.liveness_result_status;
    public static final int authentication_status = R.id.authentication_status;
    public static final int authentication_result_status = R.id.authentication_result_status;
    public static final int successContinueButton = R.id.success_continue_button;
    public static final int successSubtitle = R.id.success_subtitle;
    public static final int failureContinueButton = R.id.failure_continue_button;
    public static final int failureSubtitle = R.id.failure_subtitle;
    /**
     * Warning area: one layout for the no-error case, one for errors, and two warning views.
     */
    public static final int noErrorLayout = R.id.no_error_layout;
    public static final int errorsLayout = R.id.errors_layout;
    public static final int firstWarningView = R.id.first_warning_view;
    public static final int secondWarningView = R.id.second_warning_view;
}
