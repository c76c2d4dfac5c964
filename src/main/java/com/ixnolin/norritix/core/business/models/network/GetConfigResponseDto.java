package com.ixnolin.norritix.core.business.models.network;

import serialization.JsonName;

public final class GetConfigResponseDto {
    @JsonName("liveness")
    private LivenessConfigDto livenessConfig;

    public LivenessConfigDto getLivenessConfig() {
        return livenessConfig;
    }
}
