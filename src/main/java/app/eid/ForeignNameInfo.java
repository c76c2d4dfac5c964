/*
 * Immutable: the constructor sets the three names once and checks none of them, so any may be
 * null.
 */
package app.eid;

/**
 * The Latin names the server holds for the customer, used to prefill the form.
 */
public final class ForeignNameInfo {
    public final String foreignFirstName;
    public final String foreignLastName;
    public final String foreignFatherName;

    public ForeignNameInfo(String foreignFirstName, String foreignLastName, String foreignFatherName) {
        this.foreignFirstName = foreignFirstName;
        this.foreignLastName = foreignLastName;
        this.foreignFatherName = foreignFatherName;
    }
}
