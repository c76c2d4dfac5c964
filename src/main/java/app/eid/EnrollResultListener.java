/*
 * Keeps no state of its own besides the repository. postValue lets either callback run on any
 * thread, and observers receive the value later on the main thread.
 */
package app.eid;

/**
 * Routes both listener events into enrollResultState: registration as status 1, and failure as
 * status 3 with the exception.
 */
public final class EnrollResultListener implements EnrollListener {

    public final EnrollRepository repository;

    public EnrollResultListener(EnrollRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onRegistered() {
        repository.enrollResultState.postValue(new ResourceState(1, null, null));
    }

    @Override
    public void onFailure(NetworkException e) {
        repository.enrollResultState.postValue(new ResourceState(3, null, e));
    }
}
