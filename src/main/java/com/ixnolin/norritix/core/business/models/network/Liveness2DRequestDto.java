package com.ixnolin.norritix.core.business.models.network;

import serialization.JsonName;

/**
 * Request body for a 2D liveness check.
 */
public class Liveness2DRequestDto {
    @JsonName("auditTrailImage")
    private final String auditTrailImage;

    /**
     * The SSN is sent under the JSON key "nationalCode", not "ssn".
     */
    @JsonName("nationalCode")
    private final String ssn;

    @JsonName("cameraSize")
    private final CameraSizeRequestDto cameraSize;

    public Liveness2DRequestDto(String auditTrailImage, String ssn, CameraSizeRequestDto cameraSize) {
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

    public String getSsn() {
        return ssn;
    }
}
