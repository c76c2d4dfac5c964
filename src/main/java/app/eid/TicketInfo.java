package app.eid;

/**
 * The mobile number the one-time code goes to; it is sent as the ticket requests' mobileNumber.
 */
public final class TicketInfo {
    public final String ticketCode;

    public TicketInfo(String phone) {
        this.ticketCode = phone;
    }
}
