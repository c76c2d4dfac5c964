package resources;

/**
 * Strings (R.string) of the eID enrollment screens and their messages.
 */
public final class AddressTypeIds {
    public static final int titleDefault = R.string.eid_card_title_default;
    public static final int titleScanned = R.string.eid_card_title_scanned;
    public static final int documentNumberHintPrimary = R.string.eid_document_number_primary;
    public static final int documentNumberHintSecondary = R.string.eid_document_number_secondary;
    public static final int errorNationalId = R.string.eid_error_national_id;
    public static final int errorDocumentNumberDigits = R.string.eid_error_document_digits;
    public static final int errorDocumentNumberFormat = R.string.eid_error_document_format;
    public static final int errorDocumentNumberEither = R.string.eid_error_document_either;
    public static final int errorNationalIdMismatch = R.string.eid_error_national_id_mismatch;
    public static final int errorBirthDate = R.string.eid_error_birth_date;
    public static final int errorPhone = R.string.eid_error_phone;
    public static final int sessionPhoneInfo = R.string.eid_session_phone_info;
    public static final int connectionError = R.string.eid_connection_error;
    public static final int invalid_code = R.string.eid_invalid_code;
    public static final int invalid_code_format = R.string.eid_invalid_code_format;
    public static final int resend_limit_error = R.string.eid_resend_limit_error;
    public static final int generalError = R.string.eid_general_error;
    public static final int cardNotDetected = R.string.eid_card_not_detected;
    public static final int cardSidesMismatch = R.string.eid_card_sides_mismatch;
    public static final int phoneNotOwned = R.string.eid_phone_not_owned;
    public static final int shahkarOutOfService = R.string.eid_shahkar_out_of_service;
    public static final int insecureConnection = R.string.eid_insecure_connection;
}
