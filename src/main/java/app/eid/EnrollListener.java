package app.eid;

/**
 * Implemented by EnrollResultListener, which routes both events into EnrollRepository.enrollResultState,
 * and by IssueCertificateAction, which requests the certificate once the customer is registered.
 */
public interface EnrollListener {

    void onRegistered();

    void onFailure(NetworkException e);
}
