/*
 * On a non-success status, reads at most 2 KB of the response body as an ExceptionInfoDto and
 * checks its exception name against three commission error names. A match is mapped to an
 * EidBaseException subclass and given to the ErrorCallback. The response is then closed and
 * SdkClosedException is thrown, so the call fails instead of returning. Any other response,
 * including an unmatched error, is returned unchanged.
 */
package app.eid;

import com.google.gson.Gson;
import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;
import com.ixnolin.norritix.eid.business.models.network.ExceptionInfoDto;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor used to catch commission error exception names and pass them to the related callback.
 * After the callback is notified, an SdkClosedException is thrown to stop the request.
 */
public final class CommissionErrorInterceptor implements Interceptor {

    public final ErrorCallback handler;

    public CommissionErrorInterceptor(ErrorCallback handler) {
        this.handler = handler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (!response.isSuccessful()) {
            Gson gson = new Gson();
            ExceptionInfoDto exceptionInfo;
            try {
                // peekBody copies up to 2048 bytes without consuming the real body, so an error
                // response that is passed through can still be read further down.
                exceptionInfo = gson.fromJson(response.peekBody(1024 * 2).charStream(),
                        ExceptionInfoDto.class);
            } catch (com.google.gson.JsonParseException e) {
                exceptionInfo = null;
            }
            // An empty, unparsable or cut body names no exception.
            String name = exceptionInfo == null ? null : exceptionInfo.getExceptionName();
            EidBaseException exception = null;
            if ("DuplicateStepForCommissionException".equals(name)) {
                exception = new DuplicateStepException();
            } else if ("InvalidCommissionTokenException".equals(name)) {
                exception = new CommissionTokenInvalidException();
            } else if ("ExpiredCommissionTokenException".equals(name)) {
                exception = new CommissionTokenExpiredException();
            }
            // With a null handler even a matching error response is returned as is rather than
            // aborted.
            if (exception != null && handler != null) {
                handler.onError(exception);
                response.close();
                throw new SdkClosedException();
            }
        }
        return response;
    }
}
