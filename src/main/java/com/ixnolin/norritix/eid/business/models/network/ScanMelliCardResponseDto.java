/*
 * Mutable Gson response body holding three strings, a birthdate, a card serial and a national
 * code; each has a plain getter and setter, and a value missing from the JSON stays null.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class ScanMelliCardResponseDto {

    /**
     * The JSON key is birthDate, with a capital D.
     */
    @SerializedName("birthDate")
    private String birthdate;
    @SerializedName("nationalCardSerial")
    private String serial;
    /**
     * The SerializedName keys differ from the Java names: ssn maps to "nationalCode" and serial to
     * "nationalCardSerial".
     */
    @SerializedName("nationalCode")
    private String ssn;

    public String getBirthdate() {
        return birthdate;
    }

    public String getSerial() {
        return serial;
    }

    public String getSsn() {
        return ssn;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }
}
