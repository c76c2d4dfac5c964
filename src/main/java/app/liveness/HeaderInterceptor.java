/*
 * Adds identification, tracing and key headers to every outgoing request before passing it down
 * the OkHttp chain. Tracing values come from the Session singleton and key material from the
 * EciesCipher singleton, so both must be ready before the first request. The commission token
 * header is optional.
 */
package app.liveness;

import android.os.Build;

import app.norritix.EciesCipher;
import app.norritix.Session;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {

  public final String apiKey;
  public final String commissionToken;
  public final String serviceType;

  public HeaderInterceptor(String apiKey, String serviceType, String commissionToken) {
    this.apiKey = apiKey;
    this.serviceType = serviceType;
    this.commissionToken = commissionToken;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    // addHeader appends rather than replaces. X-Request-Id takes a fresh
    // Session.generateSessionId() for each request, while X-Trace-Id and X-Trace-Created repeat
    // the session's id and start time. X-Order-Id carries the encrypted value of
    // Session.nextSequenceNumber().
    Request.Builder builder = request.newBuilder()
            .addHeader("Platform", "Android " + Build.VERSION.RELEASE)
            .addHeader("Client-Version", "2.4.1-4053")
            .addHeader("X-API-Key", apiKey)
            .addHeader("X-Request-Id", Session.generateSessionId())
            .addHeader("X-Trace-Id", Session.getInstance().getId())
            .addHeader("X-Trace-Created", String.valueOf(Session.getInstance().getStartTime()))
            .addHeader("X-Service-Type", serviceType)
            .addHeader("X-Public-Key", EciesCipher.getInstance().getPublicKey())
            .addHeader("X-Order-Id", EciesCipher.getInstance().encrypt(Session.getInstance().nextSequenceNumber()));
    // Skipped when null, since OkHttp rejects null header values.
    if(commissionToken!=null){
      builder.addHeader("X-Commission-Token",commissionToken);
    }
    request = builder.build();
    return chain.proceed(request);
  }
}
