package eid;

import app.eid.AuthTokenInvalidException;
import app.eid.CertificatePinningException;
import app.eid.CivilRegistrationOutOfServiceError;
import app.eid.IdCardNotDetectedException;
import app.eid.IdCardSideMismatchException;
import app.eid.InvalidBirthdateException;
import app.eid.InvalidDataException;
import app.eid.InvalidNationalCodeException;
import app.eid.InvalidTicketException;
import app.eid.IssueCertificateException;
import app.eid.NamadOutOfServiceException;
import app.eid.NationalCodeMismatchException;
import app.eid.PersonDeadException;
import app.eid.ShahkarOutOfServiceException;
import app.eid.SmartTrustOutOfServiceException;
import app.eid.WrongStateCodeException;

import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;

import resources.AddressTypeIds;

/**
 * The message a screen shows for a failed request, as a string resource id for
 * EidActivity.showMessage; 0 shows nothing.
 */
public final class ErrorMessageMapper {

    public static int toMessageId(EidBaseException error) {
        if (error == null) return 0;
        if (error instanceof ConnectivityException) return AddressTypeIds.connectionError;
        if (error instanceof CertificatePinningException) return AddressTypeIds.insecureConnection;
        if (error instanceof InvalidNationalCodeException) return AddressTypeIds.errorNationalId;
        if (error instanceof IdCardNotDetectedException) return AddressTypeIds.cardNotDetected;
        if (error instanceof IdCardSideMismatchException) return AddressTypeIds.cardSidesMismatch;
        if (error instanceof InvalidTicketException) return AddressTypeIds.invalid_code;
        if (error instanceof TicketLimitException) return AddressTypeIds.resend_limit_error;
        if (error instanceof NationalCodeMismatchException) return AddressTypeIds.phoneNotOwned;
        if (error instanceof ShahkarOutOfServiceException) return AddressTypeIds.shahkarOutOfService;
        if (error instanceof InvalidDataException) return AddressTypeIds.errorInvalidData;
        if (error instanceof PersonDeadException) return AddressTypeIds.errorPersonDead;
        if (error instanceof CivilRegistrationOutOfServiceError) return AddressTypeIds.errorCivilRegistration;
        if (error instanceof InvalidBirthdateException) return AddressTypeIds.errorCustomerNotFound;
        if (error instanceof AuthTokenInvalidException) return AddressTypeIds.errorAuthToken;
        if (error instanceof SmartTrustOutOfServiceException) return AddressTypeIds.errorSmartTrust;
        if (error instanceof NamadOutOfServiceException) return AddressTypeIds.errorNamad;
        if (error instanceof IssueCertificateException) return AddressTypeIds.errorIssueCertificate;
        if (error instanceof WrongStateCodeException) return AddressTypeIds.errorWrongState;
        return AddressTypeIds.generalError;
    }

    private ErrorMessageMapper() {
    }
}
