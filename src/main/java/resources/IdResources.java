package resources;

/**
 * View ids (R.id) of the eID flow hosts and views.
 */
public final class IdResources {
    public static final int navHostFragment = R.id.navigation_host_fragment;
    public static final int doneButton = R.id.done_button;
    public static final int successIcon = R.id.success_icon;
    public static final int failureIcon = R.id.failure_icon;
    public static final int successText = R.id.success_text;
    public static final int failureText = R.id.failure_text;
    public static final int titleText = R.id.scanner_title;
    public static final int descriptionText = R.id.scanner_description;
    public static final int closeButton = R.id.scanner_close_button;
    public static final int cardOverlay = R.id.card_overlay;
    public static final int cameraPreview = R.id.camera_preview;
    public static final int captureButton = R.id.capture_button;
    public static final int TITLE_VIEW = R.id.scanner_card_title;
    public static final int FRAME_VIEW = R.id.scanner_card_frame;
    public static final int IMAGE_VIEW = R.id.scanner_card_image;
    public static final int ICON_VIEW = R.id.scanner_card_icon;
    public static final int CLEAR_BUTTON = R.id.scanner_card_clear;
    public static final int noButton = R.id.cancel_no_button;
    public static final int yesButton = R.id.cancel_yes_button;
}
