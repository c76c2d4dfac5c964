package com.ixnolin.norritix.eid.business.models.network;

import app.eid.AuthenticationRequest;

import com.ixnolin.norritix.eid.business.models.CertificateType;

/**
 * Adds a signing request and a certificate type to the inherited national code and token. No field
 * here carries a SerializedName annotation.
 */
public final class IssueCertificateRequestDto extends AuthenticationRequest {

    public IssueCertificateRequestDto(String nationalCode, String authenticationReferenceToken, String certificateSigningRequest, CertificateType certificateType) {
        super(authenticationReferenceToken, nationalCode);
        this.certificateSigningRequest = certificateSigningRequest;
        this.certificateType = certificateType;
    }

    private final String certificateSigningRequest;
    private final CertificateType certificateType;

    public String getCertificateSigningRequest() {
        return certificateSigningRequest;
    }

    public CertificateType getCertificateType() {
        return certificateType;
    }
}
