/*
 * An immutable holder of one mobile number, set once in the constructor.
 */
package app.eid;

/**
 * The mobile number the one-time code goes to; it is sent as the ticket requests' mobileNumber.
 */
public final class TicketInfo {
    public final String mobileNumber;

    public TicketInfo(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
