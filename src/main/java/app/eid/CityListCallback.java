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

/**
 * Result handler for one province's city request; it publishes states on holder.citiesLiveData and
 * caches the parsed list.
 */
public final class CityListCallback implements tk.g_2 {
    public final EnrollmentHolder holder;
    public final int provinceId;

    public CityListCallback(EnrollmentHolder enrollmentHolder, int i) {
        this.holder = enrollmentHolder;
        this.provinceId = i;
    }

    @Override
    public final void a() {
    }

    /**
     * State 2 is posted as soon as the request is subscribed, before any response arrives.
     */
    @Override
    public final void b(wk.b_2 disposable) {
        this.holder.citiesLiveData.m(new ResourceState(2, null, null));
    }

    @Override
    public final void c(Object obj) {
        androidx.lifecycle.r_2 liveData;
        ResourceState resourceState;
        retrofit2.f0_2 response = (retrofit2.f0_2) obj;
        // A non-success status or an empty body both count as failure. The generic
        // NetworkException stays unless the error body names a known exception.
        if (!response.e() || response.a() == null) {
            NetworkException networkException = new NetworkException();
            if (response.d() != null) {
                try {
                    ExceptionInfoDto exceptionInfoDto = (ExceptionInfoDto) new com.google.gson.d_2().g(response.d().charStream(), ExceptionInfoDto.class);
                    if ("WrongStateCodeException".equals(exceptionInfoDto.getExceptionName())) {
                        networkException = new WrongStateCodeException();
                    } else if ("SmartTrustOutOfServiceException".equals(exceptionInfoDto.getExceptionName())) {
                        networkException = new SmartTrustOutOfServiceException();
                    }
                } catch (com.google.gson.m_2 | NullPointerException unused) {
                }
            }
            this.holder.citiesLiveData.m(new ResourceState(3, null, networkException));
            return;
        }
        List<CityMetadata> citiesMetadata = ((GetCityInformationResponseDto) response.a()).getCitiesMetadata();
        ArrayList arrayList = new ArrayList(citiesMetadata.size());
        for (CityMetadata cityMetadata : citiesMetadata) {
            // City names are normalized before caching, so cached and published names match.
            arrayList.add(new City(cityMetadata.getCode(), TextNormalizer.normalize(cityMetadata.getName()), cityMetadata.getStateCode()));
        }
        ImageCache repository = this.holder.repository;
        ImageCache imageCache = ImageCache.instance;
        // One cache entry per province. For example, provinceId 7 is stored under "CITIES_KEY_7",
        // and a repeat request overwrites it.
        repository.cache.put("CITIES_KEY_" + this.provinceId, arrayList);
        liveData = this.holder.citiesLiveData;
        resourceState = new ResourceState(1, arrayList, null);
        liveData.m(resourceState);
    }

    @Override
    public final void onError(Throwable th) {
        androidx.lifecycle.r_2 liveData;
        ResourceState resourceState;
        // A closed SDK posts nothing, so observers keep the last state they saw.
        if (!(th instanceof SdkClosedException)) {
            if (th instanceof SSLPeerUnverifiedException) {
                liveData = this.holder.citiesLiveData;
                CertificatePinningException certificatePinningException = new CertificatePinningException();
                resourceState = new ResourceState(3, null, certificatePinningException);
            } else if (th instanceof InterruptedIOException) {
                liveData = this.holder.citiesLiveData;
                RequestTimeoutException requestTimeoutException = new RequestTimeoutException();
                resourceState = new ResourceState(3, null, requestTimeoutException);
            } else if (th instanceof SocketException) {
                liveData = this.holder.citiesLiveData;
                ServerUnreachableException serverUnreachableException = new ServerUnreachableException();
                resourceState = new ResourceState(3, null, serverUnreachableException);
            } else if (th instanceof UnknownHostException) {
                liveData = this.holder.citiesLiveData;
                NoInternetException noInternetException = new NoInternetException();
                resourceState = new ResourceState(3, null, noInternetException);
            } else {
                liveData = this.holder.citiesLiveData;
                NetworkException networkException = new NetworkException();
                resourceState = new ResourceState(3, null, networkException);
            }
            liveData.m(resourceState);
        }
    }
}
