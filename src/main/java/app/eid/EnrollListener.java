package app.eid;

/**
 * Implemented by StateCallback, which routes both events into EnrollRepository.errorState.
 */
public interface EnrollListener {

    void onStart();

    void onFailure(NetworkException e);
}
