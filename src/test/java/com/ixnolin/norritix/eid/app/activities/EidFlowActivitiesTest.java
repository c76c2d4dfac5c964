/*
 * Runs the eID flow activities under Robolectric with a licence of the right form. Each flow host
 * is built from an intent carrying a FlowConfiguration and a certificate type, and the tests check
 * the result it sets before finishing. UpShadow records navigateUpTo instead of navigating. The
 * tests then pass the recorded intent to a host through newIntent, to follow how a child screen's
 * outcome reaches the caller. Shared singletons such as EnrollmentState, SignatureImage,
 * ServiceLocator and the build tags are set and reset by the tests themselves; tearDown restores
 * release-keys after the rooted case.
 */
package com.ixnolin.norritix.eid.app.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import app.core.SdkSettings;
import app.eid.ServiceLocator;
import app.eid2.SdkConfigObserver;

import callbacks.CancelConfirmDialog;

import app.eid.SignatureImage;
import app.eid.LicenseConfig;
import app.eid.EnrollmentState;
import app.eid.PersonInfo;
import app.eid.ResourceState;
import app.eid2.EidActivity;

import com.ixnolin.norritix.R;
import com.ixnolin.norritix.eid.app.fragments.ScannerResultFragment;
import com.ixnolin.norritix.eid.business.models.CertificateType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EidFlowActivitiesTest.UpShadow.class)
public class EidFlowActivitiesTest {

    /** Robolectric has no task stack to go up in: record the up intent instead. */
    @Implements(Activity.class)
    public static class UpShadow extends ShadowActivity {
        /**
         * Each up navigation overwrites this, so assertions always see the latest one.
         */
        static Intent up;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            up = upIntent;
            return true;
        }
    }

    /** A licence of the right form; no issuer key is built in, so its signature can't be checked. */
    private static final String LICENCE = Base64.encodeToString("{\"serverUrl\":\"https://eid.test\"}".getBytes(), Base64.NO_WRAP)
            + ":" + Base64.encodeToString("signature".getBytes(), Base64.NO_WRAP);

    private static <T extends EidActivity> ActivityController<T> flow(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("CONFIGURATION", new EidActivity.FlowConfiguration(LICENCE, "commission", "AUTHENTICATION", false, false))
                .putExtra("CERTIFICATE_TYPE", CertificateType.ETEMAD);
        // setup() runs create, start and resume, which is where the host runs its device and
        // licence checks and may finish.
        return Robolectric.buildActivity(type, intent).setup();
    }

    @After
    public void tearDown() {
        ShadowBuild.setTags("release-keys");
    }

    @Test
    public void flowHostEndsWithTheErrorOfTheDeviceOrLicenceCheck() {
        EIDEnrollActivity enroll = flow(EIDEnrollActivity.class).get();
        assertTrue(enroll.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(enroll).getResultCode());
        // Error code "2" is the licence failure. getServerUrl returns the raw licence string as it
        // was passed in.
        assertEquals("2", shadowOf(enroll).getResultIntent().getStringExtra("ERROR_CODE"));
        assertEquals(LICENCE, enroll.getServerUrl());
        assertEquals(CertificateType.ETEMAD, enroll.certificateType);

        // With test-keys tags the device check fails before the licence check is reached, so the
        // code is "4" instead of "2".
        ShadowBuild.setTags("test-keys");
        EIDAuthenticateActivity rooted = flow(EIDAuthenticateActivity.class).get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rooted).getResultCode());
        assertEquals("4", shadowOf(rooted).getResultIntent().getStringExtra("ERROR_CODE"));
    }

    @Test
    public void cancelReturnsNotEnrolledOrNotAuthenticatedAndClearsTheFlow() {
        // Flow state is placed in the singletons so the test can see the cancel clear it.
        EnrollmentState.INSTANCE.frontCardImage.setValue(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        SignatureImage.INSTANCE.image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        EIDEnrollActivity enroll = flow(EIDEnrollActivity.class).get();
        // The back handlers ask first; "yes" cancels.
        CancelConfirmDialog dialog = new CancelConfirmDialog();
        dialog.show(enroll.getSupportFragmentManager(), "cancelFragment");
        enroll.getSupportFragmentManager().executePendingTransactions();
        dialog.getDialog().findViewById(R.id.cancel_yes_button).performClick();
        // Cancelling finishes with RESULT_OK, not RESULT_CANCELED, and carries IS_ENROLLED
        // explicitly set to false.
        assertEquals(Activity.RESULT_OK, shadowOf(enroll).getResultCode());
        Intent result = shadowOf(enroll).getResultIntent();
        assertTrue(result.hasExtra("IS_ENROLLED"));
        assertFalse(result.getBooleanExtra("IS_ENROLLED", true));
        assertNull(EnrollmentState.INSTANCE.frontCardImage.getValue());
        assertNull(SignatureImage.INSTANCE.image);

        EIDAuthenticateActivity authenticate = flow(EIDAuthenticateActivity.class).get();
        authenticate.cancelFlow();
        // cancelFlow gives the authentication host the same kind of result, with IS_AUTHENTICATED
        // false.
        assertEquals(Activity.RESULT_OK, shadowOf(authenticate).getResultCode());
        assertFalse(shadowOf(authenticate).getResultIntent().getBooleanExtra("IS_AUTHENTICATED", true));
    }

    @Test
    public void childScreenResultsGoBackToTheCaller() {
        // ProcessFinishedActivity goes up with the outcome; the enrollment host hands it on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessFinishedActivity.class)
                .putExtra("ARG_AUTHENTICATION_REFERENCE_TOKEN", "ref-token");
        ProcessFinishedActivity done = Robolectric.buildActivity(ProcessFinishedActivity.class, intent).setup().get();
        // A reference token in the extras shows the success state; the done button goes up to the
        // enrollment host.
        assertEquals(View.VISIBLE, done.successIcon.getVisibility());
        assertEquals(View.INVISIBLE, done.failureText.getVisibility());
        done.doneButton.performClick();
        assertEquals(EIDEnrollActivity.class.getName(), UpShadow.up.getComponent().getClassName());
        ActivityController<EIDEnrollActivity> enroll = flow(EIDEnrollActivity.class);
        // Given the up intent, the enrollment host finishes with RESULT_OK and IS_ENROLLED true.
        enroll.newIntent(UpShadow.up);
        assertEquals(Activity.RESULT_OK, shadowOf(enroll.get()).getResultCode());
        assertTrue(shadowOf(enroll.get()).getResultIntent().getBooleanExtra("IS_ENROLLED", false));

        ProcessFinishedActivity failed = Robolectric.buildActivity(ProcessFinishedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProcessFinishedActivity.class).putExtras(new android.os.Bundle())).setup().get();
        // With no token the failure state shows, and back also goes up, with IS_ENROLLED false.
        assertEquals(View.VISIBLE, failed.failureIcon.getVisibility());
        failed.onBackPressed();
        assertFalse(UpShadow.up.getBooleanExtra("IS_ENROLLED", true));

        // A scanner opened by the authentication flow goes up to it with its error.
        ActivityController<EIDAuthenticateActivity> authenticate = flow(EIDAuthenticateActivity.class);
        authenticate.get().flow = new LicenseConfig(); // what a valid licence gives
        // The graph can only be set once flow holds a LicenseConfig; idling then creates the start
        // fragment.
        Navigation.findNavController(authenticate.get(), R.id.navigation_host_fragment).setGraph(authenticate.get().getNavGraphId());
        shadowOf(Looper.getMainLooper()).idle();
        ScannerResultFragment review = (ScannerResultFragment) authenticate.get().getSupportFragmentManager()
                .findFragmentById(R.id.navigation_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        // Tapping the front card's frame starts the scanner activity.
        review.frontCard.frameView.performClick();
        Intent scan = shadowOf(authenticate.get()).getNextStartedActivity();
        // a capture before the camera has started is a camera error
        Robolectric.buildActivity(ScannerActivity.class, scan).setup().get().findViewById(R.id.capture_button).performClick();
        assertEquals(EIDAuthenticateActivity.class.getName(), UpShadow.up.getComponent().getClassName());
        // The scanner's up intent makes the host finish with RESULT_CANCELED and error code "1".
        authenticate.newIntent(UpShadow.up);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(authenticate.get()).getResultCode());
        assertEquals("1", shadowOf(authenticate.get()).getResultIntent().getStringExtra("ERROR_CODE"));

        authenticate = flow(EIDAuthenticateActivity.class);
        // The person info in EnrollmentState supplies the NATIONAL_CODE extra of the result.
        EnrollmentState.INSTANCE.personInfoState.setValue(new ResourceState<>(1, new PersonInfo("0012345678", "x", "y"), null));
        // An intent with IS_AUTHENTICATED true makes the host finish OK, passing on the token; the
        // shared state is cleared afterwards.
        authenticate.newIntent(new Intent().putExtra("IS_AUTHENTICATED", true).putExtra("AUTHENTICATION_REFERENCE_TOKEN", "tok"));
        Intent result = shadowOf(authenticate.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(authenticate.get()).getResultCode());
        assertEquals("tok", result.getStringExtra("AUTHENTICATION_REFERENCE_TOKEN"));
        assertEquals("0012345678", result.getStringExtra("NATIONAL_CODE"));
        assertNull("the flow's state is cleared", EnrollmentState.INSTANCE.personInfoState.getValue());
    }

    @Test
    public void navigateToNextFollowsTheDestinationsOnlyAction() {
        // Refused by the licence, but the host and its navigation are laid out.
        EIDEnrollActivity enroll = flow(EIDEnrollActivity.class).get();
        NavHostFragment host = (NavHostFragment) enroll.getSupportFragmentManager().findFragmentById(R.id.navigation_host_fragment);
        // The eID screens come with their own issue: plain fragments stand in for them here.
        host.getChildFragmentManager().setFragmentFactory(new FragmentFactory() {
            @Override
            public Fragment instantiate(ClassLoader classLoader, String className) {
                return new Fragment();
            }
        });
        NavController nav = host.getNavController();
        // The start destination is changed before setGraph, because setGraph navigates to the
        // start at once.
        NavGraph graph = nav.getNavInflater().inflate(enroll.getNavGraphId());
        graph.setStartDestination(enroll.getManualEntryDestinationId()); // as onCreate does when OCR is not allowed
        nav.setGraph(graph);
        // setupToolbar installs the custom action bar, which holds the close button.
        enroll.setupToolbar();
        assertNotNull("the custom action bar with its close button", enroll.findViewById(R.id.close_button));
        // navigateToNext follows the current destination's single action, here from manual entry
        // to the phone number screen, and returns true.
        assertTrue(enroll.navigateToNext(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.phone_number_fragment, nav.getCurrentDestination().getId());

        nav.navigate(R.id.scanner_result_fragment);
        assertFalse("several actions: none is taken", enroll.navigateToNext(null));

        nav.navigate(R.id.confirm_information_fragment);
        Bundle args = new Bundle();
        args.putString("ARG_AUTHENTICATION_REFERENCE_TOKEN", "ref-token");
        // From the confirmation screen the next step starts ProcessFinishedActivity and passes the
        // given arguments on as extras.
        assertTrue(enroll.navigateToNext(args));
        Intent started = shadowOf(enroll).getNextStartedActivity();
        assertEquals(ProcessFinishedActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ref-token", started.getStringExtra("ARG_AUTHENTICATION_REFERENCE_TOKEN"));
    }

    @Test
    public void sdkSettingsFromTheServerReplaceTheDefaults() {
        // The observer writes into this settings object in place, so the test keeps a reference to
        // it.
        ServiceLocator.instance = new ServiceLocator(new SdkSettings(), null);
        SdkSettings settings = ServiceLocator.getInstance().settings;
        // Only keys present in the response change: the double 60.0 becomes imageQuality 60, and
        // cardMegaPixels keeps its default.
        new SdkConfigObserver().onNext(Response.success(Collections.singletonMap("imageQuality", 60.0)));
        assertEquals(60, settings.imageQuality);
        assertEquals(new SdkSettings().cardMegaPixels, settings.cardMegaPixels, 0f);
        // An error response leaves the settings as they were.
        new SdkConfigObserver().onNext(Response.error(500, okhttp3.ResponseBody.create(null, "")));
        assertEquals(60, settings.imageQuality);
        // Resets the singleton so other tests don't see these settings.
        ServiceLocator.instance = null;
    }
}
