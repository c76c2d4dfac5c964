package resources;

/**
 * Strings (R.string) of the card scanner and the eID screens.
 */
public final class StringIds {
    public static final int cameraPermissionDenied = R.string.eid_camera_permission_denied;
    public static final int frontCardTitle = R.string.eid_front_card_title;
    public static final int frontCardDescription = R.string.eid_front_card_description;
    public static final int rearCardTitle = R.string.eid_rear_card_title;
    public static final int rearCardDescription = R.string.eid_rear_card_description;
    // eID screens, part 2
    public static final int first_title = R.string.first_title;
    public static final int second_title = R.string.second_title;
    public static final int third_title = R.string.third_title;
    public static final int etemad_first_title = R.string.etemad_first_title;
    public static final int etemad_second_title = R.string.etemad_second_title;
    public static final int etemad_third_title = R.string.etemad_third_title;
    public static final int terms_not_accepted = R.string.terms_not_accepted;
    public static final int pki_security_error = R.string.pki_security_error;
    public static final int pki_process_error = R.string.pki_process_error;
    public static final int pki_general_error = R.string.pki_general_error;
    public static final int session_missing = R.string.session_missing;
}
