/*
 * Turns an eID failure into the string resource id of the message a screen shows. toMessageId
 * tests the error against known exception types in a fixed order and returns the id of the first
 * match. Anything unmatched gets the general error text, and null gives 0. The class holds no
 * state and cannot be instantiated.
 */
package eid;

import app.eid.AuthTokenInvalidException;
import app.eid.CertificatePinningException;
import app.eid.CivilRegistrationOutOfServiceException;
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

import resources.EidStringIds;

/**
 * The message a screen shows for a failed request, as a string resource id for
 * EidActivity.showMessage; 0 shows nothing.
 */
public final class ErrorMessageMapper {

    public static int toMessageId(EidBaseException error) {
        if (error == null) return 0;
        // Order matters whenever one tested type extends another: the earlier instanceof test
        // wins, so a subclass tested after its parent would never get its own message.
        // ConnectivityException and TicketLimitException both extend NetworkException, which has
        // no case of its own.
        if (error instanceof ConnectivityException) return EidStringIds.connectionError;
        if (error instanceof CertificatePinningException) return EidStringIds.insecureConnection;
        if (error instanceof InvalidNationalCodeException) return EidStringIds.errorNationalId;
        if (error instanceof IdCardNotDetectedException) return EidStringIds.cardNotDetected;
        if (error instanceof IdCardSideMismatchException) return EidStringIds.cardSidesMismatch;
        if (error instanceof InvalidTicketException) return EidStringIds.invalid_code;
        if (error instanceof TicketLimitException) return EidStringIds.resend_limit_error;
        if (error instanceof NationalCodeMismatchException) return EidStringIds.phoneNotOwned;
        if (error instanceof ShahkarOutOfServiceException) return EidStringIds.shahkarOutOfService;
        if (error instanceof InvalidDataException) return EidStringIds.errorInvalidData;
        if (error instanceof PersonDeadException) return EidStringIds.errorPersonDead;
        if (error instanceof CivilRegistrationOutOfServiceException) return EidStringIds.errorCivilRegistration;
        if (error instanceof InvalidBirthdateException) return EidStringIds.errorCustomerNotFound;
        if (error instanceof AuthTokenInvalidException) return EidStringIds.errorAuthToken;
        if (error instanceof SmartTrustOutOfServiceException) return EidStringIds.errorSmartTrust;
        if (error instanceof NamadOutOfServiceException) return EidStringIds.errorNamad;
        if (error instanceof IssueCertificateException) return EidStringIds.errorIssueCertificate;
        if (error instanceof WrongStateCodeException) return EidStringIds.errorWrongState;
        // Any other EidBaseException, including a plain NetworkException, gets the general
        // message.
        return EidStringIds.generalError;
    }

    private ErrorMessageMapper() {
    }
}
