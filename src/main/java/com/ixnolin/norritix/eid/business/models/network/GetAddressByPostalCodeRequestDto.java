package com.ixnolin.norritix.eid.business.models.network;

import md.c_2;

public final class GetAddressByPostalCodeRequestDto {
    /**
     * Three String parameters stored unchecked, nulls included. A swapped call still compiles, so
     * keep the order: national code, token, postal code.
     */
    public GetAddressByPostalCodeRequestDto(String nationalCode, String authenticationReferenceToken, String postalCode) {
        this.nationalCode = nationalCode;
        this.authenticationReferenceToken = authenticationReferenceToken;
        this.postalCode = postalCode;
    }

    @c_2("nationalCode")
    private final String nationalCode;
    @c_2("authenticationReferenceToken")
    private final String authenticationReferenceToken;
    @c_2("postalCode")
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
