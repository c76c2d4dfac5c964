/*
 * Immutable address entry that Gson serializes under the listed keys; addressType goes out as the
 * name of its AddressType constant.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

/**
 * One address of a customer registration.
 */
public final class CustomerRegisterAddress {
    @SerializedName("addressType")
    private final AddressType addressType;
    @SerializedName("address")
    private final String address;
    @SerializedName("postalCode")
    private final String postalCode;
    /**
     * unit and plate have no getters, so they are read only through serialization.
     */
    @SerializedName("unit")
    private final String unit;
    /**
     * City and province codes are Strings here, while CityMetadata and ProvinceMetadata hold them
     * as int. A code taken from those lists must be turned into text before it is passed in.
     */
    @SerializedName("cityCode")
    private final String cityCode;
    @SerializedName("provinceCode")
    private final String provinceCode;
    @SerializedName("plate")
    private final String plate;

    public CustomerRegisterAddress(AddressType addressType, String address, String postalCode, String unit, String cityCode, String provinceCode, String plate) {
        this.addressType = addressType;
        this.address = address;
        this.postalCode = postalCode;
        this.unit = unit;
        this.cityCode = cityCode;
        this.provinceCode = provinceCode;
        this.plate = plate;
    }

    public AddressType getAddressType() {
        return addressType;
    }

    public String getAddress() {
        return address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }
}
