/*
 * Gson sets living and livenessReferenceToken from the JSON. An absent key leaves false or null,
 * so a missing verdict reads as not living.
 */
package com.ixnolin.norritix.core.business.models.network;

import com.google.gson.annotations.SerializedName;

/**
 * Answer body of a 2D liveness check: the verdict and the token that refers to this check.
 */
public class Liveness2DResponseDto {
    @SerializedName("isLiving")
    private boolean living;

    @SerializedName("livenessReferenceToken")
    private String livenessReferenceToken;

    public boolean isLiving() {
        return living;
    }

    public String getLivenessReferenceToken() {
        return livenessReferenceToken;
    }
}
