package com.ixnolin.norritix.eid.business.models.network;

import md.c_2;

public final class ValidateTicketAndShahkarRequestDto {

    /**
     * Three String parameters in the order national code, mobile number, ticket. A swapped call
     * still compiles.
     */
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

    @c_2("nationalCode")
    private final String nationalCode;
    @c_2("mobileNumber")
    private final String mobileNumber;
    @c_2("ticket")
    private final String ticket;

}
