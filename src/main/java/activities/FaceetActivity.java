/*
 * Drives one face liveness session through a single NavController. onCreate checks the device, the
 * intent and the licence, sets up the network client through initSession, and only then builds the
 * navigation graph; any failure ends the activity with RESULT_CANCELED through handleError.
 * Callers then move the flow with onGuideContinue, onCaptureFinished, deliverResult and
 * onFailureContinue. setCurrentStep moves the header from 1 to 3, and onPageReady hides the
 * loading view that each navigateTo showed.
 */
package activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import api.client.LivenessClient;

import app.core.AppContainer;
import app.eid.LicenseUtils;
import app.liveness.ConfigurationException;
import app.model.CaptureMode;
import app.model.ErrorType;
import app.norritix.EciesCipher;
import app.norritix.LogTag;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;
import com.ixnolin.norritix.core.business.exceptions.RootedDeviceException;
import com.ixnolin.norritix.core.business.models.Configuration;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

import core.RootDetector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.PriorityQueue;

import resources.Ids;
import resources.LayoutIds;

/**
 * Hosts a face flow: guide, camera, analysis, then result or error. Subclasses supply the
 * navigation graph, its destinations and what to return. It is started with a Configuration
 * under the CONFIGURATION extra and, optionally, a CaptureMode under CAPTURE_MODE (3D when none).
 * The device and the licence are checked first; a failed check ends the flow with its error.
 */
public abstract class FaceetActivity extends AppCompatActivity {
    private static final String TAG = LogTag.createTag(FaceetActivity.class);

    /**
     * Null until onCreate reads the extra, and it stays null when the root check ends the flow
     * first, so members that read it assume onCreate got past that point.
     */
    public Configuration configuration;
    /**
     * Keeps MODE_3D unless the CAPTURE_MODE extra is a CaptureMode; a missing extra or one of
     * another type is ignored.
     */
    public CaptureMode captureMode = CaptureMode.MODE_3D;
    /**
     * Assigned in startFlow; it stays null when onCreate returned early with an error.
     */
    public NavController navController;
    /**
     * A progress bar used as a step counter: setCurrentStep writes the step number straight into
     * its progress.
     */
    private ProgressBar header;
    /**
     * Shown by navigateTo and hidden again by onPageReady.
     */
    private View loadingView;

    public abstract int getGuideFragmentId();

    public abstract int getAnalyzerFragmentId();

    public abstract int getNavigationGraphId();

    public abstract int getErrorFragmentId();

    public abstract int getCameraFragmentId();

    public abstract int getResultFragmentId();

    @NonNull
    public abstract String getActivityTag();

    public abstract void onResult(boolean result, String referenceToken);

    /**
     * Returns RESULT_CANCELED with the code as a string and a message, e.g. "description, CODE:
     * 12" when the message is not for the user.
     */
    public void onFailure(String tag, NorritixException exception) {
        // For example, an exception not eligible for the user, with description "Timeout" and code
        // 7, gives "Timeout, CODE: 7"; an eligible one passes getMessage through unchanged.
        String message = exception.isEligibleToShowToUser() ? exception.getMessage() : exception.getDescription() + ", CODE: " + exception.getCode();
        Intent intent = new Intent();
        // The code travels as a string, so the caller must read it with getStringExtra, not
        // getIntExtra.
        intent.putExtra("ERROR_CODE", Integer.toString(exception.getCode()));
        intent.putExtra("ERROR_MESSAGE", message);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.livenessActivity);
        header = findViewById(Ids.livenessHeader);
        loadingView = findViewById(Ids.livenessLoading);
        // Read before any check, so captureMode is set even when the flow ends straight away.
        Serializable mode = getIntent().getSerializableExtra("CAPTURE_MODE");
        if (mode instanceof CaptureMode) {
            captureMode = (CaptureMode) mode;
        }
        // The device check comes before the configuration is read, so a rooted device fails with
        // RootedDeviceException even when the CONFIGURATION extra is missing too.
        if (RootDetector.isRooted(this)) {
            handleError(TAG, new RootedDeviceException());
            return;
        }
        // An absent extra gives null, which ends the flow with ConfigurationException.
        configuration = getIntent().getParcelableExtra("CONFIGURATION");
        if (configuration == null) {
            handleError(TAG, new ConfigurationException());
            return;
        }
        // Every failure path returns right after handleError, which has already called finish, so
        // startFlow never runs on a session that could not be set up.
        try {
            initSession(configuration);
        } catch (ConfigurationException e) {
            handleError(TAG, e);
            return;
        }
        // Runs only after the client exists and the settings request has started.
        startFlow();
    }

    /**
     * The licence gives the server, its API key, domain, pin and transport key; the liveness
     * client is opened with them and the commission token, and the server's settings are asked
     * for.
     */
    public final void initSession(Configuration configuration) throws ConfigurationException {
        String license = configuration.getLicense();
        try {
            // PkiProcessException and IllegalArgumentException thrown by any of these calls become
            // ConfigurationException in the catch below.
            String baseUrl = LicenseUtils.getServerUrl(license);
            String apiKey = LicenseUtils.decryptApiKey(license);
            String domain = LicenseUtils.getDomain(license);
            String publicKeyPin = LicenseUtils.getPublicKeyPin(license);
            // The cipher is set up before the domain check, so it is already initialized when that
            // check fails.
            EciesCipher.init(LicenseUtils.getEcdhPublicKey(license));
            // A plain substring test: the domain may appear anywhere in the server address for the
            // check to pass.
            if (!baseUrl.contains(domain)) {
                throw new ConfigurationException();
            }
            // The error callback hops to the UI thread before handleError, because handleError
            // finishes the activity.
            LivenessClient.initialize(baseUrl, apiKey, domain, publicKeyPin, configuration.getCommissionToken(),
                    configuration.getServiceType(), e -> runOnUiThread(() -> handleError(TAG, e)));
            // Starts the settings request; until an answer is applied, AppContainer keeps the
            // settings it already holds.
            AppContainer.getInstance().loadConfig();
        } catch (PkiProcessException | IllegalArgumentException e) {
            throw new ConfigurationException();
        }
    }

    /**
     * Shows the navigation graph from its start, the guide (or, after a recreation, where it was).
     */
    private void startFlow() {
        // The cast requires the view at livenessNavHost to be a NavHostFragment.
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(Ids.livenessNavHost);
        navController = host.getNavController();
        navController.setGraph(getNavigationGraphId());
        // Step 1 is the guide, 2 the camera and 3 the analysis.
        setCurrentStep(1);
    }

    /**
     * Every screen is shown over the guide, so back from the camera returns to it and no other
     * screen stays behind. The loading view shows until the screen is ready.
     */
    private void navigateTo(int destination, Bundle args) {
        // The loading view stays up until the new screen calls onPageReady.
        loadingView.setVisibility(View.VISIBLE);
        // popUpTo with inclusive false clears every screen above the guide but keeps the guide.
        // For example, guide then camera then analyzer leaves only guide and analyzer on the
        // stack.
        navController.navigate(destination, args, new NavOptions.Builder().setPopUpTo(getGuideFragmentId(), false).build());
    }

    public CaptureMode getCaptureMode() {
        return captureMode;
    }

    public String getCallerName() {
        return getActivityTag();
    }

    public boolean isSecureScreenEnabled() {
        // Requires configuration to be set, that is, onCreate got past its checks.
        return configuration.isSecureWindowEnabled();
    }

    public void setHeaderVisibility(int visibility) {
        header.setVisibility(visibility);
    }

    public void setCurrentStep(int step) {
        header.setProgress(step);
    }

    public void onPageReady() {
        loadingView.setVisibility(View.GONE);
    }

    public void onGuideContinue() {
        setCurrentStep(2);
        navigateTo(getCameraFragmentId(), null);
    }

    /**
     * The camera screen may report the end more than once; only the first moves on.
     */
    public void onCaptureFinished() {
        NavDestination current = navController.getCurrentDestination();
        // Once the first call has navigated on, the current destination is the analyzer, so any
        // later call returns here.
        if (current == null || current.getId() != getCameraFragmentId()) {
            return;
        }
        setCurrentStep(3);
        Bundle args = new Bundle();
        // The analyzer gets the same Configuration under ARG_CONFIGURATION.
        args.putParcelable("ARG_CONFIGURATION", configuration);
        navigateTo(getAnalyzerFragmentId(), args);
    }

    /**
     * A living result shows the success screen with its token; otherwise the failure screen gets
     * the errors in priority order.
     */
    public void deliverResult(boolean isLiving, String referenceToken, PriorityQueue<ErrorType> errors) {
        Bundle args = new Bundle();
        if (isLiving) {
            args.putString("ARG_TOKEN", referenceToken);
            navigateTo(getResultFragmentId(), args);
            return;
        }
        ArrayList<ErrorType> ordered = new ArrayList<>();
        // Polling drains the caller's queue head first, so the list follows the queue's priority
        // order and the queue is left empty. For example, a queue that ranks A before B gives [A,
        // B]. A null queue gives an empty list.
        while (errors != null && !errors.isEmpty()) {
            ordered.add(errors.poll());
        }
        // An ArrayList is Serializable, so it can go into the bundle, which a PriorityQueue would
        // not do in this order.
        args.putSerializable("ARG_ERRORS", ordered);
        navigateTo(getErrorFragmentId(), args);
    }

    /** Another try: back to the camera. */
    public void onFailureContinue() {
        // Retrying sets the step back to 2; popUpTo the guide removes the error screen from the
        // stack.
        setCurrentStep(2);
        navigateTo(getCameraFragmentId(), null);
    }

    public void finishWithResult(boolean result, String referenceToken) {
        // Does not finish the activity itself; how the flow ends is left to onResult.
        onResult(result, referenceToken);
    }

    public void handleError(String tag, NorritixException exception) {
        // Logs under the caller's tag, then ends the flow through onFailure, which subclasses may
        // override.
        Log.e(tag, exception.getMessage(), exception);
        onFailure(tag, exception);
    }
}
