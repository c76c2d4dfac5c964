/*
 * Immutable holder of a person's Persian names and contact details, set in one constructor call
 * and read through getters; validate checks only the two name fields.
 */
package com.ixnolin.norritix.eid.business.models;

import app.eid.InputPatterns;

import com.ixnolin.norritix.eid.business.exceptions.InvalidDataException;

public class EtemadInformationDto {
    private final String persianFirstName;
    private final String persianLastName;
    private final String email;
    private final String address;
    private final String phoneNumber;
    private final String nationalCode;

    /**
     * A name is checked only when it is non-null and not blank after trimming, so null, empty or
     * all-space names pass. The untrimmed value must then match the persianName pattern in full,
     * since matches() tests the whole string. The first name is checked first, so it is the one
     * reported when both fail.
     */
    public void validate() throws InvalidDataException {
        if (persianFirstName != null && !persianFirstName.trim().isEmpty() && !InputPatterns.persianName.matcher(persianFirstName).matches()) {
            throw new InvalidDataException("first name should be persian");
        }
        if (persianLastName != null && !persianLastName.trim().isEmpty() && !InputPatterns.persianName.matcher(persianLastName).matches()) {
            throw new InvalidDataException("last name should be persian");
        }
    }

    public EtemadInformationDto(String persianFirstName, String persianLastName, String email, String address, String phoneNumber, String nationalCode) {
        this.persianFirstName = persianFirstName;
        this.persianLastName = persianLastName;
        this.email = email;
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.nationalCode = nationalCode;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public String getPersianFirstName() {
        return persianFirstName;
    }

    public String getPersianLastName() {
        return persianLastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

}
