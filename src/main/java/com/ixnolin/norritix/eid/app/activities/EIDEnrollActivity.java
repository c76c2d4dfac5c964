/*
 * Hosts the enrollment flow and returns its outcome to the calling activity. The certificate type
 * comes from the launch intent. Later results arrive through onNewIntent as an error pair
 * (RESULT_CANCELED), an enrollment flag, or an authentication flag with a reference token (both
 * RESULT_OK), and cancelFlow returns a negative result chosen by device type. Each exit sets the
 * result, finishes, then runs finishFlow, which empties the shared card, person, ticket, signature
 * and enrollment singletons and stops any running ticket countdown.
 */
package com.ixnolin.norritix.eid.app.activities;

import app.eid.AppRepository;
import app.eid.SignatureImage;
import app.eid.EnrollRepository;
import app.eid.EnrollmentState;
import app.eid.TicketRepository;
import app.eid2.EidActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.ixnolin.norritix.eid.business.models.CertificateType;
import com.ixnolin.norritix.eid.business.models.DeviceType;

import resources.NavDestinationIds;

public final class EIDEnrollActivity extends EidActivity {
    /**
     * Null when the launch intent has no CERTIFICATE_TYPE extra; it is set in onCreate, so it is
     * not available before that.
     */
    public CertificateType certificateType;

    @Override
    public final int getManualEntryDestinationId() {
        // the start destination when the licence does not allow OCR
        return NavDestinationIds.manualEntry;
    }

    @Override
    public final int getNavGraphId() {
        return NavDestinationIds.eidEnroll;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        certificateType = (CertificateType) getIntent().getSerializableExtra("CERTIFICATE_TYPE");
    }

    /**
     * Whether the one-time code may only come from the SMS. No setting of this SDK locks it, so
     * the code can always be typed as well.
     */
    public final boolean isCodeInputLocked() {
        return false;
    }

    @Override
    public final void finishFlow() {
        EnrollmentState enrollmentState = EnrollmentState.INSTANCE;
        enrollmentState.frontCardImage.setValue(null);
        enrollmentState.rearCardImage.setValue(null);
        enrollmentState.personInfoState.setValue(null);
        AppRepository.instance.ticketInfoState.setValue(null);
        SignatureImage.INSTANCE.image = null;
        TicketRepository ticketRepo = TicketRepository.instance;
        // The timer is cancelled before being dropped; otherwise it would keep ticking and firing
        // its callbacks after the flow has ended.
        CountDownTimer countDownTimer = ticketRepo.countdownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            ticketRepo.countdownTimer = null;
        }
        ticketRepo.generateTicketState.setValue(null);
        ticketRepo.remainingSeconds.setValue(null);
        ticketRepo.validateTicketState.setValue(null);
        final EnrollRepository enrollRepo = EnrollRepository.instance;
        enrollRepo.selectedProvince.setValue(null);
        enrollRepo.selectedCity.setValue(null);
        enrollRepo.selectedAddressType.setValue(null);
        enrollRepo.postalAddressState.setValue(null);
        enrollRepo.foreignNamesState.setValue(null);
        enrollRepo.enrollResultState.setValue(null);
        // Dropping the form keeps the repository from holding on to the entered data after the
        // flow ends.
        enrollRepo.form = null;
    }

    @Override
    public final void cancelFlow() {
        // The device type is resolved from the name "smartphone", upper-cased to match the enum
        // constant SMARTPHONE. Smartphones report not enrolled; other types report not
        // authenticated with an empty token.
        if (DeviceType.valueOf("smartphone".toUpperCase()) == DeviceType.SMARTPHONE) {
            final Intent resultIntent = new Intent();
            resultIntent.putExtra("IS_ENROLLED", false);

            setResult(Activity.RESULT_OK, resultIntent);

            finish();
            finishFlow();
        } else {
            // Unlike EIDAuthenticateActivity, which sends a null token, this branch sends an empty
            // string.
            final Intent resultIntent = new Intent();
            resultIntent.putExtra("IS_AUTHENTICATED", false);
            resultIntent.putExtra("AUTHENTICATION_REFERENCE_TOKEN", "");

            setResult(Activity.RESULT_OK, resultIntent);

            finish();
            finishFlow();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Checked first, so an error pair wins over any result extras in the same intent.
        if (intent.hasExtra("ERROR_CODE") && intent.hasExtra("ERROR_MESSAGE")) {
            final String errorCode = intent.getStringExtra("ERROR_CODE");
            final String errorMessage = intent.getStringExtra("ERROR_MESSAGE");

            final Intent resultIntent = new Intent();
            resultIntent.putExtra("ERROR_CODE", errorCode);
            resultIntent.putExtra("ERROR_MESSAGE", errorMessage);

            setResult(Activity.RESULT_CANCELED, resultIntent);

            finish();
            finishFlow();
        } else if (intent.hasExtra("IS_ENROLLED")) {
            // The true default matters only if the extra is not a boolean, since hasExtra
            // confirmed the key.
            final boolean isEnrolled = intent.getBooleanExtra("IS_ENROLLED", true);
            final Intent resultIntent = new Intent();
            resultIntent.putExtra("IS_ENROLLED", isEnrolled);

            setResult(Activity.RESULT_OK, resultIntent);
            finish();
            finishFlow();
        } else if (intent.hasExtra("IS_AUTHENTICATED") && intent.hasExtra("AUTHENTICATION_REFERENCE_TOKEN")) {
            // An intent matching none of the three branches leaves the activity open with no
            // result set.
            final boolean isAuthenticated = intent.getBooleanExtra("IS_AUTHENTICATED", true);
            final String refToken = intent.getStringExtra("AUTHENTICATION_REFERENCE_TOKEN");

            final Intent resultIntent = new Intent();
            resultIntent.putExtra("IS_AUTHENTICATED", isAuthenticated);
            resultIntent.putExtra("AUTHENTICATION_REFERENCE_TOKEN", refToken);

            setResult(Activity.RESULT_OK, resultIntent);

            finish();
            finishFlow();
        }
    }
}
