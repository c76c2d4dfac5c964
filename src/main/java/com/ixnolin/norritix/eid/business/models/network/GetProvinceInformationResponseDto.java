/*
 * Gson response body holding the list under provincesMetadata; the getter hands back the stored
 * list itself, which is null until it is set or filled.
 */
package com.ixnolin.norritix.eid.business.models.network;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class GetProvinceInformationResponseDto {

    @SerializedName("provincesMetadata")
    private List<ProvinceMetadata> provincesMetadata;

    public List<ProvinceMetadata> getProvincesMetadata() {
        return provincesMetadata;
    }

    public void setProvincesMetadata(List<ProvinceMetadata> provincesMetadata) {
        this.provincesMetadata = provincesMetadata;
    }
}
