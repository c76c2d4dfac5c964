/*
 * Observes the ticket request and reports it through the shared TicketRepository. It posts status
 * 2 when subscribed, then 1 with the remaining validity on success or 3 with a typed exception on
 * failure. A success also replaces the repository's countdownTimer, so this callback and the
 * repository share that field.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.models.network.ExceptionInfoDto;
import com.ixnolin.norritix.eid.business.models.network.GenerateTicketResponseDto;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit2.Response;

/**
 * Passes ticket generation results to generateTicketState and restarts the countdown from the server's
 * remaining time.
 */
public final class GenerateTicketCallback implements io.reactivex.Observer {

    public final TicketRepository repository;

    public GenerateTicketCallback(TicketRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
        // A closed SDK posts nothing, so the state keeps its last value, 2 from onSubscribe.
        if (t instanceof SdkClosedException) {
            return;
        }

        // postValue lets this run off the main thread. SocketTimeoutException extends
        // InterruptedIOException, so a timeout becomes RequestTimeoutException before the
        // SocketException check is reached.
        if (t instanceof SSLPeerUnverifiedException) {
            repository.generateTicketState.postValue(new ResourceState(3, null, new CertificatePinningException()));
        } else if (t instanceof InterruptedIOException) {
            repository.generateTicketState.postValue(new ResourceState(3, null, new RequestTimeoutException()));
        } else if (t instanceof SocketException) {
            repository.generateTicketState.postValue(new ResourceState(3, null, new ServerUnreachableException()));
        } else if (t instanceof UnknownHostException) {
            repository.generateTicketState.postValue(new ResourceState(3, null, new NoInternetException()));
        } else {
            repository.generateTicketState.postValue(new ResourceState(3, null, new NetworkException()));
        }
    }

    @Override
    public void onNext(Object response) {
        Response networkResponse = (Response) response;

        // A failure defaults to NetworkException, and a 429 upgrades it to TicketLimitException.
        // An error body naming InvalidNationalCodeException overrides both, so a 429 with that
        // name yields InvalidNationalCodeException.
        if (!networkResponse.isSuccessful() || networkResponse.body() == null) {
            NetworkException exception = new NetworkException();
            // 429: too many codes were requested for this number
            if (networkResponse.code() == 429) {
                exception = new eid.TicketLimitException();
            }

            if (networkResponse.errorBody() != null) {
                try {
                    // Unparseable JSON, or an empty body that Gson reads as null, is swallowed and
                    // the exception chosen above is kept.
                    ExceptionInfoDto exceptionInfoDto = new com.google.gson.Gson().fromJson(networkResponse.errorBody().charStream(), ExceptionInfoDto.class);
                    if ("InvalidNationalCodeException".equals(exceptionInfoDto.getExceptionName())) {
                        exception = new InvalidNationalCodeException();
                    }
                } catch (com.google.gson.JsonParseException | NullPointerException e) {}
            }

            repository.generateTicketState.postValue(new ResourceState(3, null, exception));
            return;
        }

        final Long remainingTime = ((GenerateTicketResponseDto) networkResponse.body()).getRemainingTimeUntilExpiration();

        repository.generateTicketState.postValue(new ResourceState(1, remainingTime, null));

        // Cancelling the earlier timer keeps a repeated request from leaving two countdowns
        // running against the same repository.
        if (repository.countdownTimer != null) {
            repository.countdownTimer.cancel();
        }
        repository.countdownTimer = new OtpCountdownTimer(repository, remainingTime);
        repository.countdownTimer.start();
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable handle) {
        repository.generateTicketState.postValue(new ResourceState(2, null, null));
    }
}
