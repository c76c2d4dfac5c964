package com.ixnolin.norritix.eid.business.models.network;

import app.eid.AuthenticationRequest;

import com.google.gson.annotations.SerializedName;

public final class GetCustomerInformationRequestDto extends AuthenticationRequest {

    public GetCustomerInformationRequestDto(String nationalCode, String authenticationReferenceToken, String cardSerial, String birthdate) {
        super(authenticationReferenceToken, nationalCode);
        this.cardSerial = cardSerial;
        this.birthdate = birthdate;
    }

    /**
     * Unlike birthdate, this field has no SerializedName annotation. The birthdate annotation uses
     * "birthDate", with a capital D.
     */
    private String cardSerial;
    @SerializedName("birthDate")
    private String birthdate;

    public String getBirthdate() {
        return birthdate;
    }

    public String getCardSerial() {
        return cardSerial;
    }


}
