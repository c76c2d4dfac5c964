/*
 * Turns the server's answer to a liveness submission into a LivenessResult or an SDK exception for
 * the checker's callback. Both onNext and onError clear checker.busy first, so a new check can
 * start whatever the outcome. The static mapper picks the exception by the failure's type, and a
 * null from it means nothing is reported. The same observer serves 2D responses and 3D responses,
 * because the 3D ones also carry a Liveness2DResponseDto body.
 */
package app.liveness;

import app.model.ErrorType;
import app.model.LivenessResult;

import com.ixnolin.norritix.core.business.exceptions.NetworkException;
import com.ixnolin.norritix.core.business.exceptions.NoInternetException;
import com.ixnolin.norritix.core.business.exceptions.NorritixException;
import com.ixnolin.norritix.core.business.exceptions.RequestTimeoutException;
import com.ixnolin.norritix.core.business.exceptions.SdkClosedException;
import com.ixnolin.norritix.core.business.exceptions.ServerUnreachableException;
import com.ixnolin.norritix.core.business.models.network.Liveness2DResponseDto;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.PriorityQueue;

import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit2.Response;

/**
 * Hands the server's liveness verdict (2D, and 3D through LandmarkProcessor) to the checker's
 * listener and frees the checker for the next check.
 */
public final class LivenessResponseCallback implements Observer<Response<? extends Liveness2DResponseDto>> {

    public final LivenessChecker checker;

    public LivenessResponseCallback(LivenessChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Response<? extends Liveness2DResponseDto> response) {
        checker.busy = false;
        Liveness2DResponseDto body = response.body();
        // An error status and an empty body both count as a network failure, and body fields are
        // read only once both checks pass.
        if (!response.isSuccessful() || body == null) {
            checker.callback.onError(new NetworkException());
            return;
        }
        // Ordered by ascending priority, so the lowest number polls first; it is handed over empty
        // here, and 2 is only the initial capacity.
        PriorityQueue<ErrorType> errors = new PriorityQueue<>(2, (x, y) -> Integer.compare(x.priority, y.priority));
        // The verdict and the reference token both come straight from the body.
        checker.callback.onResult(new LivenessResult(body.isLiving(), body.getLivenessReferenceToken()), errors);
    }

    @Override
    public void onError(Throwable throwable) {
        checker.busy = false;
        // On null the callback hears nothing for this check, although busy has already been
        // cleared.
        NorritixException exception = toNorritixException(throwable);
        if (exception != null) {
            checker.callback.onError(exception);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * Maps a failed call to the SDK's exception. SdkClosedException gives null: the commission
     * error behind it has already gone to the client's ErrorListener. SocketTimeoutException is an
     * InterruptedIOException, so timeouts are tested first.
     */
    public static NorritixException toNorritixException(Throwable throwable) {
        // The first matching branch wins. A SocketTimeoutException becomes
        // RequestTimeoutException, a ConnectException, being a SocketException, becomes
        // ServerUnreachableException, and an UnknownHostException, which is not a SocketException,
        // falls to NoInternetException.
        if (throwable instanceof SdkClosedException) {
            return null;
        } else if (throwable instanceof SSLPeerUnverifiedException) {
            return new CertificatePinningException();
        } else if (throwable instanceof InterruptedIOException) {
            return new RequestTimeoutException();
        } else if (throwable instanceof SocketException) {
            return new ServerUnreachableException();
        } else if (throwable instanceof UnknownHostException) {
            return new NoInternetException();
        }
        // Any other failure, other IOExceptions included, becomes a NetworkException that keeps
        // the original as its cause.
        return new NetworkException(throwable);
    }
}
