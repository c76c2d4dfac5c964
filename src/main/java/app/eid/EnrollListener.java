package app.eid;

/**
 * Implemented by StateCallback, which routes both events into EnrollRepository.enrollResultState.
 */
public interface EnrollListener {

    void onRegistered();

    void onFailure(NetworkException e);
}
