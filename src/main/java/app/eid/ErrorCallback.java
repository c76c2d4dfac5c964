package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;

public interface ErrorCallback {

    /**
     * Handed to the ErrorReporter that AnalyticsClient adds to its API client.
     */
    void onError(EidBaseException e);
}
