package app.eid;

import com.google.gson.Gson;
import com.ixnolin.norritix.eid.business.models.network.ExceptionInfoDto;
import com.ixnolin.norritix.eid.business.models.network.GetCustomerInformationResponseDto;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit2.Response;

/**
 * Turns the customer information response into a ForeignNameInfo for navigationState. Every
 * outcome except SdkClosedException publishes exactly one UiState.
 */
public final class CustomerInfoCallback implements tk.g_2 {

    public final ApiViewModel viewModel;

    public CustomerInfoCallback(ApiViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void b(wk.b_2 d) {
        viewModel.navigationState.m(
                new UiState<>(2, null, null));
    }

    @Override
    public final void c(Object obj) {
        // casting
        Response<GetCustomerInformationResponseDto> result =
                (Response<GetCustomerInformationResponseDto>) obj;
        // if state of response is OK, set new response to live-data
        if (result.isSuccessful() && null != result.body()) {
            // The three foreign names are copied from the body unchanged, with no normalization.
            viewModel.navigationState.m(
                    new UiState<>(1,
                            new ForeignNameInfo(
                                    result.body().getForeignFirstName(),
                                    result.body().getForeignLastName(),
                                    result.body().getForeignFatherName()),
                            null));
        } else {
            // Stays a generic NetworkException unless the error body names
            // "NorritixIoValidationException" or "DeceasedPersonException".
            NetworkException exception = new NetworkException();
            if (result.errorBody() != null) {
                // A body that does not parse, or parses to null, keeps the generic exception.
                try {
                    Gson gson = new Gson();
                    ExceptionInfoDto exceptionInfo = gson.fromJson(result.errorBody().charStream(),
                            ExceptionInfoDto.class);
                    if ("NorritixIoValidationException".equals(exceptionInfo.getExceptionName())) {
                        exception = new InvalidDataException();
                    } else if ("DeceasedPersonException".equals(exceptionInfo.getExceptionName())) {
                        exception = new PersonDeadException();
                    }
                } catch (com.google.gson.m_2 | NullPointerException ignored) {
                }

            }
            viewModel.navigationState.m(new UiState<>(3, null, exception));
        }
    }

    @Override
    public final void onError(Throwable error) {
        // The interceptor has already reported this error and stopped the call, so nothing is
        // published.
        if (error instanceof SdkClosedException) {
            return;
        }
        UiState<ForeignNameInfo> uiState;
        // Order matters: a SocketTimeoutException is an InterruptedIOException, so it maps to a
        // timeout, not to server unreachable.
        if (error instanceof SSLPeerUnverifiedException) {
            CertificatePinningException exception = new CertificatePinningException();
            uiState = new UiState<>(3, null, exception);
        } else if (error instanceof InterruptedIOException) {
            RequestTimeoutException exception = new RequestTimeoutException();
            uiState = new UiState<>(3, null, exception);
        } else if (error instanceof SocketException) {
            ServerUnreachableException exception = new ServerUnreachableException();
            uiState = new UiState<>(3, null, exception);
        } else if (error instanceof UnknownHostException) {
            NoInternetException exception = new NoInternetException();
            uiState = new UiState<>(3, null, exception);
        } else {
            NetworkException exception = new NetworkException();
            uiState = new UiState<>(3, null, exception);
        }
        viewModel.navigationState.m(uiState);
    }

    @Override
    public final void a() {
    }
}
