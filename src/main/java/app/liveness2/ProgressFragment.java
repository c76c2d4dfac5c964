/*
 * Drives a progress screen whose status rows cover analysis and liveness and, in the
 * authentication flow, authentication, then hands the final verdict to the hosting activity. On
 * view creation it checks the configuration from the arguments and subscribes to the progress
 * state and result of the view model that a subclass picks for the activity's capture mode. It
 * starts that model only on a first creation. Progress states move rows from loading to OK. A
 * success or error result marks the row of the current stage, then one second later delivers the
 * verdict or reports the error to the activity.
 */
package app.liveness2;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import activities.FaceetActivity;

import com.ixnolin.norritix.core.app.custom_views.ProgressStatusView;
import com.ixnolin.norritix.core.business.exceptions.NorritixException;
import com.ixnolin.norritix.core.business.models.Configuration;

import java.util.PriorityQueue;

import app.norritix.LogTag;

import app.model.CaptureMode;
import app.model.ErrorType;
import app.model.LoadResult;
import app.model.ProgressState;
import app.model.LivenessResult;

import resources.Ids;
import resources.LayoutIds;

import app.liveness.ConfigurationException;
import app.liveness.LoadState;
import app.liveness.SdkInitializer;

import widgets.ViewStatus;

import viewmodels.ProgressViewModel;

public abstract class ProgressFragment extends Fragment {
    private static final String TAG = LogTag.createTag(ProgressFragment.class);
    //views
    private ProgressStatusView analyzeView;
    private ProgressStatusView livenessView;
    private ProgressStatusView livenessResultView;
    private ProgressStatusView authView;
    private ProgressStatusView authResultView;
    //other
    private Configuration configuration;
    /**
     * Runs the delayed hand-off of a result; it is bound to the looper of the thread that
     * constructs the fragment, and its pending work is cleared in onDestroyView.
     */
    private final Handler handler = new Handler();


    /**
     * Both observers are tied to the view lifecycle, so they stop with the view and re-attach on a
     * recreated view, where LiveData redelivers its latest values.
     */
    private void observeViewModel() {
        viewModelFor(((FaceetActivity) requireActivity()).getCaptureMode()).getProgressState()
                .observe(getViewLifecycleOwner(), this::updateProgress);
        viewModelFor(((FaceetActivity) requireActivity()).getCaptureMode()).getResult()
                .observe(getViewLifecycleOwner(), this::onResultReceived);
    }

    private void bindViews(View view) {
        analyzeView = view.findViewById(Ids.analyze_status);
        livenessView = view.findViewById(Ids.liveness_status);
        livenessResultView = view.findViewById(Ids.liveness_result_status);
        authView = view.findViewById(Ids.authentication_status);
        authResultView = view.findViewById(Ids.authentication_result_status);
        // the authentication steps are only shown inside the authentication flow
        if (((FaceetActivity) requireActivity()).getCallerName().contains("AuthenticationActivity")) {
            authView.setVisibility(View.VISIBLE);
            authResultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Most states also mark earlier rows OK: RECEIVE_LIVENESS_RESULT sets analyze and liveness to
     * OK and liveness result to LOADING, while the two authentication states touch only their own
     * neighbouring rows.
     */
    private void updateProgress(ProgressState state) {
        switch (state) {
            case START_ANALYZE:
                analyzeView.setStatus(ViewStatus.LOADING);
                break;
            case START_LIVENESS:
                analyzeView.setStatus(ViewStatus.OK);
                livenessView.setStatus(ViewStatus.LOADING);
                break;
            case RECEIVE_LIVENESS_RESULT:
                analyzeView.setStatus(ViewStatus.OK);
                livenessView.setStatus(ViewStatus.OK);
                livenessResultView.setStatus(ViewStatus.LOADING);
                break;
            case START_AUTHENTICATION:
                livenessResultView.setStatus(ViewStatus.OK);
                authView.setStatus(ViewStatus.LOADING);
                break;
            case RECEIVE_AUTHENTICATION_RESULT:
                authView.setStatus(ViewStatus.OK);
                authResultView.setStatus(ViewStatus.LOADING);
                break;
        }
    }

    private void finishWithResult(boolean isLiving, String referenceToken, PriorityQueue<ErrorType> errors) {
        ((FaceetActivity) requireActivity()).deliverResult(isLiving, referenceToken, errors);
    }

    private void onResultError(LoadResult<LivenessResult> result) {
        showError(result.getError());
    }

    /**
     * Only SUCCESS and ERROR act here; any other status is ignored.
     */
    private void onResultReceived(LoadResult<LivenessResult> result) {
        if (result.getStatus() == LoadState.SUCCESS) {
            PriorityQueue<ErrorType> errorTypes = viewModelFor(((FaceetActivity) requireActivity()).getCaptureMode()).getErrorTypes().getValue();
            // Removing the progress observer freezes the rows, so later progress updates cannot
            // overwrite the verdict drawn below.
            viewModelFor(((FaceetActivity) requireActivity()).getCaptureMode()).getProgressState().removeObservers(getViewLifecycleOwner());
            boolean isLiving = result.getData().isLiving();
            String referenceToken = result.getData().getReferenceToken();
            ViewStatus resultStatus = isLiving ? ViewStatus.OK : ViewStatus.NOT_OK;
            // The verdict goes on the row of the stage the model last reached; for START_LIVENESS,
            // START_AUTHENTICATION or a null state, no row is marked.
            ProgressState progressState = viewModelFor(((FaceetActivity) requireActivity()).getCaptureMode()).getProgressState().getValue();
            if (progressState == ProgressState.START_ANALYZE) {
                analyzeView.setStatus(resultStatus);
            } else if (progressState == ProgressState.RECEIVE_LIVENESS_RESULT) {
                livenessResultView.setStatus(resultStatus);
            } else if (progressState == ProgressState.RECEIVE_AUTHENTICATION_RESULT) {
                authResultView.setStatus(resultStatus);
            }
            // This may be null, and then it is passed on as null. SOUND is added only in 3D mode,
            // directly to the view model's own queue, and once, as a recreated view sees the
            // result again.
            if (errorTypes != null) {
                if (((FaceetActivity) requireActivity()).getCaptureMode() == CaptureMode.MODE_3D && !errorTypes.contains(ErrorType.SOUND)) {
                    errorTypes.add(ErrorType.SOUND);
                }
            }

            // The values are captured now and delivered 1000 ms later, so the marked row stays on
            // screen for that second; the same queue object, SOUND included, is handed on.
            handler.postDelayed(() -> finishWithResult(isLiving, referenceToken, errorTypes), 1000);
        } else if (result.getStatus() == LoadState.ERROR) {
            // Same stage-to-row mapping as on success, but always NOT_OK.
            ProgressState progressState = viewModelFor(((FaceetActivity) requireActivity()).getCaptureMode()).getProgressState().getValue();
            if (progressState == ProgressState.START_ANALYZE) {
                analyzeView.setStatus(ViewStatus.NOT_OK);
            } else if (progressState == ProgressState.RECEIVE_LIVENESS_RESULT) {
                livenessResultView.setStatus(ViewStatus.NOT_OK);
            } else if (progressState == ProgressState.RECEIVE_AUTHENTICATION_RESULT) {
                authResultView.setStatus(ViewStatus.NOT_OK);
            }
            // After 1000 ms the error goes through showError, which passes it to the activity with
            // this class's tag.
            handler.postDelayed(() -> onResultError(result), 1000);
        }
    }

    private void showError(NorritixException exception) {
        ((FaceetActivity) requireActivity()).handleError(TAG, exception);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if there is no argument bundle, while a missing key leaves null,
        // which onViewCreated reports.
        configuration = requireArguments().getParcelable("ARG_CONFIGURATION");
        // With this fragment as lifecycle owner, the empty callback blocks back only while the
        // fragment is started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new ProgressBackCallback());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // SDK setup and the step number 4 are applied on every view creation, recreation included.
        SdkInitializer.initialize(SdkInitializer.getActivity(getContext()));
        ((FaceetActivity) requireActivity()).setCurrentStep(4);
        return inflater.inflate(LayoutIds.fragment_progress, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a configuration the error is reported and nothing is observed, bound or started,
        // so the rows stay untouched.
        if (configuration == null) {
            showError(new ConfigurationException());
            return;
        }
        // Observing before bindViews still works: the view lifecycle is not yet started here, so
        // the first values arrive only after the rows are bound.
        observeViewModel();
        bindViews(view);
        // With saved state the model is not started again; the new observers receive its current
        // values instead.
        if (savedInstanceState == null) {
            viewModelFor(((FaceetActivity) requireActivity()).getCaptureMode()).start(configuration);
        }
        ((FaceetActivity) requireActivity()).onPageReady();
    }

    /**
     * A delayed result still pending is dropped with the view; the recreated view observes the
     * result again and posts it anew.
     */
    @Override
    public void onDestroyView() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Observers, reads and start each call this separately, so they agree only if it returns the
     * same instance for the same mode.
     */
    public abstract ProgressViewModel viewModelFor(CaptureMode captureMode);

}
