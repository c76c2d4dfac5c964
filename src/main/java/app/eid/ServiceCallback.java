package app.eid;

import com.google.gson.Gson;
import com.ixnolin.norritix.eid.business.models.network.ExceptionInfoDto;

import entity.CustomerInfo;

/**
 * Reports a customer-info request into the view model's customerInfoState and, when a listener was
 * given, to that listener. The four strings are only used to build the CustomerInfo on success.
 */
public final class ServiceCallback implements tk.g_2 {
    public final EnrollmentViewModel viewModel;
    public final String firstValue, secondValue, thirdValue, fourthValue;
    public final CustomerInfoListener listener;

    public ServiceCallback(EnrollmentViewModel viewModel, String firstValue, String secondValue, String thirdValue, String fourthValue, CustomerInfoListener listener) {
        this.viewModel = viewModel;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.listener = listener;
    }
    /**
     * Publishes status 2 with no data and no error before any result arrives.
     */
    @Override
    public void b(wk.b_2 d) {
        viewModel.customerInfoState.m(new Resource(2, null, null));
    }
    @Override
    public void c(Object o) {
        retrofit2.f0_2 response = (retrofit2.f0_2) o;
        Resource resource;
        // Both checks must pass for success. Any other response takes the error branch.
        if (response.e() && response.a() != null) {
            // Built from the constructor values plus the shared EidSession data, not from the
            // response body.
            CustomerInfo obj = new CustomerInfo(firstValue, secondValue, thirdValue, fourthValue, EidSession.getInstance().data);
            resource = new Resource(1, obj, null);
            // State is set before the listener runs. The listener may be null in both branches.
            viewModel.customerInfoState.m(resource);
            CustomerInfoListener callback = listener;
            if (callback != null) callback.onSuccess();
        } else {
            AppError e = new AppError();
            if (response.d() != null) {
                try {
                    // A body that fails to parse, or parses to null, is swallowed and leaves the
                    // plain AppError. Only a recognized exceptionName picks a specific error type.
                    ExceptionInfoDto errorBody = new Gson().fromJson(response.d().charStream(), ExceptionInfoDto.class);
                    if ("DeceasedPersonException".equals(errorBody.getExceptionName())) {
                        e = new DeceasedPersonError();
                    } else if ("CivilRegistrationOutOfServiceException".equals(errorBody.getExceptionName())) {
                        e = new CivilRegistrationOutOfServiceError();
                    } else if ("CustomerInformationNotFoundException".equals(errorBody.getExceptionName())) {
                        e = new CustomerInformationNotFoundError();
                    } else if ("InvalidAuthenticationTokenException".equals(errorBody.getExceptionName())) {
                        e = new InvalidAuthenticationTokenError();
                    }
                } catch (com.google.gson.m_2 | NullPointerException ignore) {
                }
            }
            resource = new Resource(3, null, e);
            viewModel.customerInfoState.m(resource);
            CustomerInfoListener callback = listener;
            if (callback != null) callback.onFailure(e);
        }
    }
    @Override
    public void onError(Throwable e) {
        // A SilentException changes no state and calls no listener.
        if (e instanceof SilentException) {
            return;
        }
        AppError errorType;
        // Order matters: SocketTimeoutException is an InterruptedIOException, so timeouts become
        // TimeoutError before the SocketException check.
        if (e instanceof javax.net.ssl.SSLPeerUnverifiedException) {
            errorType = new PeerUnverifiedError();
        } else if (e instanceof java.io.InterruptedIOException) {
            errorType = new TimeoutError();
        } else if (e instanceof java.net.SocketException) {
            errorType = new ConnectionError();
        } else if (e instanceof java.net.UnknownHostException) {
            errorType = new UnknownHostError();
        } else {
            errorType = new AppError();
        }
        Resource resource = new Resource(3, null, errorType);
        viewModel.customerInfoState.m(resource);
        CustomerInfoListener callback = listener;
        if (callback != null) callback.onFailure(errorType);
    }
    @Override
    public void a() {
    }
}
