package com.ixnolin.norritix.core.business.models.network;

import serialization.JsonName;

/**
 * Liveness thresholds. Each field starts at the default shown, and the JSON keys match the field
 * names.
 */
public final class LivenessConfigDto {
    @JsonName("minimumAccelerationThreshold")
    private float minimumAccelerationThreshold = 0.075f;

    @JsonName("minimumLaplacianThreshold")
    private int minimumLaplacianThreshold = 150;

    @JsonName("minimumAuditTrailFaceWidth")
    private int minimumAuditTrailFaceWidth = 300;

    @JsonName("minimumAuditTrailFaceHeight")
    private int minimumAuditTrailFaceHeight = 300;

    @JsonName("desiredAuditTrailImageResolution")
    private float desiredAuditTrailImageResolution = 0.7f;

    @JsonName("minimumCameraResolution")
    private float minimumCameraResolution = 0.3f;

    @JsonName("minimumFaceDetectionConfidence")
    private float minimumFaceDetectionConfidence = 0.5f;

    @JsonName("timerDurationInMilliseconds")
    private int timerDurationInMilliseconds = 20000;

    public float getDesiredAuditTrailImageResolution() {
        return desiredAuditTrailImageResolution;
    }

    public float getMinimumAccelerationThreshold() {
        return minimumAccelerationThreshold;
    }

    public int getMinimumAuditTrailFaceHeight() {
        return minimumAuditTrailFaceHeight;
    }

    public int getMinimumAuditTrailFaceWidth() {
        return minimumAuditTrailFaceWidth;
    }

    public float getMinimumCameraResolution() {
        return minimumCameraResolution;
    }

    public float getMinimumFaceDetectionConfidence() {
        return minimumFaceDetectionConfidence;
    }

    public int getMinimumLaplacianThreshold() {
        return minimumLaplacianThreshold;
    }

    public int getTimerDurationInMilliseconds() {
        return timerDurationInMilliseconds;
    }
}
