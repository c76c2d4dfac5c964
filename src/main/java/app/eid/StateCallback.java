package app.eid;

/**
 * Routes both listener events into enrollResultState: start as status 1, and failure as status 3 with the
 * exception.
 */
public final class StateCallback implements EnrollListener {

    public final EnrollRepository state;

    public StateCallback(EnrollRepository state) {
        this.state = state;
    }

    @Override
    public void onStart() {
        state.enrollResultState.postValue(new ResourceState(1, null, null));
    }

    @Override
    public void onFailure(NetworkException e) {
        state.enrollResultState.postValue(new ResourceState(3, null, e));
    }
}
