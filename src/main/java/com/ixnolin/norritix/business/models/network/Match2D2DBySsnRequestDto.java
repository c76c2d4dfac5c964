package com.ixnolin.norritix.business.models.network;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for matching by national card. SerializedName fixes the wire keys, so ssn goes out as
 * nationalCode and renaming fields leaves the JSON unchanged.
 */
public final class Match2D2DBySsnRequestDto {

    @SerializedName("nationalCode")
    private final String ssn;
    @SerializedName("livenessReferenceToken")
    private final String livenessReferenceToken;
    @SerializedName("nationalCardSerialNumber")
    private final String nationalCardSerialNumber;

    public Match2D2DBySsnRequestDto(String ssn, String livenessReferenceToken, String nationalCardSerialNumber) {
        this.ssn = ssn;
        this.livenessReferenceToken = livenessReferenceToken;
        this.nationalCardSerialNumber = nationalCardSerialNumber;
    }

    public String getLivenessReferenceToken() {
        return livenessReferenceToken;
    }

    public String getNationalCardSerialNumber() {
        return nationalCardSerialNumber;
    }

    public String getSsn() {
        return ssn;
    }
}
