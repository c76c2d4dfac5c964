/*
 * Names the layout resources that the eID and liveness screens and custom views inflate, so
 * inflation calls reference one shared name.
 */
package resources;

/**
 * Layouts (R.layout) of the eID flow hosts and views.
 */
public final class LayoutIds {
    /**
     * Result screen and scanner activity layouts, plus the eID camera preview view, which is a
     * different file from the liveness cameraPreview further down.
     */
    public static final int eid_result = R.layout.eid_result;
    public static final int activityScanner = R.layout.activity_scanner;
    public static final int viewCameraPreview = R.layout.view_camera_preview;
    /**
     * Layouts of reusable custom views: input text, read-only text, scanner card and signature
     * drawer.
     */
    public static final int INPUT_TEXT_VIEW = R.layout.view_input_text;
    public static final int READONLY_TEXT_VIEW = R.layout.view_readonly_text;
    public static final int SCANNER_CARD_VIEW = R.layout.view_scanner_card;
    public static final int SIGNATURE_DRAWER_VIEW = R.layout.view_signature_drawer;
    public static final int cancelDialog = R.layout.dialog_cancel;
    /**
     * Item selector screen and its row layout.
     */
    public static final int fragment_item_selector = R.layout.fragment_item_selector;
    public static final int item_selector_row = R.layout.item_selector_row;
    /**
     * Fragment layouts of the eID flow, from confirmation and face recognition to signature,
     * scanner result, card details, phone number and ticket.
     */
    public static final int fragment_confirm_information = R.layout.fragment_confirm_information;
    public static final int fragment_face_recognition = R.layout.fragment_face_recognition;
    public static final int signatureLayout = R.layout.fragment_signature;
    public static final int scannerResultLayout = R.layout.fragment_scanner_result;
    public static final int melliCardInformationLayout = R.layout.fragment_melli_card_information;
    public static final int phoneNumberLayout = R.layout.fragment_phone_number;
    public static final int fragment_ticket = R.layout.fragment_ticket;
    /**
     * Liveness activity, its fragments, and the views they include: progress status, warning,
     * camera oval and camera preview.
     */
    public static final int livenessActivity = R.layout.liveness_activity;
    public static final int fragmentUserGuide = R.layout.liveness_fragment_user_guide;
    public static final int fragmentVideoRecorder = R.layout.liveness_fragment_video_recorder;
    public static final int fragment_progress = R.layout.liveness_fragment_progress;
    public static final int fragmentSuccessResult = R.layout.liveness_fragment_success;
    public static final int fragmentFailureResult = R.layout.liveness_fragment_failure;
    public static final int progress_status_view = R.layout.liveness_progress_status_view;
    public static final int warning_view = R.layout.liveness_warning_view;
    public static final int cameraOvalView = R.layout.liveness_camera_oval_view;
    public static final int cameraPreview = R.layout.liveness_camera_preview;
}
