/*
 * Encrypts outgoing request bodies before they are sent. The body is written into an okio Buffer,
 * read back as UTF-8 text and encrypted by the EciesCipher singleton. The result is wrapped in an
 * EncryptedDto and serialized with Gson into a new application/json body, keeping the original
 * request method. Requests without a body pass through unchanged. DecryptResponseInterceptor
 * unwraps the same envelope shape on responses.
 */
package app.liveness;

import app.norritix.EciesCipher;
import com.google.gson.Gson;
import com.ixnolin.norritix.core.business.models.network.EncryptedDto;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public final class EncryptRequestInterceptor implements Interceptor {

  public EncryptRequestInterceptor() {
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    RequestBody requestBody = request.body();
    if (requestBody != null) {
      try (Buffer buffer = new Buffer()) {
        requestBody.writeTo(buffer);
        String message = buffer.readUtf8();
        String encryptedMessage = EciesCipher.getInstance().encrypt(message);
        EncryptedDto encryptedDto = new EncryptedDto(encryptedMessage);
        String jsonBody = new Gson().toJson(encryptedDto);
        RequestBody newRequestBody = RequestBody.create(
                MediaType.get("application/json; charset=utf-8"),
                jsonBody
        );
        request = request.newBuilder()
                .method(request.method(), newRequestBody).build();
        return chain.proceed(request);
      }
    }
    return chain.proceed(request);
  }
}
