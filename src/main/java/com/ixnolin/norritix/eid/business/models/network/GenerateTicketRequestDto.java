/*
 * Immutable Gson request body pairing a national code with a mobile number under the keys
 * nationalCode and mobileNumber; both values are stored as given, without checks.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class GenerateTicketRequestDto {

    public GenerateTicketRequestDto(String nationalCode, String mobileNumber) {
        this.nationalCode = nationalCode;
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    @SerializedName("nationalCode")
    private final String nationalCode;
    @SerializedName("mobileNumber")
    private final String mobileNumber;
}
