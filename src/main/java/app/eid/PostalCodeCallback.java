package app.eid;

import com.google.gson.Gson;
import com.ixnolin.norritix.eid.business.models.network.ExceptionInfoDto;
import com.ixnolin.norritix.eid.business.models.network.GetAddressByPostalCodeResponseDto;

/**
 * Reports a postal-code address lookup into the view model's enrollState. No listener is involved.
 */
public final class PostalCodeCallback implements tk.g_2 {
    public final EnrollmentViewModel viewModel;
    public PostalCodeCallback(EnrollmentViewModel viewModel) {
        this.viewModel = viewModel;
    }
    /**
     * Publishes status 2 with no data and no error before any result arrives.
     */
    @Override
    public void b(wk.b_2 disposable) {
        viewModel.enrollState.m(new Resource(2, null, null));
    }
    @Override
    public void c(Object o) {
        retrofit2.f0_2 response = (retrofit2.f0_2) o;
        Resource resource;
        if (response.e() && response.a() != null) {
            // Address, hashed address and the editable flag are copied from the response body.
            AddressInfo obj = new AddressInfo(((GetAddressByPostalCodeResponseDto) response.a()).getAddress(),
                    ((GetAddressByPostalCodeResponseDto) response.a()).getHashedAddress(),
                    ((GetAddressByPostalCodeResponseDto) response.a()).isAddressEditable());
            resource = new Resource(1, obj, null);
        } else {
            // Stays a plain AppError unless the body names the validation exception. A parse
            // failure or a null body also leaves it unchanged.
            AppError e = new AppError();
            if (response.d() != null) {
                try {
                    ExceptionInfoDto errorBody = new Gson().fromJson(response.d().charStream(), ExceptionInfoDto.class);
                    if ("NorritixIoValidationException".equals(errorBody.getExceptionName())) {
                        e = new ValidationError();
                    }
                } catch (com.google.gson.m_2 | NullPointerException ignore) {
                }
            }
            resource = new Resource(3, null, e);
        }
        viewModel.enrollState.m(resource);
    }
    /**
     * A SilentException leaves enrollState untouched. InterruptedIOException is checked before
     * SocketException, so socket timeouts become TimeoutError.
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof SilentException) return;
        else if (e instanceof javax.net.ssl.SSLPeerUnverifiedException) {
            viewModel.enrollState.m(new Resource(3, null, new PeerUnverifiedError()));
        } else if (e instanceof java.io.InterruptedIOException) {
            viewModel.enrollState.m(new Resource(3, null, new TimeoutError()));
        } else if (e instanceof java.net.SocketException) {
            viewModel.enrollState.m(new Resource(3, null, new ConnectionError()));
        } else if (e instanceof java.net.UnknownHostException) {
            viewModel.enrollState.m(new Resource(3, null, new UnknownHostError()));
        } else {
            viewModel.enrollState.m(new Resource(3, null, new AppError()));
        }
    }
    @Override
    public void a() {
    }
}
