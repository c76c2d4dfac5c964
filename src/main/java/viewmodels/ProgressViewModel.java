/*
 * Runs one liveness check and exposes three observable values to the screen: the current step, the
 * load result and the error types reported by the checker. start resets these values and then
 * builds a LivenessChecker with this view model as its callback, so progress and the outcome come
 * back through the LivenessCallback methods. Every outcome passes through the protected
 * onLivenessResult hook, which subclasses override to chain further steps. configuration is set
 * only by start, so hooks that read it depend on start running first.
 */
package viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.callback.LivenessCallback;
import app.liveness.LivenessChecker;
import app.model.CaptureMode;
import app.model.ErrorType;
import app.model.LivenessResult;
import app.model.LoadResult;
import app.model.ProgressState;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;
import com.ixnolin.norritix.core.business.models.Configuration;

import java.util.PriorityQueue;

/**
 * Runs the liveness check of the captured frames for the analysis screen and publishes its steps
 * and result. Subclasses may add steps after a living result.
 */
public class ProgressViewModel extends AndroidViewModel implements LivenessCallback {
    protected final MutableLiveData<ProgressState> progressState = new MutableLiveData<>();
    protected final MutableLiveData<LoadResult<LivenessResult>> result = new MutableLiveData<>();
    /**
     * Set to null by start, so errors from an earlier run do not remain, then replaced by whatever
     * queue the checker passes to onResult.
     */
    protected final MutableLiveData<PriorityQueue<ErrorType>> errorTypes = new MutableLiveData<>();
    public final CaptureMode mode;
    /**
     * Null until start runs; subclasses read it in their result hooks.
     */
    protected Configuration configuration;

    public ProgressViewModel(Application application, CaptureMode mode) {
        super(application);
        this.mode = mode;
    }

    public LiveData<ProgressState> getProgressState() {
        return progressState;
    }

    public LiveData<LoadResult<LivenessResult>> getResult() {
        return result;
    }

    public LiveData<PriorityQueue<ErrorType>> getErrorTypes() {
        return errorTypes;
    }

    /**
     * Starts over: the steps and result of an earlier run are replaced before the check begins.
     */
    public void start(Configuration configuration) {
        this.configuration = configuration;
        errorTypes.setValue(null);
        progressState.setValue(ProgressState.START_ANALYZE);
        result.setValue(LoadResult.loading());
        // A new checker is built for each run. mode chooses check2D or check3D, and both take the
        // configuration's getSsn.
        LivenessChecker checker = new LivenessChecker(getApplication(), this, mode);
        if (mode == CaptureMode.MODE_2D) {
            checker.check2D(configuration.getSsn());
        } else {
            checker.check3D(configuration.getSsn());
        }
    }

    @Override
    public void onStart() {
        progressState.setValue(ProgressState.START_ANALYZE);
    }

    @Override
    public void onSending() {
        progressState.setValue(ProgressState.START_LIVENESS);
    }

    @Override
    public void onError(NorritixException exception) {
        // An error replaces only the result, and the step shown stays where it was.
        result.setValue(LoadResult.error(exception));
    }

    /**
     * A check that failed before anything was sent leaves the analysis step as the current one.
     */
    @Override
    public void onResult(LivenessResult livenessResult, PriorityQueue<ErrorType> errors) {
        errorTypes.setValue(errors);
        if (progressState.getValue() == ProgressState.START_LIVENESS) {
            progressState.setValue(ProgressState.RECEIVE_LIVENESS_RESULT);
        }
        onLivenessResult(livenessResult);
    }

    /**
     * Default hook: the liveness result is published as it is.
     */
    protected void onLivenessResult(LivenessResult livenessResult) {
        result.setValue(LoadResult.success(livenessResult));
    }
}
