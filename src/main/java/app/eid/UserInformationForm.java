/*
 * An immutable value object whose eight fields are all set once in the constructor. No field is
 * checked, so null or empty values pass through exactly as given.
 */
package app.eid;

/**
 * What the user-information form collected, kept in EnrollRepository.form for the
 * confirmation screen, which shows it and enrolls with it.
 */
public final class UserInformationForm {
    public final String firstName;
    public final String lastName;
    public final String fatherName;
    public final String email;
    public final String postalCode;
    public final String address;
    public final String phone;
    /**
     * Kept as the MaritalStatus type rather than as text, unlike the other fields.
     */
    public final MaritalStatus maritalStatus;

    public UserInformationForm(String firstName, String lastName, String fatherName, String email,
                          String postalCode, String address, String phone, MaritalStatus maritalStatus) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.fatherName = fatherName;
        this.email = email;
        this.postalCode = postalCode;
        this.address = address;
        this.phone = phone;
        this.maritalStatus = maritalStatus;
    }
}
