package com.ixnolin.norritix.eid.business.models.network;

import java.util.List;

import md.c_2;

public final class GetProvinceInformationResponseDto {

    @c_2("provincesMetadata")
    private List<ProvinceMetadata> provincesMetadata;

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<ProvinceMetadata> getProvincesMetadata() {
        return provincesMetadata;
    }

    public void setProvincesMetadata(List<ProvinceMetadata> provincesMetadata) {
        this.provincesMetadata = provincesMetadata;
    }
}
