package com.ixnolin.norritix.core.business.models.network;

import serialization.JsonName;

/**
 * Request body for a 3D liveness check. It holds the same fields as the 2D request plus
 * faceModels.
 */
public final class Liveness3DRequestDto {
    @JsonName("faceModels")
    private final String faceModels;

    @JsonName("auditTrailImage")
    private final String auditTrailImage;

    /**
     * The SSN is sent under the JSON key "nationalCode", not "ssn".
     */
    @JsonName("nationalCode")
    private final String ssn;

    @JsonName("cameraSize")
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
