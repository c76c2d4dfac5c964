package resources;

/**
 * Layouts (R.layout) of the eID flow hosts and views.
 */
public final class LayoutIds {
    public static final int eid_result = R.layout.eid_result;
    public static final int activityScanner = R.layout.activity_scanner;
    public static final int viewCameraPreview = R.layout.view_camera_preview;
    public static final int INPUT_TEXT_VIEW = R.layout.view_input_text;
    public static final int READONLY_TEXT_VIEW = R.layout.view_readonly_text;
    public static final int SCANNER_CARD_VIEW = R.layout.view_scanner_card;
    public static final int SIGNATURE_DRAWER_VIEW = R.layout.view_signature_drawer;
    public static final int cancelDialog = R.layout.dialog_cancel;
}
