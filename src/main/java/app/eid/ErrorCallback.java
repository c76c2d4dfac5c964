package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;

public interface ErrorCallback {

    /**
     * Handed to the CommissionErrorInterceptor that EidApiClient adds to its API client.
     */
    void onError(EidBaseException e);
}
