/*
 * Tests the face recognition step of both flows under Robolectric. Pressing start launches
 * AuthenticationActivity for a result, with a Configuration built from the scanned card. The
 * result the test feeds back decides whether the flow navigates on, finishes the activity with a
 * result, or shows a toast. answer always calls start first, so each answer is paired with a fresh
 * launch, and it then runs idle so navigation and toasts have happened before asserting.
 */
package com.ixnolin.norritix.eid.app.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;



import app.eid.EnrollmentState;
import app.eid.LicenseConfig;
import app.eid.TraceInfo;
import app.norritix.Session;

import com.ixnolin.norritix.R;
import com.ixnolin.norritix.app.activities.AuthenticationActivity;
import com.ixnolin.norritix.core.business.models.Configuration;
import com.ixnolin.norritix.eid.app.activities.EIDAuthenticateActivity;
import com.ixnolin.norritix.eid.business.models.CertificateType;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest extends EidScreens {

    /** Taps the start button and gives back what the face check was started with. */
    Intent start() {
        // getNextStartedActivityForResult takes the recorded launch off the shadow's queue, so
        // each call sees only the launch its own click triggered.
        FaceRecognitionFragment screen = current();
        screen.requireView().findViewById(R.id.start_authentication_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AuthenticationActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The face check answers, as AuthenticationActivity does. */
    void answer(int resultCode, Intent data) {
        // receiveResult delivers the result for the request that start recorded, so the fragment's
        // result handling runs as if the face check had returned.
        shadowOf(activity).receiveResult(start(), resultCode, data);
        idle();
    }

    static Intent authenticated(boolean yes) {
        // The token is put in only when the check passed; on failure the extra is null.
        return new Intent().putExtra("IS_AUTHENTICATED", yes).putExtra("AUTHENTICATION_REFERENCE_TOKEN", yes ? "face-token" : null);
    }

    @Test
    public void startsTheFaceCheckWithTheCardAndEnrollmentMovesOnWithItsToken() throws Exception {
        // NAMAD: the next form asks the server for no names, so no lookup is left running
        open(CertificateType.NAMAD, "commission");
        show(R.id.face_recognition_fragment, null);

        // The Configuration carries the card's national code and serial, the license and
        // commission token given to open, and the service type for this NAMAD enrollment.
        Configuration configuration = start().getParcelableExtra("CONFIGURATION");
        // the face is matched with the scanned card: its national code and serial
        assertEquals(NATIONAL_CODE, configuration.getSsn());
        assertEquals("1A23456789", configuration.getSerialNumber());
        assertEquals("licence", configuration.getLicense());
        assertEquals("commission", configuration.getCommissionToken());
        assertEquals("ISSUE_SMART_TRUST_CERTIFICATE", configuration.getServiceType());
        // the face check goes on with the eID flow's trace
        assertEquals(TraceInfo.getInstance().traceId, Session.getInstance().getId());

        // A passed check moves on to the user information form, with the returned token as its
        // argument.
        answer(Activity.RESULT_OK, authenticated(true));
        assertEquals(R.id.user_information_fragment, nav.getCurrentDestination().getId());
        assertEquals("face-token", nav.getCurrentBackStackEntry().getArguments().getString("ARG_AUTHENTICATION_REFERENCE_TOKEN"));
    }

    @Test
    public void authenticationGoesFromTheCardFormToTheFaceCheckAndFinishesWithTheTokenAndNationalCode() throws Exception {
        open(EIDAuthenticateActivity.class, null, "commission");
        activity.flow = new LicenseConfig();
        show(R.id.scanner_result_fragment, null);

        ((ScannerResultFragment) current()).skipText.performClick();
        MelliCardInformationFragment form = current();
        form.nationalIdInput.setText(NATIONAL_CODE);
        form.documentNumberInput.setText("1234567890");
        form.yearInput.setText("1370");
        form.monthInput.setText("01");
        form.dayInput.setText("01");
        form.submitButton.performClick();
        // A complete card form goes straight to face recognition.
        assertEquals(R.id.face_recognition_fragment, nav.getCurrentDestination().getId());
        answer(Activity.RESULT_OK, authenticated(true));
        // In authentication, success finishes the activity with RESULT_OK and returns the token
        // and national code instead of navigating.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("IS_AUTHENTICATED", false));
        assertEquals("face-token", result.getStringExtra("AUTHENTICATION_REFERENCE_TOKEN"));
        assertEquals(NATIONAL_CODE, result.getStringExtra("NATIONAL_CODE"));
        // No person information is left in EnrollmentState after the authentication flow.
        assertNull(EnrollmentState.INSTANCE.personInfoState.getValue());
    }

    @Test
    public void eachOutcomeOfTheFaceCheckShowsItsMessageOrEndsTheFlow() throws Exception {
        open(EIDAuthenticateActivity.class, null, "commission");
        show(R.id.face_recognition_fragment, null);

        // A failed check only shows a toast and leaves the screen in place, so further answers can
        // follow.
        answer(Activity.RESULT_OK, authenticated(false));
        assertEquals(text(R.string.authentication_failed), ShadowToast.getTextOfLatestToast());
        // Known error codes map to their own strings; an answer with no code falls back to the
        // generic error.
        answer(Activity.RESULT_CANCELED, new Intent().putExtra("ERROR_CODE", "20"));
        assertEquals(text(R.string.face_error_code_20), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.face_recognition_fragment, nav.getCurrentDestination().getId());
        answer(Activity.RESULT_CANCELED, new Intent());
        assertEquals(text(R.string.face_recognition_error), ShadowToast.getTextOfLatestToast());

        // an invalid commission token ends the flow with the eID error
        answer(Activity.RESULT_CANCELED, new Intent().putExtra("ERROR_CODE", "16"));
        // Of the outcomes tried here, only error 16 finishes the activity, with RESULT_CANCELED
        // and error code 7 in the result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("7", shadowOf(activity).getResultIntent().getStringExtra("ERROR_CODE"));
    }
}
