/*
 * Observes a Retrofit call for the province list and publishes on holder.provincesLiveData: state
 * 2 with no data on subscribe, then state 1 with the converted list or state 3 with an exception.
 * Each item in a successful body becomes a ProvinceItem with its name passed through
 * TextNormalizer, and the list is also stored in holder.cache under PROVINCES_KEY. Transport
 * failures are mapped to exception types the same way as in CustomerInfoCallback.
 */
package app.eid;

import com.google.gson.Gson;
import com.ixnolin.norritix.eid.business.models.network.ExceptionInfoDto;
import com.ixnolin.norritix.eid.business.models.network.GetProvinceInformationResponseDto;
import com.ixnolin.norritix.eid.business.models.network.ProvinceMetadata;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import model.ProvinceItem;
import retrofit2.Response;

/**
 * Turns the province list response into ProvinceItem values for the holder's provincesLiveData. Every
 * outcome except SdkClosedException publishes exactly one ResourceState.
 */
public final class ProvinceCallback implements io.reactivex.Observer {

    public final ProvinceCityRepository holder;

    public ProvinceCallback(ProvinceCityRepository holder) {
        this.holder = holder;
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable d) {
        holder.provincesLiveData.postValue(new ResourceState<>(2,
                null, null));
    }

    @Override
    public final void onNext(Object value) {
        Response<GetProvinceInformationResponseDto> result =
                (Response<GetProvinceInformationResponseDto>) value;
        ResourceState<List<ProvinceItem>> uiState;
        if (result.isSuccessful() && result.body() != null) {
            List<ProvinceItem> provinceModels = new ArrayList<>();
            // An empty list gives state 1 with an empty list, which is also cached; a null list
            // makes the for-each throw NullPointerException.
            List<ProvinceMetadata> provincesMetadata = result.body().getProvincesMetadata();
            for (ProvinceMetadata provinceMetadata : provincesMetadata) {
                ProvinceItem provinceModel = new ProvinceItem(
                        provinceMetadata.getCode(),
                        TextNormalizer.normalize(provinceMetadata.getName()));
                provinceModels.add(provinceModel);
            }
            // The cache is filled before the state is posted, so an observer reacting to state 1
            // can already find the list under PROVINCES_KEY.
            holder.cache.entries.put("PROVINCES_KEY", provinceModels);
            uiState =
                    new ResourceState<>(1, provinceModels, null);
        } else {
            NetworkException exception = new NetworkException();
            // Only SmartTrustOutOfServiceException is recognised; any other name, a null error
            // body, or empty or malformed JSON keeps the generic NetworkException. Empty JSON
            // gives a null exceptionInfo, which is why NullPointerException is caught.
            if (result.errorBody() != null) {
                try {
                    Gson gson = new Gson();
                    ExceptionInfoDto exceptionInfo = gson.fromJson(result.errorBody().charStream(), ExceptionInfoDto.class);
                    if ("SmartTrustOutOfServiceException".equals(
                            exceptionInfo.getExceptionName())) {
                        exception = new SmartTrustOutOfServiceException();
                    }
                } catch (com.google.gson.JsonParseException | NullPointerException ignored) {
                }
            }
            uiState =
                    new ResourceState<>(3, null, exception);
        }
        holder.provincesLiveData.postValue(uiState);
    }

    @Override
    public final void onError(Throwable error) {
        // Thrown by CommissionErrorInterceptor after its own callback has been told; skipped so no
        // state is posted.
        if (error instanceof SdkClosedException) {
            return;
        }
        ResourceState<List<ProvinceItem>> uiState;
        // Tested in order, so subclasses take the first matching branch: a SocketTimeoutException
        // is an InterruptedIOException and becomes RequestTimeoutException before the
        // SocketException test is reached.
        if (error instanceof SSLPeerUnverifiedException) {
            uiState = new ResourceState<>(3,
                    null, new CertificatePinningException());
        } else if (error instanceof InterruptedIOException) {
            uiState = new ResourceState<>(3,
                    null, new RequestTimeoutException());
        } else if (error instanceof SocketException) {
            uiState = new ResourceState<>(3,
                    null, new ServerUnreachableException());
        } else if (error instanceof UnknownHostException) {
            uiState = new ResourceState<>(3,
                    null, new NoInternetException());
        } else {
            uiState = new ResourceState<>(3,
                    null, new NetworkException());
        }
        holder.provincesLiveData.postValue(uiState);
    }

    /**
     * Nothing is posted here; the final state comes from onNext or onError.
     */
    @Override
    public final void onComplete() {
    }
}
