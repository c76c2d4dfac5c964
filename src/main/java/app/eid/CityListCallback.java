/*
 * Receives the city list reply for one province and publishes each outcome on the repository's
 * citiesLiveData. Subscribing posts a status-2 state with no data. An HTTP failure or a missing
 * body becomes a status-3 state whose NetworkException subtype is chosen from the exceptionName in
 * the error body. A good reply is converted to City objects, cached per province, and posted as
 * status 1 with the list. Transport errors map to specific subclasses by type, while
 * SdkClosedException posts nothing.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.models.network.CityMetadata;
import com.ixnolin.norritix.eid.business.models.network.ExceptionInfoDto;
import com.ixnolin.norritix.eid.business.models.network.GetCityInformationResponseDto;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import model.City;

public final class CityListCallback implements io.reactivex.Observer {
    public final ProvinceCityRepository holder;
    /**
     * Used only to build the cache key for the loaded list.
     */
    public final int provinceId;

    public CityListCallback(ProvinceCityRepository holder, int provinceId) {
        this.holder = holder;
        this.provinceId = provinceId;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        // Posted as soon as the request is subscribed, before any reply arrives.
        this.holder.citiesLiveData.postValue(new ResourceState(2, null, null));
    }

    @Override
    public final void onNext(Object value) {
        retrofit2.Response response = (retrofit2.Response) value;
        // Retrofit delivers non-2xx replies here rather than to onError, so a failed status and a
        // null body both take this error branch.
        if (!response.isSuccessful() || response.body() == null) {
            NetworkException networkException = new NetworkException();
            if (response.errorBody() != null) {
                try {
                    // An empty error body makes Gson return null. The resulting
                    // NullPointerException is caught like malformed JSON, so the generic
                    // NetworkException stands, as it does for any exception name not listed.
                    ExceptionInfoDto exceptionInfoDto = new com.google.gson.Gson().fromJson(response.errorBody().charStream(), ExceptionInfoDto.class);
                    if ("WrongStateCodeException".equals(exceptionInfoDto.getExceptionName())) {
                        networkException = new WrongStateCodeException();
                    } else if ("SmartTrustOutOfServiceException".equals(exceptionInfoDto.getExceptionName())) {
                        networkException = new SmartTrustOutOfServiceException();
                    }
                } catch (com.google.gson.JsonParseException | NullPointerException unused) {
                }
            }
            this.holder.citiesLiveData.postValue(new ResourceState(3, null, networkException));
            return;
        }
        // Each metadata entry becomes a City whose name is passed through TextNormalizer. The list
        // is presized to the entry count.
        List<CityMetadata> citiesMetadata = ((GetCityInformationResponseDto) response.body()).getCitiesMetadata();
        ArrayList cities = new ArrayList(citiesMetadata.size());
        for (CityMetadata cityMetadata : citiesMetadata) {
            cities.add(new City(cityMetadata.getCode(), TextNormalizer.normalize(cityMetadata.getName()), cityMetadata.getStateCode()));
        }
        ListCache cache = this.holder.cache;
        // The key joins the prefix and the province id; for example, province 7 is stored under
        // CITIES_KEY_7. The cache is filled before the success state is posted.
        cache.entries.put("CITIES_KEY_" + this.provinceId, cities);
        this.holder.citiesLiveData.postValue(new ResourceState(1, cities, null));
    }

    @Override
    public final void onError(Throwable error) {
        ResourceState resourceState;
        // An SdkClosedException posts no state, so observers keep the last value they saw.
        if (!(error instanceof SdkClosedException)) {
            // Order matters only among subtypes. SocketTimeoutException is an
            // InterruptedIOException and so counts as a timeout, while ConnectException is a
            // SocketException and counts as unreachable.
            if (error instanceof SSLPeerUnverifiedException) {
                resourceState = new ResourceState(3, null, new CertificatePinningException());
            } else if (error instanceof InterruptedIOException) {
                resourceState = new ResourceState(3, null, new RequestTimeoutException());
            } else if (error instanceof SocketException) {
                resourceState = new ResourceState(3, null, new ServerUnreachableException());
            } else if (error instanceof UnknownHostException) {
                resourceState = new ResourceState(3, null, new NoInternetException());
            } else {
                resourceState = new ResourceState(3, null, new NetworkException());
            }
            this.holder.citiesLiveData.postValue(resourceState);
        }
    }
}
