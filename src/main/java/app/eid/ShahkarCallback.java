/*
 * Observes the Shahkar check request and records its outcome in the TicketRepository's
 * validateTicketState, the same repository the ticket callback writes. Transport failures map to
 * connectivity exceptions in the same order as the other request callbacks. An error response maps
 * by the server's exception name, and a success posts status 1 with no payload.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.models.network.ExceptionInfoDto;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit2.Response;

/**
 * Passes the Shahkar check outcome to validateTicketState: status 2 on subscribe, then 1 with no data, or 3
 * with an exception.
 */
public final class ShahkarCallback implements io.reactivex.Observer {

    public final TicketRepository repository;

    public ShahkarCallback(TicketRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
        // A closed SDK posts nothing, so the state stays at 2.
        if (t instanceof SdkClosedException) {
            return;
        }

        // SocketTimeoutException extends InterruptedIOException, so timeouts are caught by the
        // second branch, not the SocketException one.
        if (t instanceof SSLPeerUnverifiedException) {
            repository.validateTicketState.postValue(new ResourceState(3, null, new CertificatePinningException()));
        } else if (t instanceof InterruptedIOException) {
            repository.validateTicketState.postValue(new ResourceState(3, null, new RequestTimeoutException()));
        } else if (t instanceof SocketException) {
            repository.validateTicketState.postValue(new ResourceState(3, null, new ServerUnreachableException()));
        } else if (t instanceof UnknownHostException) {
            repository.validateTicketState.postValue(new ResourceState(3, null, new NoInternetException()));
        } else {
            repository.validateTicketState.postValue(new ResourceState(3, null, new NetworkException()));
        }
    }

    @Override
    public void onNext(Object response) {
        Response networkResponse = (Response) response;

        // The name mapping sends InvalidTicketException to InvalidTicketException,
        // ShahkarMatchException to NationalCodeMismatchException and ShahkarOutOfServiceException
        // to ShahkarOutOfServiceException. Any other name, or no error body, keeps
        // NetworkException.
        if (!networkResponse.isSuccessful() || networkResponse.body() == null) {
            NetworkException exception = new NetworkException();

            if (networkResponse.errorBody() != null) {
                try {
                    // A parse failure, or an empty body read as null, is swallowed and the default
                    // exception is posted.
                    ExceptionInfoDto exceptionInfoDto = new com.google.gson.Gson().fromJson(networkResponse.errorBody().charStream(), ExceptionInfoDto.class);
                    if ("InvalidTicketException".equals(exceptionInfoDto.getExceptionName())) {
                        exception = new InvalidTicketException();
                    } else if ("ShahkarMatchException".equals(exceptionInfoDto.getExceptionName())) {
                        exception = new NationalCodeMismatchException();
                    } else if ("ShahkarOutOfServiceException".equals(exceptionInfoDto.getExceptionName())) {
                        exception = new ShahkarOutOfServiceException();
                    }
                } catch (com.google.gson.JsonParseException | NullPointerException e) {}
            }

            repository.validateTicketState.postValue(new ResourceState(3, null, exception));
            return;
        }

        // No payload is sent; observers learn only that the check passed.
        repository.validateTicketState.postValue(new ResourceState(1, null, null));
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable handle) {
        repository.validateTicketState.postValue(new ResourceState(2, null, null));
    }
}
