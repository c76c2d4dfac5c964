/*
 * Immutable: the constructor sets the three fields once and never checks them.
 */
package app.eid;

/**
 * The address found for a postal code.
 */
public final class AddressInfo {
    public final String address;
    public final String hashedAddress;
    public final boolean addressEditable;

    public AddressInfo(String address, String hashedAddress, boolean addressEditable) {
        this.address = address;
        this.hashedAddress = hashedAddress;
        this.addressEditable = addressEditable;
    }
}
