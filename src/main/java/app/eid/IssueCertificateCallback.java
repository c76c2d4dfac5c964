/*
 * Interprets the reply from the issuing endpoint for the IssueCertificateAction that started it,
 * reaching the repository and the certificate handler through that action's flowCallback. HTTP
 * failures become specific NetworkException subclasses chosen by the exceptionName field of the
 * error body. Transport failures become subclasses chosen by exception type. The certificate from
 * a good reply is passed on for background import.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.models.network.ExceptionInfoDto;
import com.ixnolin.norritix.eid.business.models.network.IssueCertificateResponseDto;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Result handler for certificate issuance. Failures go to enrollResultState, while success
 * stores the certificate and posts nothing here.
 */
public final class IssueCertificateCallback implements io.reactivex.Observer {
    public final IssueCertificateAction action;

    public IssueCertificateCallback(IssueCertificateAction issueCertificateAction) {
        this.action = issueCertificateAction;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public final void onNext(Object value) {
        retrofit2.Response response = (retrofit2.Response) value;
        // Retrofit's Observable of Response delivers 4xx and 5xx replies here, so a failed status
        // and a null body both take the error branch.
        if (!response.isSuccessful() || response.body() == null) {
            NetworkException networkException = new NetworkException();
            if (response.errorBody() != null) {
                try {
                    // An empty error body makes Gson return null, and the NullPointerException
                    // that follows is caught. The generic NetworkException then stands, as it does
                    // for malformed JSON and for names not listed below.
                    ExceptionInfoDto exceptionInfoDto = new com.google.gson.Gson().fromJson(response.errorBody().charStream(), ExceptionInfoDto.class);
                    if ("IssueCertificateException".equals(exceptionInfoDto.getExceptionName())) {
                        networkException = new IssueCertificateException();
                    } else if ("SmartTrustOutOfServiceException".equals(exceptionInfoDto.getExceptionName())) {
                        networkException = new SmartTrustOutOfServiceException();
                    } else if ("NamadOutOfServiceException".equals(exceptionInfoDto.getExceptionName())) {
                        networkException = new NamadOutOfServiceException();
                    } else if ("CustomerInformationNotFoundException".equals(exceptionInfoDto.getExceptionName())) {
                        // A CustomerInformationNotFoundException from the server is surfaced as
                        // InvalidBirthdateException, not as a not-found error.
                        networkException = new InvalidBirthdateException();
                    } else if ("InvalidAuthenticationTokenException".equals(exceptionInfoDto.getExceptionName())) {
                        networkException = new AuthTokenInvalidException();
                    } else if ("NorritixIoValidationException".equals(exceptionInfoDto.getExceptionName())) {
                        // A server validation failure becomes InvalidDataException.
                        networkException = new InvalidDataException();
                    }
                } catch (com.google.gson.JsonParseException | NullPointerException unused) {
                }
            }
            this.action.flowCallback.repository.enrollResultState.postValue(new ResourceState(3, null, networkException));
            return;
        }
        // Success only starts the background import; reporting the outcome of that import is left
        // to the handler.
        this.action.flowCallback.handler.importCertificateInBackground(((IssueCertificateResponseDto) response.body()).getCertificate());
    }

    @Override
    public final void onError(Throwable error) {
        ResourceState resourceState;
        // An SdkClosedException posts nothing, so enrollResultState keeps its previous value.
        if (!(error instanceof SdkClosedException)) {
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
            this.action.flowCallback.repository.enrollResultState.postValue(resourceState);
        }
    }
}
