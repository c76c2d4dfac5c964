/*
 * Collects the string resource ids that the eID flows show as titles, input hints and error
 * messages, so screens refer to one shared name instead of using R.string directly. Each field
 * copies its R.string id when the class initializes. The text itself is resolved later against a
 * Context's resources, so the values here are ids, not strings.
 */
package resources;

/**
 * Strings (R.string) of the eID enrollment screens and their messages.
 */
public final class EidStringIds {
    /**
     * Card screen title, with a default wording and a separate variant named for the scanned
     * state.
     */
    public static final int titleDefault = R.string.eid_card_title_default;
    public static final int titleScanned = R.string.eid_card_title_scanned;
    /**
     * Two hint strings for the document number field, a primary and a secondary one.
     */
    public static final int documentNumberHintPrimary = R.string.eid_document_number_primary;
    public static final int documentNumberHintSecondary = R.string.eid_document_number_secondary;
    /**
     * Validation messages for the card detail inputs: national id, the document number's digits,
     * its format and its either variant, a national id mismatch, birth date and phone.
     */
    public static final int errorNationalId = R.string.eid_error_national_id;
    public static final int errorDocumentNumberDigits = R.string.eid_error_document_digits;
    public static final int errorDocumentNumberFormat = R.string.eid_error_document_format;
    public static final int errorDocumentNumberEither = R.string.eid_error_document_either;
    public static final int errorNationalIdMismatch = R.string.eid_error_national_id_mismatch;
    public static final int errorBirthDate = R.string.eid_error_birth_date;
    public static final int errorPhone = R.string.eid_error_phone;
    public static final int sessionPhoneInfo = R.string.eid_session_phone_info;
    /**
     * Messages for request outcomes: connection failure, a rejected or badly formatted code, the
     * resend limit and a general fallback.
     */
    public static final int connectionError = R.string.eid_connection_error;
    public static final int invalid_code = R.string.eid_invalid_code;
    public static final int invalid_code_format = R.string.eid_invalid_code_format;
    public static final int resend_limit_error = R.string.eid_resend_limit_error;
    public static final int generalError = R.string.eid_general_error;
    /**
     * Card detection and side-matching messages, followed by phone ownership, shahkar service and
     * connection security errors.
     */
    public static final int cardNotDetected = R.string.eid_card_not_detected;
    public static final int cardSidesMismatch = R.string.eid_card_sides_mismatch;
    public static final int phoneNotOwned = R.string.eid_phone_not_owned;
    public static final int shahkarOutOfService = R.string.eid_shahkar_out_of_service;
    public static final int insecureConnection = R.string.eid_insecure_connection;
    // user information, confirmation and face recognition
    public static final int first_title = R.string.first_title;
    public static final int second_title = R.string.second_title;
    public static final int third_title = R.string.third_title;
    public static final int etemad_first_title = R.string.etemad_first_title;
    public static final int etemad_second_title = R.string.etemad_second_title;
    public static final int etemad_third_title = R.string.etemad_third_title;
    /**
     * Errors for unaccepted terms, pki failures split by kind, and a missing session.
     */
    public static final int terms_not_accepted = R.string.terms_not_accepted;
    public static final int pki_security_error = R.string.pki_security_error;
    public static final int pki_process_error = R.string.pki_process_error;
    public static final int pki_general_error = R.string.pki_general_error;
    public static final int session_missing = R.string.session_missing;
    /**
     * Outcome messages split by cause, from invalid data through certificate issue to a wrong
     * state.
     */
    public static final int errorInvalidData = R.string.eid_error_invalid_data;
    public static final int errorPersonDead = R.string.eid_error_person_dead;
    public static final int errorCivilRegistration = R.string.eid_error_civil_registration;
    public static final int errorCustomerNotFound = R.string.eid_error_customer_not_found;
    public static final int errorAuthToken = R.string.eid_error_auth_token;
    public static final int errorSmartTrust = R.string.eid_error_smart_trust;
    public static final int errorNamad = R.string.eid_error_namad;
    public static final int errorIssueCertificate = R.string.eid_error_issue_certificate;
    public static final int errorWrongState = R.string.eid_error_wrong_state;
    public static final int authentication_failed = R.string.authentication_failed;
    public static final int face_recognition_error = R.string.face_recognition_error;
    /**
     * Only face error codes 4, 6, 7, 13, 15, 19, 20 and 21 have a string of their own here;
     * face_recognition_error and authentication_failed are the other face messages in this class.
     */
    public static final int face_error_code_4 = R.string.face_error_code_4;
    public static final int face_error_code_6 = R.string.face_error_code_6;
    public static final int face_error_code_7 = R.string.face_error_code_7;
    public static final int face_error_code_13 = R.string.face_error_code_13;
    public static final int face_error_code_15 = R.string.face_error_code_15;
    public static final int face_error_code_19 = R.string.face_error_code_19;
    public static final int face_error_code_20 = R.string.face_error_code_20;
    public static final int face_error_code_21 = R.string.face_error_code_21;
}
