package eid;

import app.eid.CertificatePinningException;
import app.eid.IdCardNotDetectedException;
import app.eid.IdCardSideMismatchException;
import app.eid.InvalidNationalCodeException;
import app.eid.InvalidTicketException;
import app.eid.NationalCodeMismatchException;
import app.eid.ShahkarOutOfServiceException;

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
        return AddressTypeIds.generalError;
    }

    private ErrorMessageMapper() {
    }
}
