package app.eid;

import resources.AddressTypeIds;

/**
 * Each address type carries its matching id from AddressTypeIds in code.
 */
public enum AddressType2 {
    HOME(AddressTypeIds.home),
    OFFICE(AddressTypeIds.office),
    TEMPORARY(AddressTypeIds.temporary),
    CENTRAL_OFFICE(AddressTypeIds.centralOffice),
    FACTORY(AddressTypeIds.factory),
    WORKSHOP(AddressTypeIds.workshop);
    public final int code;
    AddressType2(int code) {
        this.code = code;
    }
}
