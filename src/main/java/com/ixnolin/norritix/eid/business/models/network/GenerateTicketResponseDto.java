package com.ixnolin.norritix.eid.business.models.network;

import md.c_2;

public final class GenerateTicketResponseDto {

    public long getRemainingTimeUntilExpiration() {
        return remainingTimeUntilExpiration;
    }

    public void setRemainingTimeUntilExpiration(long remainingTimeUntilExpiration) {
        this.remainingTimeUntilExpiration = remainingTimeUntilExpiration;
    }

    /**
     * Stays 0 until set. This class does not fix the unit.
     */
    @c_2("remainingTimeUntilExpiration")
    private long remainingTimeUntilExpiration;
}
