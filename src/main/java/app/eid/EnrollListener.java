package app.eid;

/**
 * Implemented by StateCallback, which routes both events into EnrollRepository.enrollResultState.
 */
public interface EnrollListener {

    void onStart();

    void onFailure(NetworkException e);
}
