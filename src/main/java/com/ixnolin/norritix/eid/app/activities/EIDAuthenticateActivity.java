/*
 * Ends an ID-card authentication flow and returns its outcome to the caller as activity result
 * extras. Results arrive through onNewIntent either as an error pair, which becomes
 * RESULT_CANCELED, or as an authentication flag and reference token. The latter are returned with
 * RESULT_OK, together with the national code taken from the shared enrollment state. Every exit
 * path sets the result, finishes, then calls finishFlow to clear the shared singleton state so a
 * later flow starts empty.
 */
package com.ixnolin.norritix.eid.app.activities;

import app.eid.AppRepository;
import app.eid.EnrollmentState;
import app.eid.PersonInfo;
import app.eid.ResourceState;
import app.eid2.EidActivity;

import android.app.Activity;
import android.content.Intent;

import java.util.Objects;

import resources.NavDestinationIds;

public final class EIDAuthenticateActivity extends EidActivity {
    @Override
    public final int getManualEntryDestinationId() {
        // the start destination when the licence does not allow OCR
        return NavDestinationIds.manualEntry;
    }

    @Override
    public final int getNavGraphId() {
        return NavDestinationIds.eidAuthenticate;
    }

    @Override
    public final void finishFlow() {
        EnrollmentState enrollmentState = EnrollmentState.INSTANCE;
        enrollmentState.frontCardImage.setValue(null);
        enrollmentState.rearCardImage.setValue(null);
        enrollmentState.personInfoState.setValue(null);
        AppRepository.instance.ticketInfoState.setValue(null);
    }

    @Override
    public final void cancelFlow() {
        // Returns a not-authenticated RESULT_OK with null token and national code.
        final Intent resultIntent = new Intent();
        resultIntent.putExtra("IS_AUTHENTICATED", false);
        resultIntent.putExtra("AUTHENTICATION_REFERENCE_TOKEN", (String) null);
        resultIntent.putExtra("NATIONAL_CODE", (String) null);

        setResult(Activity.RESULT_OK, resultIntent);

        finish();
        finishFlow();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The error check comes first, so an intent carrying both error and success extras is
        // reported as an error.
        if (intent.hasExtra("ERROR_CODE") && intent.hasExtra("ERROR_MESSAGE")) {
            final String errorCode = intent.getStringExtra("ERROR_CODE");
            final String errorMessage = intent.getStringExtra("ERROR_MESSAGE");

            final Intent resultIntent = new Intent();
            resultIntent.putExtra("ERROR_CODE", errorCode);
            resultIntent.putExtra("ERROR_MESSAGE", errorMessage);

            setResult(Activity.RESULT_CANCELED, resultIntent);

            finish();
            finishFlow();
        } else if (intent.hasExtra("IS_AUTHENTICATED") && intent.hasExtra("AUTHENTICATION_REFERENCE_TOKEN")) {
            // hasExtra already confirmed the key, so the true default applies only if the extra is
            // not a boolean.
            final boolean isAuthenticated = intent.getBooleanExtra("IS_AUTHENTICATED", true);
            final String refToken = intent.getStringExtra("AUTHENTICATION_REFERENCE_TOKEN");

            // The national code must be read here, before finishFlow clears personInfoState;
            // requireNonNull throws if person info was never loaded.
            final ResourceState personInfoState = EnrollmentState.INSTANCE.personInfoState.getValue();
            Objects.requireNonNull(personInfoState);
            final String nationalCode = ((PersonInfo) personInfoState.data).getNationalCode();

            final Intent resultIntent = new Intent();
            resultIntent.putExtra("IS_AUTHENTICATED", isAuthenticated);
            resultIntent.putExtra("AUTHENTICATION_REFERENCE_TOKEN", refToken);
            resultIntent.putExtra("NATIONAL_CODE", nationalCode);

            setResult(Activity.RESULT_OK, resultIntent);

            finish();
            finishFlow();
        }
    }
}
