/*
 * Immutable Gson request body sending a national code, mobile number and ticket under keys of the
 * same names; it shares the first two fields and their keys with GenerateTicketRequestDto and adds
 * the ticket string.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class ValidateTicketAndShahkarRequestDto {

    public ValidateTicketAndShahkarRequestDto(String nationalCode, String mobileNumber, String ticket) {
        this.nationalCode = nationalCode;
        this.mobileNumber = mobileNumber;
        this.ticket = ticket;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public String getTicket() {
        return ticket;
    }

    @SerializedName("nationalCode")
    private final String nationalCode;
    @SerializedName("mobileNumber")
    private final String mobileNumber;
    @SerializedName("ticket")
    private final String ticket;

}
