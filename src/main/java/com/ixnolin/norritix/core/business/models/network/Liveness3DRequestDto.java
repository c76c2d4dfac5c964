/*
 * Request body for a 3D liveness check, matching the 2D body plus a faceModels string. Gson maps
 * ssn to nationalCode, and all four fields are fixed at construction.
 */
package com.ixnolin.norritix.core.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class Liveness3DRequestDto {
    @SerializedName("faceModels")
    private final String faceModels;

    @SerializedName("auditTrailImage")
    private final String auditTrailImage;

    /**
     * The JSON name differs from the field name, so renaming the field does not change the wire
     * format.
     */
    @SerializedName("nationalCode")
    private final String ssn;

    @SerializedName("cameraSize")
    private final CameraSizeRequestDto cameraSize;

    public Liveness3DRequestDto(String faceModels, String auditTrailImage, String ssn, CameraSizeRequestDto cameraSize) {
        this.faceModels = faceModels;
        this.auditTrailImage = auditTrailImage;
        this.ssn = ssn;
        this.cameraSize = cameraSize;
    }

    public String getAuditTrailImage() {
        return auditTrailImage;
    }

    public CameraSizeRequestDto getCameraSize() {
        return cameraSize;
    }

    public String getFaceModels() {
        return faceModels;
    }

    public String getSsn() {
        return ssn;
    }
}
