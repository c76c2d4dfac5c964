/*
 * Turns the outcome of the customer registration call into ResourceState values on
 * EnrollRepository.customerInfoState and mirrors each outcome to the optional EnrollListener.
 * onSubscribe posts the in-progress status 2. onNext posts status 1 with an IdentityInfo, or
 * status 3 with an error type chosen from the error body's exceptionName. onError maps transport
 * failures to status 3 the same way. The observer is raw, so every emitted value must be a
 * retrofit Response.
 */
package app.eid;

import com.google.gson.Gson;
import com.ixnolin.norritix.eid.business.models.network.ExceptionInfoDto;

import model.IdentityInfo;

/**
 * Reports the registration request into the repository's customerInfoState and, when a listener was
 * given, to that listener. The four strings are only used to build the IdentityInfo on success.
 */
public final class RegisterCustomerCallback implements io.reactivex.Observer {
    public final EnrollRepository repository;
    public final String nationalCode, mobileNumber, address, postalCode;
    public final EnrollListener listener;

    public RegisterCustomerCallback(EnrollRepository repository, String nationalCode, String mobileNumber, String address, String postalCode, EnrollListener listener) {
        this.repository = repository;
        this.nationalCode = nationalCode;
        this.mobileNumber = mobileNumber;
        this.address = address;
        this.postalCode = postalCode;
        this.listener = listener;
    }
    /**
     * Publishes status 2 with no data and no error before any result arrives.
     */
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        repository.customerInfoState.postValue(new ResourceState(2, null, null));
    }
    @Override
    public void onNext(Object value) {
        // The observable must emit retrofit Response objects; any other value throws
        // ClassCastException here.
        retrofit2.Response response = (retrofit2.Response) value;
        ResourceState resource;
        // Both checks must pass for success. Any other response takes the error branch.
        if (response.isSuccessful() && response.body() != null) {
            // Built from the constructor values plus the flow's trace id, not from the
            // response body.
            IdentityInfo identityInfo = new IdentityInfo(nationalCode, mobileNumber, address, postalCode, TraceInfo.getInstance().traceId);
            // Status 1 carries the IdentityInfo and no error.
            resource = new ResourceState(1, identityInfo, null);
            // State is set before the listener runs. The listener may be null in both branches.
            repository.customerInfoState.postValue(resource);
            if (listener != null) listener.onRegistered();
        } else {
            NetworkException e = new NetworkException();
            // Without an error body the failure stays a plain NetworkException.
            if (response.errorBody() != null) {
                try {
                    // A body that fails to parse, or parses to null, is swallowed and leaves the
                    // plain NetworkException. Only a recognized exceptionName picks a specific error type.
                    ExceptionInfoDto errorBody = new Gson().fromJson(response.errorBody().charStream(), ExceptionInfoDto.class);
                    // For example, an exceptionName of "DeceasedPersonException" turns e into
                    // PersonDeadException. Comparing with the constant on the left means a null
                    // name simply falls through.
                    if ("DeceasedPersonException".equals(errorBody.getExceptionName())) {
                        e = new PersonDeadException();
                    } else if ("CivilRegistrationOutOfServiceException".equals(errorBody.getExceptionName())) {
                        e = new CivilRegistrationOutOfServiceException();
                    } else if ("CustomerInformationNotFoundException".equals(errorBody.getExceptionName())) {
                        e = new InvalidBirthdateException();
                    } else if ("InvalidAuthenticationTokenException".equals(errorBody.getExceptionName())) {
                        e = new AuthTokenInvalidException();
                    }
                } catch (com.google.gson.JsonParseException | NullPointerException ignore) {
                }
            }
            // Status 3 carries the chosen error and no data.
            resource = new ResourceState(3, null, e);
            repository.customerInfoState.postValue(resource);
            if (listener != null) listener.onFailure(e);
        }
    }
    @Override
    public void onError(Throwable e) {
        // A SdkClosedException changes no state and calls no listener.
        if (e instanceof SdkClosedException) {
            return;
        }
        // Anything that matches no branch below stays a generic NetworkException.
        NetworkException errorType;
        // Order matters: SocketTimeoutException is an InterruptedIOException, so timeouts become
        // RequestTimeoutException before the SocketException check.
        if (e instanceof javax.net.ssl.SSLPeerUnverifiedException) {
            errorType = new CertificatePinningException();
        } else if (e instanceof java.io.InterruptedIOException) {
            errorType = new RequestTimeoutException();
        } else if (e instanceof java.net.SocketException) {
            errorType = new ServerUnreachableException();
        } else if (e instanceof java.net.UnknownHostException) {
            // UnknownHostException is not a SocketException, so this branch is unaffected by the
            // checks above it.
            errorType = new NoInternetException();
        } else {
            errorType = new NetworkException();
        }
        ResourceState resource = new ResourceState(3, null, errorType);
        repository.customerInfoState.postValue(resource);
        if (listener != null) listener.onFailure(errorType);
    }
    @Override
    public void onComplete() {
    }
}
