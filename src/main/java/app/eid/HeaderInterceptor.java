/*
 * Adds identification and tracing headers to every outgoing OkHttp request, then passes the
 * rebuilt request down the chain. Trace id, creation time and the order counter come from the
 * single TraceInfo, so every request in the process shares one trace and one sequence. The order
 * number is encrypted with EciesCipher, whose public key is sent alongside it.
 */
package app.eid;

import android.os.Build;

import app.norritix.EciesCipher;

import java.io.IOException;
import java.util.Locale;
import java.util.Random;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {
    public final String apiKey;
    public final String serviceType;
    public final String commissionToken;

    public HeaderInterceptor(String apiKey, String serviceType, String commissionToken) {
        this.apiKey = apiKey;
        this.serviceType = serviceType;
        this.commissionToken = commissionToken;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // addHeader appends rather than replaces, so a header already on the original request
        // under the same name is sent twice.
        Request.Builder builder = original.newBuilder()
                .addHeader("Platform", "Android " + Build.VERSION.RELEASE);
        builder.addHeader("Client-Version", "2.9.3-4053");
        builder.addHeader("X-API-Key", apiKey);
        Random random = new Random();
        String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        sb.append("NORRITIX_SDK-");
        // The request id is the fixed prefix plus 8 characters drawn from the 62 letters and
        // digits, so it differs per request even within one trace.
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        builder.addHeader("X-Request-Id", sb.toString());
        builder.addHeader("X-Trace-Id", TraceInfo.getInstance().traceId);
        builder.addHeader("X-Trace-Created", String.valueOf(TraceInfo.getInstance().createdAt));
        builder.addHeader("X-Service-Type", serviceType);
        builder.addHeader("X-Public-Key", EciesCipher.getInstance().getPublicKey());
        // The counter starts at -1, so the first request sends "000", then "001". From 1000 on it
        // prints four digits. Locale.ENGLISH keeps the digits ASCII before encryption.
        // Requests on other dispatcher threads take their numbers one at a time.
        int order;
        synchronized (TraceInfo.class) {
            order = ++TraceInfo.getInstance().counter;
        }
        builder.addHeader("X-Order-Id", EciesCipher.getInstance().encrypt(String.format(Locale.ENGLISH, "%03d", order)));
        // The commission token header is only sent when a token was given; with null it is left
        // out entirely.
        if (commissionToken != null) {
            builder.addHeader("X-Commission-Token", commissionToken);
        }
        Request request = builder.build();
        return chain.proceed(request);
    }
}
