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
 * Turns the province list response into ProvinceItem values for the holder's resultLiveData. Every
 * outcome except SdkClosedException publishes exactly one UiState.
 */
public final class ProvinceCallback implements tk.g_2 {

    public final EnrollmentHolder viewModel;

    public ProvinceCallback(EnrollmentHolder viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void b(wk.b_2 d) {
        viewModel.resultLiveData.m(new UiState<>(2,
                null, null));
    }

    @Override
    public final void c(Object obj) {
        Response<GetProvinceInformationResponseDto> result =
                (Response<GetProvinceInformationResponseDto>) obj;
        UiState<List<ProvinceItem>> uiState;
        // A successful status with a null body is handled like an error response.
        if (result.isSuccessful() && result.body() != null) {
            List<ProvinceItem> provinceModels = new ArrayList<>();
            List<ProvinceMetadata> provincesMetadata = result.body().getProvincesMetadata();
            for (ProvinceMetadata provinceMetadata : provincesMetadata) {
                ProvinceItem provinceModel = new ProvinceItem(
                        provinceMetadata.getCode(),
                        TextNormalizer.normalize(provinceMetadata.getName()));
                provinceModels.add(provinceModel);
            }
            // The list is cached under "PROVINCES_KEY" before state 1 is published.
            viewModel.imageCache.cache.put("PROVINCES_KEY", provinceModels);
            uiState =
                    new UiState<>(1, provinceModels, null);
        } else {
            // Stays a generic NetworkException unless the error body names
            // "SmartTrustOutOfServiceException".
            NetworkException exception = new NetworkException();
            if (result.errorBody() != null) {
                try {
                    // A body that does not parse, or parses to null, keeps the generic exception.
                    Gson gson = new Gson();
                    ExceptionInfoDto exceptionInfo = gson.fromJson(result.errorBody().charStream(), ExceptionInfoDto.class);
                    if ("SmartTrustOutOfServiceException".equals(
                            exceptionInfo.getExceptionName())) {
                        exception = new SmartTrustOutOfServiceException();
                    }
                } catch (com.google.gson.m_2 | NullPointerException ignored) {
                }
            }
            uiState =
                    new UiState<>(3, null, exception);
        }
        viewModel.resultLiveData.m(uiState);
    }

    @Override
    public final void onError(Throwable error) {
        // SdkClosedException comes from CommissionErrorInterceptor, which has already reported the
        // error to its own handler, so nothing is published here.
        if (error instanceof SdkClosedException) {
            return;
        }
        UiState<List<ProvinceItem>> uiState;
        // Order matters: SocketTimeoutException is an InterruptedIOException, so it is reported as
        // a timeout and never reaches the SocketException branch.
        if (error instanceof SSLPeerUnverifiedException) {
            CertificatePinningException exception = new CertificatePinningException();
            uiState = new UiState<>(3,
                    null, exception);
        } else if (error instanceof InterruptedIOException) {
            RequestTimeoutException exception = new RequestTimeoutException();
            uiState = new UiState<>(3,
                    null, exception);
        } else if (error instanceof SocketException) {
            ServerUnreachableException exception = new ServerUnreachableException();
            uiState = new UiState<>(3,
                    null, exception);
        } else if (error instanceof UnknownHostException) {
            NoInternetException exception = new NoInternetException();
            uiState = new UiState<>(3,
                    null, exception);
        } else {
            NetworkException exception = new NetworkException();
            uiState = new UiState<>(3,
                    null, exception);
        }
        viewModel.resultLiveData.m(uiState);
    }

    @Override
    public final void a() {
    }
}
