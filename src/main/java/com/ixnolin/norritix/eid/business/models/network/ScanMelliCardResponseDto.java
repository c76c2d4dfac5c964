package com.ixnolin.norritix.eid.business.models.network;

import md.c_2;

public final class ScanMelliCardResponseDto {

    @c_2("birthDate")
    private String birthdate;
    @c_2("nationalCardSerial")
    private String serial;
    /**
     * The c_2 names differ from the Java names: ssn maps to "nationalCode" and serial to
     * "nationalCardSerial".
     */
    @c_2("nationalCode")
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
