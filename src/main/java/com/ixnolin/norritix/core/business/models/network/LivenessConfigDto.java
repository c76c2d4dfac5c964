/*
 * Liveness thresholds read from the config response by Gson, each with a default in its field
 * initializer. The class has only the implicit no-argument constructor, so Gson runs those
 * initializers first and any key the server omits keeps its default. For example, a body holding
 * only minimumLaplacianThreshold 200 yields 200 for that field and 0.075 for
 * minimumAccelerationThreshold. Getters expose the values read-only.
 */
package com.ixnolin.norritix.core.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class LivenessConfigDto {
    @SerializedName("minimumAccelerationThreshold")
    private float minimumAccelerationThreshold = 0.075f;

    @SerializedName("minimumLaplacianThreshold")
    private int minimumLaplacianThreshold = 150;

    @SerializedName("minimumAuditTrailFaceWidth")
    private int minimumAuditTrailFaceWidth = 300;

    @SerializedName("minimumAuditTrailFaceHeight")
    private int minimumAuditTrailFaceHeight = 300;

    @SerializedName("desiredAuditTrailImageResolution")
    private float desiredAuditTrailImageResolution = 0.7f;

    @SerializedName("minimumCameraResolution")
    private float minimumCameraResolution = 0.3f;

    @SerializedName("minimumFaceDetectionConfidence")
    private float minimumFaceDetectionConfidence = 0.5f;

    /**
     * The default of 20000 milliseconds is a 20 second timer.
     */
    @SerializedName("timerDurationInMilliseconds")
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
