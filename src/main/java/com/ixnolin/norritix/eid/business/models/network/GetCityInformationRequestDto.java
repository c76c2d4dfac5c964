/*
 * Mutable request body; stateCode is written as 0 unless setStateCode is called before Gson
 * serializes it.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class GetCityInformationRequestDto {
    @SerializedName("stateCode")
    private int stateCode;

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }
}
