/*
 * Gson response body holding the list under citiesMetadata; the getter returns the stored list
 * itself, which is null until it is set or filled.
 */
package com.ixnolin.norritix.eid.business.models.network;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class GetCityInformationResponseDto {

    @SerializedName("citiesMetadata")
    private List<CityMetadata> citiesMetadata;

    public List<CityMetadata> getCitiesMetadata() {
        return citiesMetadata;
    }

    public void setCitiesMetadata(List<CityMetadata> citiesMetadata) {
        this.citiesMetadata = citiesMetadata;
    }
}
