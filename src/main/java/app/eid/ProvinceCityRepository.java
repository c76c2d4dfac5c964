/*
 * Holds shared observable state for province and city lists, each wrapped in a ResourceState, plus
 * the ListCache instance. No loading happens here; callers post into the LiveData fields.
 */
package app.eid;

import java.util.List;

import model.City;
import model.ProvinceItem;

/**
 * Process-wide singleton created eagerly, so its LiveData and cache are shared by every caller.
 */
public final class ProvinceCityRepository {
    public static final ProvinceCityRepository instance = new ProvinceCityRepository();
    public final androidx.lifecycle.MutableLiveData<ResourceState<List<City>>> citiesLiveData = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<ResourceState<List<ProvinceItem>>> provincesLiveData = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Taken from ListCache.getInstance when instance is created during class initialisation.
     */
    public final ListCache cache = ListCache.getInstance();

    public static ProvinceCityRepository getInstance() {
        return instance;
    }
}
