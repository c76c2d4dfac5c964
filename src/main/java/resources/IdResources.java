/*
 * Names the view, destination and navigation action ids that the eID screens look up in their
 * layouts and navigate with. Many screens share this one class, so an id here is only meaningful
 * inside the layout or graph that declares it. Fields are grouped by screen, from the result and
 * scanner screens through the forms to the ticket screen.
 */
package resources;

/**
 * View ids (R.id) of the eID flow hosts and views.
 */
public final class IdResources {
    /**
     * Host view for the eID navigation graphs.
     */
    public static final int navHostFragment = R.id.navigation_host_fragment;
    /**
     * Result screen parts: a done button, plus an icon and a text view for each of success and
     * failure.
     */
    public static final int doneButton = R.id.done_button;
    public static final int successIcon = R.id.success_icon;
    public static final int failureIcon = R.id.failure_icon;
    public static final int successText = R.id.success_text;
    public static final int failureText = R.id.failure_text;
    /**
     * Views of the scanner activity: header texts, close button, card overlay, camera preview and
     * capture button.
     */
    public static final int titleText = R.id.scanner_title;
    public static final int descriptionText = R.id.scanner_description;
    public static final int closeButton = R.id.scanner_close_button;
    public static final int cardOverlay = R.id.card_overlay;
    public static final int cameraPreview = R.id.camera_preview;
    /**
     * Holds the same R.id.capture_button value as Ids.captureButton, so the eID scanner and the
     * liveness capture screen look up one shared id.
     */
    public static final int captureButton = R.id.capture_button;
    /**
     * Parts of one scanner card view: title, frame, captured image, icon and a clear button.
     */
    public static final int TITLE_VIEW = R.id.scanner_card_title;
    public static final int FRAME_VIEW = R.id.scanner_card_frame;
    public static final int IMAGE_VIEW = R.id.scanner_card_image;
    public static final int ICON_VIEW = R.id.scanner_card_icon;
    public static final int CLEAR_BUTTON = R.id.scanner_card_clear;
    public static final int noButton = R.id.cancel_no_button;
    public static final int yesButton = R.id.cancel_yes_button;
    // user information, item picker, confirmation, signature, face recognition
    public static final int header_title = R.id.tv_toolbar_title;
    public static final int header_help_icon = R.id.header_help_icon;
    /**
     * Item picker views: a list, a search field with its container and clear button, and an
     * empty-state view.
     */
    public static final int items_list = R.id.items_list;
    public static final int search_edit_text = R.id.search_edit_text;
    public static final int search_container = R.id.search_container;
    public static final int empty_state = R.id.empty_state;
    public static final int clear_search_button = R.id.clear_search_button;
    /**
     * Info rows are named by position rather than content, with issuer, validity, formatted
     * number, tracking code and status rows among them.
     */
    public static final int first_info = R.id.first_info;
    public static final int second_info = R.id.second_info;
    public static final int third_info = R.id.third_info;
    public static final int issuer = R.id.issuer;
    public static final int validity = R.id.validity;
    public static final int formatted_number = R.id.formatted_number;
    public static final int tracking_code = R.id.tracking_code;
    public static final int fourth_info = R.id.fourth_info;
    public static final int status = R.id.status;
    public static final int first_extra = R.id.first_extra;
    public static final int second_extra = R.id.second_extra;
    public static final int fifth_info = R.id.fifth_info;
    public static final int sixth_info = R.id.sixth_info;
    public static final int seventh_info = R.id.seventh_info;
    public static final int terms_check_box = R.id.terms_check_box;
    public static final int submit_button = R.id.submit_button;
    public static final int action_next = R.id.action_next;
    public static final int nextButtonId = R.id.next_button;
    public static final int signatureViewId = R.id.signature_view;
    public static final int start_authentication_button = R.id.start_authentication_button;
    // card scan, card details, phone number and ticket screens
    public static final int frontCardId = R.id.front_card;
    public static final int rearCardId = R.id.rear_card;
    public static final int rearContainerId = R.id.rear_container;
    public static final int skipTextId = R.id.skip_text;
    /**
     * Navigation actions: starting a scan, continuing from the scanner result, and skipping OCR to
     * enter card details by hand.
     */
    public static final int scanActionId = R.id.action_scan;
    public static final int scannerResultNextAction = R.id.action_scanner_result_next;
    public static final int melliInfoActionId = R.id.action_skip_ocr;
    public static final int titleId = R.id.melli_card_title;
    /**
     * Card detail inputs; the birth date is split into separate year, month and day fields.
     */
    public static final int nationalIdInputId = R.id.national_id_input;
    public static final int documentNumberInputId = R.id.document_number_input;
    public static final int yearInputId = R.id.year_input;
    public static final int monthInputId = R.id.month_input;
    public static final int dayInputId = R.id.day_input;
    public static final int phoneInputId = R.id.phone_input;
    public static final int phoneNextButtonId = R.id.phone_next_button;
    public static final int infoTextId = R.id.info_text;
    /** A connection error on the phone screen keeps the user there to try again. */
    public static final int retryDestination = R.id.phone_number_fragment;
    /**
     * Holds the same R.id value as retryDestination, so navigating to either one reaches the phone
     * number screen.
     */
    public static final int phone_number_fragment = R.id.phone_number_fragment;
    /**
     * Ticket screen: title, countdown timer, resend and change-number controls, the code field,
     * and the action taken once the code is verified.
     */
    public static final int ticket_title = R.id.ticket_title;
    public static final int ticket_timer = R.id.ticket_timer;
    public static final int resend_code = R.id.resend_code;
    public static final int change_number = R.id.change_number;
    public static final int code_input = R.id.code_input;
    public static final int action_ticket_verified = R.id.action_ticket_verified;
}
