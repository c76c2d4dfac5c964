/*
 * Gson sets the certificate String from the answer; it is null if the key is absent.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class IssueCertificateResponseDto {
    @SerializedName("certificate")
    private String certificate;

    public String getCertificate() {
        return certificate;
    }
}
