/*
 * OkHttp interceptor that replaces any request body with its EciesCipher encryption, wrapped in an
 * EncryptedDto and sent as UTF-8 JSON. The method, URL and headers are kept, and requests without
 * a body pass through untouched.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.models.network.EncryptedDto;

import app.norritix.EciesCipher;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class EncryptionInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body != null) {
            // The body is read whole into memory and decoded as UTF-8, so its original content
            // type is dropped in favour of the JSON type below.
            try (okio.Buffer buffer = new okio.Buffer()) {
                body.writeTo(buffer);
                body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), new com.google.gson.Gson().toJson(new EncryptedDto(EciesCipher.getInstance().encrypt(buffer.readUtf8()))));
                return chain.proceed(request.newBuilder().method(request.method(), body).build());
            }
        }
        return chain.proceed(request);
    }
}
