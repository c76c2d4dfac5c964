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
    public final void onNext(Object obj) {
        retrofit2.Response response = (retrofit2.Response) obj;
        // A non-success status or an empty body both count as failure. The error body's exception
        // name picks the specific subtype.
        if (!response.isSuccessful() || response.body() == null) {
            NetworkException networkException = new NetworkException();
            if (response.errorBody() != null) {
                try {
                    ExceptionInfoDto exceptionInfoDto = new com.google.gson.Gson().fromJson(response.errorBody().charStream(), ExceptionInfoDto.class);
                    if ("IssueCertificateException".equals(exceptionInfoDto.getExceptionName())) {
                        networkException = new IssueCertificateException();
                    } else if ("SmartTrustOutOfServiceException".equals(exceptionInfoDto.getExceptionName())) {
                        networkException = new SmartTrustOutOfServiceException();
                    } else if ("NamadOutOfServiceException".equals(exceptionInfoDto.getExceptionName())) {
                        networkException = new NamadOutOfServiceException();
                    } else if ("CustomerInformationNotFoundException".equals(exceptionInfoDto.getExceptionName())) {
                        networkException = new InvalidBirthdateException();
                    } else if ("InvalidAuthenticationTokenException".equals(exceptionInfoDto.getExceptionName())) {
                        networkException = new AuthTokenInvalidException();
                    } else if ("NorritixIoValidationException".equals(exceptionInfoDto.getExceptionName())) {
                        networkException = new InvalidDataException();
                    }
                } catch (com.google.gson.JsonParseException | NullPointerException unused) {
                }
            }
            this.action.flowCallback.repository.enrollResultState.postValue(new ResourceState(3, null, networkException));
            return;
        }
        this.action.flowCallback.handler.importCertificateInBackground(((IssueCertificateResponseDto) response.body()).getCertificate());
    }

    @Override
    public final void onError(Throwable th) {
        androidx.lifecycle.MutableLiveData liveData;
        ResourceState resourceState;
        // A closed SDK posts nothing, so observers keep the last state they saw.
        if (!(th instanceof SdkClosedException)) {
            if (th instanceof SSLPeerUnverifiedException) {
                liveData = this.action.flowCallback.repository.enrollResultState;
                resourceState = new ResourceState(3, null, new CertificatePinningException());
            } else if (th instanceof InterruptedIOException) {
                liveData = this.action.flowCallback.repository.enrollResultState;
                resourceState = new ResourceState(3, null, new RequestTimeoutException());
            } else if (th instanceof SocketException) {
                liveData = this.action.flowCallback.repository.enrollResultState;
                resourceState = new ResourceState(3, null, new ServerUnreachableException());
            } else if (th instanceof UnknownHostException) {
                liveData = this.action.flowCallback.repository.enrollResultState;
                resourceState = new ResourceState(3, null, new NoInternetException());
            } else {
                liveData = this.action.flowCallback.repository.enrollResultState;
                resourceState = new ResourceState(3, null, new NetworkException());
            }
            liveData.postValue(resourceState);
        }
    }
}
