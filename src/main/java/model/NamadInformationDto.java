package model;

import app.eid.PersianNamePatterns;

import com.ixnolin.norritix.eid.business.exceptions.InvalidDataException;

/**
 * The NAMAD enrollee's details, in the shape of EtemadInformationDto; the host passes it as JSON.
 */
public final class NamadInformationDto {
    private final String persianFirstName;
    private final String persianLastName;
    private final String email;
    private final String address;
    private final String phoneNumber;
    private final String nationalCode;

    public NamadInformationDto(String persianFirstName, String persianLastName, String email, String address, String phoneNumber, String nationalCode) {
        this.persianFirstName = persianFirstName;
        this.persianLastName = persianLastName;
        this.email = email;
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.nationalCode = nationalCode;
    }

    public void validate() throws InvalidDataException {
        if (persianFirstName != null && !persianFirstName.trim().isEmpty() && !PersianNamePatterns.persianName.matcher(persianFirstName).matches()) {
            throw new InvalidDataException("first name should be persian");
        }
        if (persianLastName != null && !persianLastName.trim().isEmpty() && !PersianNamePatterns.persianName.matcher(persianLastName).matches()) {
            throw new InvalidDataException("last name should be persian");
        }
    }

    public String getPersianFirstName() {
        return persianFirstName;
    }

    public String getPersianLastName() {
        return persianLastName;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNationalCode() {
        return nationalCode;
    }
}
