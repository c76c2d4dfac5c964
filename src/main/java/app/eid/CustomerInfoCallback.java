/*
 * Observes a Retrofit call for customer information and reports through
 * repository.foreignNamesState. onSubscribe posts state 2 with no data or error. After that,
 * onNext posts state 1 with the foreign first, last and father names, or state 3 with an exception
 * chosen from the error body. onError instead posts state 3 with an exception chosen by the type
 * of the transport failure.
 */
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
 * Turns the customer information response into a ForeignNameInfo for foreignNamesState. Every
 * outcome except SdkClosedException publishes exactly one ResourceState.
 */
public final class CustomerInfoCallback implements io.reactivex.Observer {

    public final EnrollRepository repository;

    public CustomerInfoCallback(EnrollRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable d) {
        // Posted before any result, so observers see state 2 ahead of the 1 or 3 that follows for
        // this call.
        repository.foreignNamesState.postValue(
                new ResourceState<>(2, null, null));
    }

    @Override
    public final void onNext(Object value) {
        // casting
        Response<GetCustomerInformationResponseDto> result =
                (Response<GetCustomerInformationResponseDto>) value;
        // if state of response is OK, set new response to live-data
        if (result.isSuccessful() && null != result.body()) {
            // The three names are read from the same body object checked non-null above; a missing
            // name is passed on as whatever the DTO getter returns.
            repository.foreignNamesState.postValue(
                    new ResourceState<>(1,
                            new ForeignNameInfo(
                                    result.body().getForeignFirstName(),
                                    result.body().getForeignLastName(),
                                    result.body().getForeignFatherName()),
                            null));
        } else {
            // Stays a generic NetworkException unless the error body names
            // "NorritixIoValidationException" or "DeceasedPersonException".
            NetworkException exception = new NetworkException();
            // A null error body skips parsing and leaves the generic NetworkException.
            if (result.errorBody() != null) {
                try {
                    Gson gson = new Gson();
                    ExceptionInfoDto exceptionInfo = gson.fromJson(result.errorBody().charStream(),
                            ExceptionInfoDto.class);
                    // Gson returns null for an empty error body, so exceptionInfo can be null
                    // here; the NullPointerException catch then keeps the generic
                    // NetworkException, as the JsonParseException catch does for malformed JSON.
                    if ("NorritixIoValidationException".equals(exceptionInfo.getExceptionName())) {
                        exception = new InvalidDataException();
                    } else if ("DeceasedPersonException".equals(exceptionInfo.getExceptionName())) {
                        exception = new PersonDeadException();
                    }
                } catch (com.google.gson.JsonParseException | NullPointerException ignored) {
                }

            }
            repository.foreignNamesState.postValue(new ResourceState<>(3, null, exception));
        }
    }

    @Override
    public final void onError(Throwable error) {
        // SdkClosedException is what CommissionErrorInterceptor throws after handing the error to
        // its own ErrorCallback; it is dropped here so no state is posted for it.
        if (error instanceof SdkClosedException) {
            return;
        }
        ResourceState<ForeignNameInfo> uiState;
        // Branches are tested in order and subclasses take the first match: a
        // SocketTimeoutException is an InterruptedIOException and becomes RequestTimeoutException,
        // while a ConnectException is a SocketException and becomes ServerUnreachableException.
        if (error instanceof SSLPeerUnverifiedException) {
            uiState = new ResourceState<>(3, null, new CertificatePinningException());
        } else if (error instanceof InterruptedIOException) {
            uiState = new ResourceState<>(3, null, new RequestTimeoutException());
        } else if (error instanceof SocketException) {
            uiState = new ResourceState<>(3, null, new ServerUnreachableException());
        } else if (error instanceof UnknownHostException) {
            uiState = new ResourceState<>(3, null, new NoInternetException());
        } else {
            uiState = new ResourceState<>(3, null, new NetworkException());
        }
        repository.foreignNamesState.postValue(uiState);
    }

    /**
     * Nothing is posted here; the final state comes from onNext or onError.
     */
    @Override
    public final void onComplete() {
    }
}
