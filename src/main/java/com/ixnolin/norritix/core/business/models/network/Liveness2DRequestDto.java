/*
 * Request body for a 2D liveness check: an audit trail image string, the user's ssn sent under the
 * JSON key nationalCode, and the camera size. All three fields are fixed at construction and
 * exposed read-only.
 */
package com.ixnolin.norritix.core.business.models.network;

import com.google.gson.annotations.SerializedName;

public class Liveness2DRequestDto {
    @SerializedName("auditTrailImage")
    private final String auditTrailImage;

    @SerializedName("nationalCode")
    private final String ssn;

    @SerializedName("cameraSize")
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
