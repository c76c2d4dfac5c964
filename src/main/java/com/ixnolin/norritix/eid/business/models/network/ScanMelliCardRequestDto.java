package com.ixnolin.norritix.eid.business.models.network;

import md.c_2;

public final class ScanMelliCardRequestDto {
    /**
     * Front image first, rear second. Both are Strings, so a swapped call compiles.
     */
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

    @c_2("frontImage")
    private final String frontImage;
    @c_2("rearImage")
    private final String rearImage;
}
