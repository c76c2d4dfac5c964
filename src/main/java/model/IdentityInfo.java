/*
 * Immutable record of the enrolled user's national code, phone number, address, postal code and
 * trace id. All are set once through the constructor and read through getters.
 */
package model;

/**
 * The enrolled user's record, stored under USER_INFORMATION_KEY once the certificate is in place.
 */
public final class IdentityInfo {
    private final String nationalCode;
    private final String phoneNumber;
    private final String address;
    private final String postalCode;
    private final String traceId;

    /**
     * Nothing is validated, so a null field stays null.
     */
    public IdentityInfo(String nationalCode, String phoneNumber, String address, String postalCode, String traceId) {
        this.nationalCode = nationalCode;
        this.phoneNumber = phoneNumber;
        this.address = address;
        this.postalCode = postalCode;
        this.traceId = traceId;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getTraceId() {
        return traceId;
    }
}
