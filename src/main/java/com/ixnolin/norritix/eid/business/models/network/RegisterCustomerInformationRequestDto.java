/*
 * Request body that registers a customer's details on top of the national code and token kept by
 * AuthenticationRequest. It holds an email, foreign name fields, marriage status, one address, a
 * signature photo, card serial, birthdate and shahabCode. Values are stored as given and read back
 * through getters.
 */
package com.ixnolin.norritix.eid.business.models.network;

import app.eid.AuthenticationRequest;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class RegisterCustomerInformationRequestDto extends AuthenticationRequest {

    public RegisterCustomerInformationRequestDto(String nationalCode, String authenticationReferenceToken, String email, String foreignName, String foreignLastName, String foreignFatherName, MarriageStatus marriageStatus, CustomerRegisterAddress customerRegisterAddress, String signaturePhoto, String cardSerial, String birthdate, String shahabCode) {
        // Passes the token first and the national code second, the reverse of this constructor's
        // own parameter order.
        super(authenticationReferenceToken, nationalCode);
        this.email = email;
        this.foreignName = foreignName;
        this.foreignLastName = foreignLastName;
        this.foreignFatherName = foreignFatherName;
        this.marriageStatus = marriageStatus;
        // The single address is wrapped in a one-element list, so the body carries a list of
        // addresses even though only one is ever accepted; a null argument is still added as an
        // element.
        this.customerRegisterAddresses.add(customerRegisterAddress);
        this.signaturePhoto = signaturePhoto;
        this.cardSerial = cardSerial;
        this.birthdate = birthdate;
        this.shahabCode = shahabCode;
    }

    private final List<CustomerRegisterAddress> customerRegisterAddresses = new ArrayList<>(1);
    private final String email;
    private final String foreignName;
    private final String foreignLastName;
    private final String foreignFatherName;
    private final MarriageStatus marriageStatus;
    private final String signaturePhoto;
    private final String cardSerial;
    /**
     * The SerializedName key "birthDate" differs in case from the field name.
     */
    @SerializedName("birthDate")
    private final String birthdate;
    private final String shahabCode;

    public String getCardSerial() {
        return cardSerial;
    }

    /**
     * Reads element zero, which always exists because the constructor adds exactly one entry and
     * nothing else changes the list.
     */
    public CustomerRegisterAddress getCustomerRegisterAddress() {
        return customerRegisterAddresses.get(0);
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getEmail() {
        return email;
    }

    public String getForeignFatherName() {
        return foreignFatherName;
    }

    public String getForeignLastName() {
        return foreignLastName;
    }

    public String getForeignName() {
        return foreignName;
    }

    public MarriageStatus getMarriageStatus() {
        return marriageStatus;
    }

    public String getShahabCode() {
        return shahabCode;
    }

    public String getSignaturePhoto() {
        return signaturePhoto;
    }
}
