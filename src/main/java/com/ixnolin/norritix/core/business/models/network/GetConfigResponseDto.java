/*
 * Gson fills livenessConfig from the "liveness" key; if that key is absent the getter returns
 * null.
 */
package com.ixnolin.norritix.core.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class GetConfigResponseDto {
    @SerializedName("liveness")
    private LivenessConfigDto livenessConfig;

    public LivenessConfigDto getLivenessConfig() {
        return livenessConfig;
    }
}
