/*
 * A province entry from the server holding its numeric code and its name, which are 0 and null
 * when missing.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class ProvinceMetadata {
    @SerializedName("code")
    private int code;
    @SerializedName("name")
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
