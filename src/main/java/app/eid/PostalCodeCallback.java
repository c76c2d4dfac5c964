/*
 * Feeds a Retrofit postal-code lookup into repository.postalAddressState as ResourceState values:
 * code 2 when the subscription starts, code 1 with an AddressInfo for a successful response, and
 * code 3 with an exception for a failed response or a stream error. Failed responses are
 * classified from their error body, stream errors from the Throwable's type.
 */
package app.eid;

import com.google.gson.Gson;
import com.ixnolin.norritix.eid.business.models.network.ExceptionInfoDto;
import com.ixnolin.norritix.eid.business.models.network.GetAddressByPostalCodeResponseDto;

/**
 * Reports a postal-code address lookup into the repository's postalAddressState. No listener is involved.
 */
public final class PostalCodeCallback implements io.reactivex.Observer {
    public final EnrollRepository repository;
    public PostalCodeCallback(EnrollRepository repository) {
        this.repository = repository;
    }
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        // Posted before any response arrives, with no data and no error.
        repository.postalAddressState.postValue(new ResourceState(2, null, null));
    }
    @Override
    public void onNext(Object value) {
        // The stream has to emit retrofit2.Response objects; anything else fails this cast.
        retrofit2.Response response = (retrofit2.Response) value;
        ResourceState resource;
        // Success needs both a 2xx status and a non-null body; a 2xx with no body is treated as a
        // failure.
        if (response.isSuccessful() && response.body() != null) {
            AddressInfo addressInfo = new AddressInfo(((GetAddressByPostalCodeResponseDto) response.body()).getAddress(),
                    ((GetAddressByPostalCodeResponseDto) response.body()).getHashedAddress(),
                    ((GetAddressByPostalCodeResponseDto) response.body()).isAddressEditable());
            resource = new ResourceState(1, addressInfo, null);
        } else {
            // Stays a plain NetworkException unless the body names the validation exception. A parse
            // failure or a null body also leaves it unchanged.
            NetworkException e = new NetworkException();
            if (response.errorBody() != null) {
                try {
                    ExceptionInfoDto errorBody = new Gson().fromJson(response.errorBody().charStream(), ExceptionInfoDto.class);
                    // The comparison is exact and case-sensitive; any other name keeps the plain
                    // NetworkException.
                    if ("NorritixIoValidationException".equals(errorBody.getExceptionName())) {
                        e = new InvalidDataException();
                    }
                } catch (com.google.gson.JsonParseException | NullPointerException ignore) {
                }
            }
            resource = new ResourceState(3, null, e);
        }
        repository.postalAddressState.postValue(resource);
    }
    /**
     * A SdkClosedException leaves postalAddressState untouched. InterruptedIOException is checked
     * before SocketException, so socket timeouts become RequestTimeoutException.
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof SdkClosedException) return;
        else if (e instanceof javax.net.ssl.SSLPeerUnverifiedException) {
            repository.postalAddressState.postValue(new ResourceState(3, null, new CertificatePinningException()));
        } else if (e instanceof java.io.InterruptedIOException) {
            repository.postalAddressState.postValue(new ResourceState(3, null, new RequestTimeoutException()));
        } else if (e instanceof java.net.SocketException) {
            repository.postalAddressState.postValue(new ResourceState(3, null, new ServerUnreachableException()));
        } else if (e instanceof java.net.UnknownHostException) {
            // UnknownHostException is neither an InterruptedIOException nor a SocketException, so
            // it reaches this branch.
            repository.postalAddressState.postValue(new ResourceState(3, null, new NoInternetException()));
        } else {
            repository.postalAddressState.postValue(new ResourceState(3, null, new NetworkException()));
        }
    }
    @Override
    public void onComplete() {
    }
}
