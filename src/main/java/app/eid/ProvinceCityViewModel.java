/*
 * Loads province and city lists for the address form, serving each from the repository's cache
 * when present, otherwise fetching it from the API. A cache hit posts a status 1 state with the
 * cached list directly; a miss sends a request whose result reaches ProvinceCallback or
 * CityListCallback on the main thread.
 */
package app.eid;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.ixnolin.norritix.eid.business.models.network.GetCityInformationRequestDto;
import com.ixnolin.norritix.eid.business.models.network.GetProvinceInformationRequestDto;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ProvinceCityViewModel extends AndroidViewModel {

    public final ProvinceCityRepository provinceCityRepository = ProvinceCityRepository.getInstance();
    public final EnrollRepository enrollRepository = EnrollRepository.getInstance();

    public ProvinceCityViewModel(Application application) {
        super(application);
    }

    public final void loadProvinces() {
        ProvinceCityRepository holder = provinceCityRepository;
        ListCache cache = holder.cache;
        // An entry stored as null counts as absent, so it triggers a fresh request.
        if (cache.entries.get("PROVINCES_KEY") != null) {
            List cached = (List) holder.cache.entries.get("PROVINCES_KEY");
            // No loading state is posted on a hit, only the cached data.
            holder.provincesLiveData.postValue(new ResourceState(1, cached, null));
        } else {
            EidApiClient.getInstance().api
                    .getProvinceInformation(new GetProvinceInformationRequestDto())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProvinceCallback(holder));
        }
    }

    public final void loadCities(int provinceCode) {
        ProvinceCityRepository holder = provinceCityRepository;
        ListCache cache = holder.cache;
        // Cities are cached per province, so province 5 uses the key CITIES_KEY_5.
        String key = "CITIES_KEY_" + provinceCode;
        if (cache.entries.get(key) != null) {
            List cached = (List) holder.cache.entries.get("CITIES_KEY_" + provinceCode);
            holder.citiesLiveData.postValue(new ResourceState(1, cached, null));
        } else {
            EidApiClient client = EidApiClient.getInstance();
            GetCityInformationRequestDto dto = new GetCityInformationRequestDto();
            dto.setStateCode(provinceCode);
            client.api
                    .getCityInformation(dto)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CityListCallback(holder, provinceCode));
        }
    }

}
