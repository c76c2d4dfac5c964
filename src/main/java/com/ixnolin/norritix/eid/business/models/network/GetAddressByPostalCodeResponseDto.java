/*
 * Gson response body for an address lookup: province, township, locality name, address text, a
 * hashed form of the address, and a flag telling whether the address may be edited. Every field is
 * final and set once through the constructor, and the class offers getters only.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class GetAddressByPostalCodeResponseDto {
    public GetAddressByPostalCodeResponseDto(String province, String townShip, String localityName, String address, boolean isAddressEditable, String hashedAddress) {
        this.province = province;
        this.townShip = townShip;
        this.localityName = localityName;
        this.address = address;
        this.isAddressEditable = isAddressEditable;
        this.hashedAddress = hashedAddress;
    }

    @SerializedName("province")
    private final String province;
    @SerializedName("townShip")
    private final String townShip;
    @SerializedName("localityName")
    private final String localityName;
    @SerializedName("address")
    private final String address;
    /**
     * The name given to SerializedName keeps the "is" prefix of the field.
     */
    @SerializedName("isAddressEditable")
    private final boolean isAddressEditable;
    @SerializedName("hashedAddress")
    private final String hashedAddress;

    public String getAddress() {
        return address;
    }

    /**
     * Returned as received; nothing here computes the hash or checks it against the address.
     */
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
