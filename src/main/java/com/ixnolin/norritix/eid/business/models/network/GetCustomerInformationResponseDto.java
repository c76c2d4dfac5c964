/*
 * Reads the three foreign-name fields from the customer information answer. Gson leaves any of
 * them null when its key is missing, and nothing else in the answer is kept.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class GetCustomerInformationResponseDto {
    @SerializedName("foreignFirstName")
    private String foreignFirstName;
    @SerializedName("foreignLastName")
    private String foreignLastName;
    @SerializedName("foreignFatherName")
    private String foreignFatherName;

    public String getForeignFirstName() {
        return foreignFirstName;
    }

    public String getForeignLastName() {
        return foreignLastName;
    }

    public String getForeignFatherName() {
        return foreignFatherName;
    }
}
