package com.ixnolin.norritix.eid.business.models.network;

import app.eid.AuthenticationRequest;

import md.c_2;

public final class GetCustomerInformationRequestDto extends AuthenticationRequest {

    public GetCustomerInformationRequestDto(String nationalCode, String authenticationReferenceToken, String cardSerial, String birthdate) {
        super(nationalCode, authenticationReferenceToken);
        this.cardSerial = cardSerial;
        this.birthdate = birthdate;
    }

    /**
     * Unlike birthdate, this field has no c_2 annotation. The birthdate annotation uses
     * "birthDate", with a capital D.
     */
    private String cardSerial;
    @c_2("birthDate")
    private String birthdate;

    public String getBirthdate() {
        return birthdate;
    }

    public String getCardSerial() {
        return cardSerial;
    }


}
