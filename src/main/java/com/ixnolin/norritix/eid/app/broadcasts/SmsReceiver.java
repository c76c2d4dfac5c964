/*
 * Filters incoming broadcasts by action and takes the Status out of the extras. Only on SUCCESS
 * does it pass EXTRA_CONSENT_INTENT to the listener field.
 */
package com.ixnolin.norritix.eid.app.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.function.Consumer;

/**
 * Receives Play services' SMS_RETRIEVED broadcast of the SMS User Consent API and hands the
 * consent intent to the listener; a timeout or any other status is dropped.
 */
public final class SmsReceiver extends BroadcastReceiver {
    /**
     * Public and can be set at any time; while it is null, a consent intent that arrives is
     * dropped.
     */
    public Consumer<Intent> listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) return;
        Bundle extras = intent.getExtras();
        // Null extras give a null status, which makes the next line return, so extras is always
        // non-null when the consent intent is read.
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) return;
        Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
        if (consentIntent != null && listener != null) {
            listener.accept(consentIntent);
        }
    }
}
