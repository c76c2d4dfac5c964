/*
 * Shows the outcome screen at the end of a flow and sends the result back up to the parent
 * activity. Whether the launch extras hold a reference token decides which icon and text are
 * visible and the success flag sent back. The done button and the back key take the same path:
 * build the parent intent, add extras keyed by device type using the names the flow activities
 * read in onNewIntent, and navigate up to it.
 */
package com.ixnolin.norritix.eid.app.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NavUtils;

import com.ixnolin.norritix.eid.business.models.DeviceType;

import java.util.Objects;

import resources.IdResources;
import resources.LayoutIds;
import resources.ThemeIds;

public final class ProcessFinishedActivity extends AppCompatActivity {
    public AppCompatButton doneButton;
    public AppCompatImageView successIcon;
    public AppCompatImageView failureIcon;
    public AppCompatTextView successText;
    public AppCompatTextView failureText;
    /**
     * Null means the process failed; any non-null value, even an empty one, counts as verified.
     */
    public String referenceToken;

    @Override
    public final void onBackPressed() {
        // requireNonNull throws if no parent activity is declared for this one, so navigating back
        // depends on that declaration.
        final Intent intent = NavUtils.getParentActivityIntent(this);
        Objects.requireNonNull(intent);
        final boolean isVerified = this.referenceToken != null;
        // Cashless devices return the authentication flag and token; other types return only the
        // enrollment flag.
        if (DeviceType.valueOf("smartphone".toUpperCase()) == DeviceType.CASHLESS) {
            intent.putExtra("IS_AUTHENTICATED", isVerified);
            intent.putExtra("AUTHENTICATION_REFERENCE_TOKEN", this.referenceToken);
        } else {
            intent.putExtra("IS_ENROLLED", isVerified);
        }
        NavUtils.navigateUpTo(this, intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.eid_result);
        // getExtras must be non-null here; a missing token key gives null and so the failure view.
        this.referenceToken = this.getIntent().getExtras().getString("ARG_AUTHENTICATION_REFERENCE_TOKEN");
        this.initViews();
    }

    public final void initViews() {
        this.doneButton = this.findViewById(IdResources.doneButton);
        this.successIcon = this.findViewById(IdResources.successIcon);
        this.failureIcon = this.findViewById(IdResources.failureIcon);
        this.successText = this.findViewById(IdResources.successText);
        this.failureText = this.findViewById(IdResources.failureText);

        // Success and failure views are toggled as pairs so only one outcome is visible at a time.
        if (this.referenceToken == null) {
            this.successIcon.setVisibility(View.INVISIBLE);
            this.successText.setVisibility(View.INVISIBLE);
            this.failureIcon.setVisibility(View.VISIBLE);
            this.failureText.setVisibility(View.VISIBLE);
        } else {
            this.failureIcon.setVisibility(View.INVISIBLE);
            this.failureText.setVisibility(View.INVISIBLE);
            this.successIcon.setVisibility(View.VISIBLE);
            this.successText.setVisibility(View.VISIBLE);
        }
        this.doneButton.setOnClickListener(this::onDoneClicked);
    }

    public final void onDoneClicked(View view) {
        final Intent intent = NavUtils.getParentActivityIntent(this);
        Objects.requireNonNull(intent);
        final boolean isVerified = this.referenceToken != null;
        if (DeviceType.valueOf("smartphone".toUpperCase()) == DeviceType.CASHLESS) {
            intent.putExtra("IS_AUTHENTICATED", isVerified);
            intent.putExtra("AUTHENTICATION_REFERENCE_TOKEN", this.referenceToken);
        } else {
            intent.putExtra("IS_ENROLLED", isVerified);
        }
        NavUtils.navigateUpTo(this, intent);
    }

    @Override
    public final Resources.Theme getTheme() {
        final Resources.Theme theme = super.getTheme();
        // Passing true makes the EID theme's attributes override ones already set on the base
        // theme; this runs on every getTheme call.
        theme.applyStyle(ThemeIds.Theme_Norritix_EID, true);
        return theme;
    }
}
