package domain;

import app.eid.AuthTokenInvalidException;
import app.eid.CertificatePinningException;
import app.eid.CivilRegistrationOutOfServiceError;
import app.eid.InvalidBirthdateException;
import app.eid.InvalidDataException;
import app.eid.IssueCertificateException;
import app.eid.NamadOutOfServiceException;
import app.eid.NoInternetException;
import app.eid.PersonDeadException;
import app.eid.RequestTimeoutException;
import app.eid.ServerUnreachableException;
import app.eid.SmartTrustOutOfServiceException;
import app.eid.WrongStateCodeException;

import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;

import resources.R;

/**
 * The message (a string resource) that the eID screens show for an error; 0 shows none.
 */
public final class ErrorMapper {

    public static int toMessageId(EidBaseException error) {
        if (error == null) return 0;
        if (error instanceof NoInternetException) return R.string.eid_error_no_internet;
        if (error instanceof RequestTimeoutException) return R.string.eid_error_timeout;
        if (error instanceof ServerUnreachableException) return R.string.eid_error_unreachable;
        if (error instanceof CertificatePinningException) return R.string.eid_error_pinning;
        if (error instanceof InvalidDataException) return R.string.eid_error_invalid_data;
        if (error instanceof PersonDeadException) return R.string.eid_error_person_dead;
        if (error instanceof CivilRegistrationOutOfServiceError) return R.string.eid_error_civil_registration;
        if (error instanceof InvalidBirthdateException) return R.string.eid_error_customer_not_found;
        if (error instanceof AuthTokenInvalidException) return R.string.eid_error_auth_token;
        if (error instanceof SmartTrustOutOfServiceException) return R.string.eid_error_smart_trust;
        if (error instanceof NamadOutOfServiceException) return R.string.eid_error_namad;
        if (error instanceof IssueCertificateException) return R.string.eid_error_issue_certificate;
        if (error instanceof WrongStateCodeException) return R.string.eid_error_wrong_state;
        return R.string.eid_error_network;
    }

    private ErrorMapper() {
    }
}
