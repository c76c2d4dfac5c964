package com.ixnolin.norritix.eid.business.models.network;

import java.util.List;

import md.c_2;

public final class GetCityInformationResponseDto {

    @c_2("citiesMetadata")
    private List<CityMetadata> citiesMetadata;

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<CityMetadata> getCitiesMetadata() {
        return citiesMetadata;
    }

    public void setCitiesMetadata(List<CityMetadata> citiesMetadata) {
        this.citiesMetadata = citiesMetadata;
    }
}
