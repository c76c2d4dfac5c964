package com.ixnolin.norritix.eid.business.models.network;

import md.c_2;

/**
 * Both fields are final and set only here, with no format check on the national code or mobile
 * number.
 */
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

    @c_2("nationalCode")
    private final String nationalCode;
    @c_2("mobileNumber")
    private final String mobileNumber;
}
