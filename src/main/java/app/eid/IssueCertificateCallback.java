package app.eid;

import com.ixnolin.norritix.eid.business.models.network.ExceptionInfoDto;
import com.ixnolin.norritix.eid.business.models.network.IssueCertificateResponseDto;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Result handler for certificate issuance. Failures go to issueResultLiveData, while success
 * stores the certificate and posts nothing here.
 */
public final class IssueCertificateCallback implements tk.g_2 {
    public final IssueCertificateAction action;

    public IssueCertificateCallback(IssueCertificateAction issueCertificateAction) {
        this.action = issueCertificateAction;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b(wk.b_2 disposable) {
    }

    @Override
    public final void c(Object obj) {
        retrofit2.f0_2 response = (retrofit2.f0_2) obj;
        // A non-success status or an empty body both count as failure. The error body's exception
        // name picks the specific subtype.
        if (!response.e() || response.a() == null) {
            NetworkException networkException = new NetworkException();
            if (response.d() != null) {
                try {
                    ExceptionInfoDto exceptionInfoDto = (ExceptionInfoDto) new com.google.gson.d_2().g(response.d().charStream(), ExceptionInfoDto.class);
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
                } catch (com.google.gson.m_2 | NullPointerException unused) {
                }
            }
            this.action.task.viewModel.issueResultLiveData.m(new ResourceState(3, null, networkException));
            return;
        }
        this.action.task.certificateHandler.saveCertificate(((IssueCertificateResponseDto) response.a()).getCertificate());
    }

    @Override
    public final void onError(Throwable th) {
        androidx.lifecycle.r_2 liveData;
        ResourceState resourceState;
        // A closed SDK posts nothing, so observers keep the last state they saw.
        if (!(th instanceof SdkClosedException)) {
            if (th instanceof SSLPeerUnverifiedException) {
                liveData = this.action.task.viewModel.issueResultLiveData;
                CertificatePinningException certificatePinningException = new CertificatePinningException();
                resourceState = new ResourceState(3, null, certificatePinningException);
            } else if (th instanceof InterruptedIOException) {
                liveData = this.action.task.viewModel.issueResultLiveData;
                RequestTimeoutException requestTimeoutException = new RequestTimeoutException();
                resourceState = new ResourceState(3, null, requestTimeoutException);
            } else if (th instanceof SocketException) {
                liveData = this.action.task.viewModel.issueResultLiveData;
                ServerUnreachableException serverUnreachableException = new ServerUnreachableException();
                resourceState = new ResourceState(3, null, serverUnreachableException);
            } else if (th instanceof UnknownHostException) {
                liveData = this.action.task.viewModel.issueResultLiveData;
                NoInternetException noInternetException = new NoInternetException();
                resourceState = new ResourceState(3, null, noInternetException);
            } else {
                liveData = this.action.task.viewModel.issueResultLiveData;
                NetworkException networkException = new NetworkException();
                resourceState = new ResourceState(3, null, networkException);
            }
            liveData.m(resourceState);
        }
    }
}
