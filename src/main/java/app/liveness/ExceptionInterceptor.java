/*
 * Turns certain server error responses into commission exceptions and hands them to a
 * LivenessClient.ErrorListener. The body of a non-successful response is peeked and parsed as
 * ExceptionInfoDto. Three exception names map to DuplicateStepException,
 * InvalidCommissionException and ExpiredCommissionException.
 */
package app.liveness;

import api.client.LivenessClient;
import com.google.gson.Gson;
import com.ixnolin.norritix.core.business.exceptions.NorritixException;
import com.ixnolin.norritix.core.business.exceptions.SdkClosedException;
import com.ixnolin.norritix.eid.business.models.network.ExceptionInfoDto;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ExceptionInterceptor implements Interceptor {

    public final LivenessClient.ErrorListener listener;

    public ExceptionInterceptor(LivenessClient.ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            // peekBody copies at most 2048 bytes and leaves the original body unread, so a
            // response that is passed on can still be consumed downstream.
            ExceptionInfoDto infoDto = new Gson().fromJson(response.peekBody(2048L).charStream(), ExceptionInfoDto.class);
            // an empty body names no error
            if (infoDto == null) {
                return response;
            }
            NorritixException exception = null;
            // Names are compared exactly, with the literal on the left, so a DTO whose name is
            // null matches none of the three.
            if ("DuplicateStepForCommissionException".equals(infoDto.getExceptionName())) {
                exception = new DuplicateStepException();
            } else if ("InvalidCommissionTokenException".equals(infoDto.getExceptionName())) {
                exception = new InvalidCommissionException();
            } else if ("ExpiredCommissionTokenException".equals(infoDto.getExceptionName())) {
                exception = new ExpiredCommissionException();
            }
            // Known commission errors go to the listener, and then SdkClosedException aborts the
            // call. Unknown errors, an empty body, or a missing listener let the response pass
            // through.
            if (exception != null && listener != null) {
                listener.onError(exception);
                // Closed here because this response is never returned, so nothing downstream would
                // release it.
                response.close();
                throw new SdkClosedException();
            }
        }

        return response;
    }
}
