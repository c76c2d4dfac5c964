/*
 * Immutable Gson request body with a front and a rear image, each passed as a String under the
 * keys frontImage and rearImage; no encoding is applied here.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class ScanMelliCardRequestDto {
    public ScanMelliCardRequestDto(String frontImage, String rearImage) {
        this.frontImage = frontImage;
        this.rearImage = rearImage;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public String getRearImage() {
        return rearImage;
    }

    @SerializedName("frontImage")
    private final String frontImage;
    @SerializedName("rearImage")
    private final String rearImage;
}
