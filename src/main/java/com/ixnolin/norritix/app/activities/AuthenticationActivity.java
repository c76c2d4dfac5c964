/*
 * Configures the shared FaceetActivity flow for authentication by supplying the navigation graph
 * and the destination ids for its guide, analyzer, error, camera and result screens. When the flow
 * ends, onResult and onFailure both clear the static capturedBitmap, so it is not held after the
 * flow.
 */
package com.ixnolin.norritix.app.activities;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import activities.FaceetActivity;

import authresources.AuthenticationDestinations;
import authresources.AuthenticationGraphs;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

public final class AuthenticationActivity extends FaceetActivity {
    /**
     * Static, so it is shared by every instance and outlives the activity until one of the
     * callbacks below sets it to null.
     */
    public static Bitmap capturedBitmap;

    @Override
    public final int getGuideFragmentId() {
        return AuthenticationDestinations.guideFragment;
    }

    @Override
    public final int getAnalyzerFragmentId() {
        return AuthenticationDestinations.analyzerFragment;
    }

    @Override
    public final int getNavigationGraphId() {
        return AuthenticationGraphs.authenticationGraph;
    }

    @Override
    public final int getErrorFragmentId() {
        return AuthenticationDestinations.errorFragment;
    }

    @Override
    public final int getCameraFragmentId() {
        return AuthenticationDestinations.cameraFragment;
    }

    @Override
    public final int getResultFragmentId() {
        return AuthenticationDestinations.resultFragment;
    }

    @NonNull
    @Override
    public final String getActivityTag() {
        return "AuthenticationActivity";
    }

    /**
     * Returns RESULT_OK even when authenticated is false; the caller reads the outcome from the
     * IS_AUTHENTICATED extra and the token from AUTHENTICATION_REFERENCE_TOKEN.
     */
    @Override
    public final void onResult(boolean authenticated, String referenceToken) {
        capturedBitmap = null;
        Intent intent = new Intent();
        intent.putExtra("IS_AUTHENTICATED", authenticated);
        intent.putExtra("AUTHENTICATION_REFERENCE_TOKEN", referenceToken);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onFailure(String tag, NorritixException exception) {
        capturedBitmap = null;
        super.onFailure(tag, exception);
    }
}
