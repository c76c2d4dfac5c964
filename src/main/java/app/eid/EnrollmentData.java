/*
 * Immutable holder whose fields are all set in the constructor; serialNumber always equals
 * nationalId.
 */
package app.eid;

/**
 * The enrollee's details handed to an enrollment flow; the certificate handlers build the
 * certificate subject and serial number from them.
 */
public final class EnrollmentData {
    /**
     * EtemadCertificateHandler joins firstName and lastName with one space to form the CN.
     */
    public final String firstName;
    public final String lastName;
    public final String fatherName;
    public final String email;
    /** The enrollee's national code: the certificates carry it as their serial number. */
    public final String serialNumber;
    public final String phone;
    public final String nationalId;

    /** The fifth argument is not kept: the serial number is the national code, the seventh. */
    public EnrollmentData(String firstName, String lastName, String fatherName, String email,
                          String serialNumber, String phone, String nationalId) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.fatherName = fatherName;
        this.email = email;
        this.serialNumber = nationalId;
        this.phone = phone;
        this.nationalId = nationalId;
    }
}
