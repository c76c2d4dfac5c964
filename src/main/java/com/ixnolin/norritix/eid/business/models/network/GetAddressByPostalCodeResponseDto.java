package com.ixnolin.norritix.eid.business.models.network;

import md.c_2;

public final class GetAddressByPostalCodeResponseDto {
    /**
     * Five of the six parameters are Strings, so a swapped call compiles silently. Keep the order:
     * province, township, locality, address, editable flag, hashed address.
     */
    public GetAddressByPostalCodeResponseDto(String province, String townShip, String localityName, String address, boolean isAddressEditable, String hashedAddress) {
        this.province = province;
        this.townShip = townShip;
        this.localityName = localityName;
        this.address = address;
        this.isAddressEditable = isAddressEditable;
        this.hashedAddress = hashedAddress;
    }

    @c_2("province")
    private final String province;
    @c_2("townShip")
    private final String townShip;
    @c_2("localityName")
    private final String localityName;
    @c_2("address")
    private final String address;
    /**
     * The name given to c_2 keeps the "is" prefix of the field.
     */
    @c_2("isAddressEditable")
    private final boolean isAddressEditable;
    @c_2("hashedAddress")
    private final String hashedAddress;

    public String getAddress() {
        return address;
    }

    public String getHashedAddress() {
        return hashedAddress;
    }

    public String getLocalityName() {
        return localityName;
    }

    public String getProvince() {
        return province;
    }

    public String getTownShip() {
        return townShip;
    }

    public boolean isAddressEditable() {
        return isAddressEditable;
    }
}
