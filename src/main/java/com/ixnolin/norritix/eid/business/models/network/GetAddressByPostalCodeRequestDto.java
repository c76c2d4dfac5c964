/*
 * Immutable Gson request body asking for an address by postal code, sent together with the
 * national code and authentication reference token.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class GetAddressByPostalCodeRequestDto {
    /**
     * Values are stored as given, with no null or format checks; the parameter order is national
     * code, then token, then postal code.
     */
    public GetAddressByPostalCodeRequestDto(String nationalCode, String authenticationReferenceToken, String postalCode) {
        this.nationalCode = nationalCode;
        this.authenticationReferenceToken = authenticationReferenceToken;
        this.postalCode = postalCode;
    }

    @SerializedName("nationalCode")
    private final String nationalCode;
    @SerializedName("authenticationReferenceToken")
    private final String authenticationReferenceToken;
    @SerializedName("postalCode")
    private final String postalCode;

    public String getAuthenticationReferenceToken() {
        return authenticationReferenceToken;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
