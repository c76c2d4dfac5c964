/*
 * Gives NAMAD enrollee details their own type while reusing the parent's fields and constructor
 * unchanged.
 */
package model;

import com.ixnolin.norritix.eid.business.models.EtemadInformationDto;

/**
 * The NAMAD enrollee's details, in the shape of EtemadInformationDto; the host passes it as JSON.
 */
public final class NamadInformationDto extends EtemadInformationDto {

    public NamadInformationDto(String persianFirstName, String persianLastName, String email, String address, String phoneNumber, String nationalCode) {
        // The arguments go to the parent in the order they arrive.
        super(persianFirstName, persianLastName, email, address, phoneNumber, nationalCode);
    }
}
