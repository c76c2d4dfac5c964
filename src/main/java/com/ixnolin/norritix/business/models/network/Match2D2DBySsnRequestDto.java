package com.ixnolin.norritix.business.models.network;

import json.JsonName;

/**
 * Request body for matching by national card. JsonName fixes the wire keys, so ssn goes out as
 * nationalCode and renaming fields leaves the JSON unchanged.
 */
public final class Match2D2DBySsnRequestDto {

    @JsonName("nationalCode")
    private final String ssn;
    @JsonName("livenessReferenceToken")
    private final String livenessReferenceToken;
    @JsonName("nationalCardSerialNumber")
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
