/*
 * A city entry filled by Gson with code, name and stateCode, the same key the city request sends.
 * Fields stay 0 or null when absent.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class CityMetadata {
    @SerializedName("code")
    private int code;
    @SerializedName("name")
    private String name;
    @SerializedName("stateCode")
    private int stateCode;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getStateCode() {
        return stateCode;
    }
}
