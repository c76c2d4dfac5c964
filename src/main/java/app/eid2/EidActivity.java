/*
 * Runs one identity flow screen. onCreate rejects rooted devices, reads a parcelled
 * FlowConfiguration and passes it to initSession, which derives the base URL, API key, domain, key
 * pin, ECIES key and license settings from the single server URL string, then sets up the API
 * client and requests the SDK config. The navigation graph starts at the subclass's manual-entry
 * destination when the license disallows OCR. Failures in onCreate and initSession, and errors
 * from the API client callback, go through reportError, which returns a cancelled result with an
 * error code and message, logs the stack trace and calls finishFlow.
 */
package app.eid2;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.SparseArrayCompat;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import app.eid.EidApiClient;
import app.core.SdkSettings;
import app.eid.ConfigurationException;
import app.eid.EnrollmentState;
import app.eid.LicenseConfig;
import app.eid.LicenseUtils;
import app.eid.PersonInfo;
import app.eid.ResourceState;
import core.RootDetector;
import app.eid.ServiceLocator;
import app.norritix.EciesCipher;
import app.model.DeviceProperties;
import app.resources.R;

import com.ixnolin.norritix.eid.business.exceptions.DeviceRootedException;
import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;
import com.ixnolin.norritix.eid.business.models.network.EventLevel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Objects;

/**
 * Hosts one flow; subclasses supply the navigation ids and the cancel and finish steps. onCreate
 * expects a FlowConfiguration under the CONFIGURATION extra.
 */
abstract public class EidActivity extends AppCompatActivity {

	/**
	 * Replaces the graph's own start destination when the license's ocrAllowed is false.
	 */
	public abstract int getManualEntryDestinationId();

	/**
	 * Navigation resource inflated in onCreate before the graph is set.
	 */
	public abstract int getNavGraphId();

	public abstract void cancelFlow();

	/**
	 * Called as the last step of reportError, after the cancelled result is set and the error is
	 * logged.
	 */
	public abstract void finishFlow();

	/**
	 * configuration and flow stay null until initSession sets them; isFullscreen,
	 * isSecureWindowEnabled and the getters throw NullPointerException before that.
	 */
	public FlowConfiguration configuration;
	/**
	 * License settings parsed from the server URL string; onCreate reads its ocrAllowed flag.
	 */
	public LicenseConfig flow;

	/**
	 * Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
	 */
	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		View v = getWindow().getDecorView().getRootView();
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * The close button maps to onBackPressed, so a subclass's back handling also covers closing;
	 * findViewById runs after setCustomView so views from the toolbar layout can be found.
	 */
	public final void setupToolbar() {
		// Nothing is set up when getSupportActionBar() gives null.
		if (getSupportActionBar() == null) {
			return;
		}
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.toolbar);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.background_color)));
		getSupportActionBar().setElevation(0f);
		View closeButton = findViewById(R.id.close_button);
		closeButton.setOnClickListener(v -> onBackPressed());
	}

	public final boolean isFullscreen() {
		return FlowConfiguration.isFullscreen(configuration);
	}

	public final boolean isSecureWindowEnabled() {
		return FlowConfiguration.isSecureWindowEnabled(configuration);
	}

	/**
	 * Eligible exceptions pass their message through; others become description plus ", CODE: "
	 * plus the code, e.g. description "Timeout" with code 12 gives "Timeout, CODE: 12". The code
	 * goes into the result as a string.
	 */
	public final void reportError(EidBaseException exception) {
		String message = exception.isEligibleToShowToUser() ? exception.getMessage() : exception.getDescription() + ", CODE: " + exception.getCode();
		Intent intent = new Intent();
		intent.putExtra("ERROR_CODE", Integer.toString(exception.getCode()));
		intent.putExtra("ERROR_MESSAGE", message);
		setResult(RESULT_CANCELED, intent);
		finish();
		// nationalCode is null when either the state value or its data is missing.
		ResourceState personState = EnrollmentState.INSTANCE.personInfoState.getValue();
		String nationalCode = personState == null || personState.data == null ? null : ((PersonInfo) personState.data).getNationalCode();
		StringWriter sw = new StringWriter();
		exception.printStackTrace(new PrintWriter(sw));
		String exceptionAsString = sw.toString();
		// Any exception from the logger is dropped so finishFlow is still reached.
		try {
			EidApiClient.getInstance().logEvent(EventLevel.ERROR, exceptionAsString, nationalCode);
		} catch (Exception ignored) {
		}
		finishFlow();
	}

	@Override
	public final Resources.Theme getTheme() {
		// applyStyle with force true lets eid_theme override the host theme's attributes each time
		// the theme is requested.
		Resources.Theme theme = super.getTheme();
		theme.applyStyle(R.style.eid_theme, true);
		return theme;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so on a rooted device the layout is never inflated.
		if (RootDetector.isRooted(this)) {
			reportError(new DeviceRootedException());
			return;
		}
		setContentView(R.layout.activity_eid);
		FlowConfiguration flowConfiguration = getIntent().getParcelableExtra("CONFIGURATION");
		if (flowConfiguration == null) {
			reportError(new ConfigurationException());
			return;
		}
		// A rejected configuration ends the flow before any navigation graph is set.
		try {
			initSession(flowConfiguration);
		} catch (ConfigurationException e) {
			reportError(e);
			return;
		}

		// requireNonNull turns a missing host fragment in activity_eid into a
		// NullPointerException.
		NavHostFragment navHostFragment = (NavHostFragment) Objects.requireNonNull(getSupportFragmentManager().findFragmentById(R.id.navigation_host_fragment));
		NavController navController = navHostFragment.getNavController();
		NavGraph graph = navController.getNavInflater().inflate(getNavGraphId());
		// The start destination must be changed before setGraph, since setGraph navigates to it.
		if (!flow.ocrAllowed) {
			graph.setStartDestination(getManualEntryDestinationId());
		}
		navController.setGraph(graph);
		setupToolbar();
	}


	public final void showMessage(int messageResId) {
		// Zero means no message, so callers can pass 0 to skip the toast.
		if (messageResId != 0) {
			Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true only after following the current destination's single action. Zero or several
	 * actions give false with no toast; reflection failures or a null destination show
	 * internal_error and also give false.
	 */
	public final boolean navigateToNext(Bundle args) {
		NavController navController = Navigation.findNavController(this, R.id.navigation_host_fragment);
		try {
			NavDestination destination = navController.getCurrentDestination();
			// the destination's actions are only reachable through its private field
			Field actionsField = NavDestination.class.getDeclaredField("actions");
			actionsField.setAccessible(true);
			SparseArrayCompat actions = (SparseArrayCompat) actionsField.get(destination);
			if (actions.size() == 1) {
				// The action's own NavOptions are reused, so animations and back-stack popping
				// match the graph.
				NavOptions navOptions = ((NavAction) actions.valueAt(0)).getNavOptions();
				navController.navigate(((NavAction) actions.valueAt(0)).getDestinationId(), args, navOptions);
				return true;
			}
		} catch (NoSuchFieldException | IllegalAccessException | NullPointerException e) {
			Toast.makeText(this, R.string.internal_error, Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * Stores the configuration first, so the getters work even when parsing later throws. Only
	 * PkiProcessException and IllegalArgumentException become ConfigurationException; other
	 * exceptions propagate to onCreate uncaught.
	 */
	public final void initSession(FlowConfiguration configuration) throws ConfigurationException {
		this.configuration = configuration;
		try {
			String baseUrl = LicenseUtils.getServerUrl(FlowConfiguration.getServerUrl(configuration));
			String secretId = LicenseUtils.decryptApiKey(FlowConfiguration.getServerUrl(configuration));
			String domain = LicenseUtils.getDomain(FlowConfiguration.getServerUrl(configuration));
			String publicKeyPin = LicenseUtils.getPublicKeyPin(FlowConfiguration.getServerUrl(configuration));
			String eciesKey = LicenseUtils.getEcdhPublicKey(FlowConfiguration.getServerUrl(configuration));
			// EciesCipher is initialised before the domain check, so it holds the key even when
			// the configuration is then rejected.
			EciesCipher.init(eciesKey);
			flow = LicenseUtils.getLicenseConfig(FlowConfiguration.getServerUrl(configuration));
			// The domain is matched as a plain substring anywhere in the base URL, not against the
			// host alone.
			if (!baseUrl.contains(domain)) {
				throw new ConfigurationException();
			}

			// reportError is given as the error callback, so API errors end the flow the same way
			// as local ones.
			EidApiClient.init(baseUrl,
								 secretId, domain,
								 publicKeyPin,
								 FlowConfiguration.getCommissionToken(configuration),
								 FlowConfiguration.getServiceType(configuration),
								 this::reportError);
			// Replaces any earlier locator with one holding a new SdkSettings.
			ServiceLocator.instance = new ServiceLocator(new SdkSettings(), null);
			// The reply is handled by SdkConfigObserver.
			EidApiClient.getInstance().api.getSdkConfig(new DeviceProperties()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SdkConfigObserver());
		} catch (PkiProcessException | IllegalArgumentException e) {
			throw new ConfigurationException();
		}
	}

	public final String getCommissionToken() {
		return FlowConfiguration.getCommissionToken(configuration);
	}

	public final String getServerUrl() {
		return FlowConfiguration.getServerUrl(configuration);
	}

	public final String getServiceType() {
		return FlowConfiguration.getServiceType(configuration);
	}

	/**
	 * Immutable launch settings passed in the CONFIGURATION extra. The parcel constructor must
	 * read fields in exactly the order writeToParcel writes them: three strings, then two booleans
	 * as ints.
	 */
	public static final class FlowConfiguration implements Parcelable {

		private final String serverUrl;
		private final String commissionToken;
		private final String serviceType;
		private final boolean secureWindowEnabled;
		private final boolean fullscreen;

		FlowConfiguration(Parcel in) {
			serverUrl = in.readString();
			commissionToken = in.readString();
			serviceType = in.readString();
			// Any nonzero int counts as true; writeToParcel writes 1 or 0.
			secureWindowEnabled = in.readInt() != 0;
			fullscreen = in.readInt() != 0;
		}

		public FlowConfiguration(String serverUrl, String commissionToken, String serviceType, boolean secureWindowEnabled, boolean isFullscreen) {
			this.serverUrl = serverUrl;
			this.commissionToken = commissionToken;
			this.serviceType = serviceType;
			this.secureWindowEnabled = secureWindowEnabled;
			fullscreen = isFullscreen;
		}

		/**
		 * The static accessors take the instance as an argument; passing null throws
		 * NullPointerException.
		 */
		static String getCommissionToken(FlowConfiguration configuration) {
			return configuration.commissionToken;
		}

		static boolean isFullscreen(FlowConfiguration configuration) {
			return configuration.fullscreen;
		}

		static String getServerUrl(FlowConfiguration configuration) {
			return configuration.serverUrl;
		}

		static boolean isSecureWindowEnabled(FlowConfiguration configuration) {
			return configuration.secureWindowEnabled;
		}

		static String getServiceType(FlowConfiguration configuration) {
			return configuration.serviceType;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(serverUrl);
			dest.writeString(commissionToken);
			dest.writeString(serviceType);
			dest.writeInt(secureWindowEnabled ? 1 : 0);
			dest.writeInt(fullscreen ? 1 : 0);
		}

		/**
		 * getParcelableExtra in onCreate uses this creator to rebuild the configuration from the
		 * intent.
		 */
		public static final Creator<FlowConfiguration> CREATOR = new FlowConfigurationCreator();
	}
}
