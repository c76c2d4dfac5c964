/*
 * Gson response body with a single long, remainingTimeUntilExpiration; if the key is absent from
 * the JSON, the field keeps Java's default of zero.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class GenerateTicketResponseDto {

    public long getRemainingTimeUntilExpiration() {
        return remainingTimeUntilExpiration;
    }

    public void setRemainingTimeUntilExpiration(long remainingTimeUntilExpiration) {
        this.remainingTimeUntilExpiration = remainingTimeUntilExpiration;
    }

    @SerializedName("remainingTimeUntilExpiration")
    private long remainingTimeUntilExpiration;
}
