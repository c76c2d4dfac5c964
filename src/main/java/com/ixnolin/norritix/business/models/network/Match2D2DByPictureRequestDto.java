package com.ixnolin.norritix.business.models.network;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for matching by picture. SerializedName sets the wire keys, so ssn is sent as
 * nationalCode and userImage as picture.
 */
public final class Match2D2DByPictureRequestDto {

    @SerializedName("nationalCode")
    private final String ssn;
    @SerializedName("livenessReferenceToken")
    private final String livenessReferenceToken;
    @SerializedName("picture")
    private final String userImage;

    public Match2D2DByPictureRequestDto(String ssn, String livenessReferenceToken, String userImage) {
        this.ssn = ssn;
        this.livenessReferenceToken = livenessReferenceToken;
        this.userImage = userImage;
    }

    public String getLivenessReferenceToken() {
        return livenessReferenceToken;
    }

    public String getSsn() {
        return ssn;
    }

    public String getUserImage() {
        return userImage;
    }
}
