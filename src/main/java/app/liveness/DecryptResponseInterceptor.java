package app.liveness;

import app.norritix.EciesCipher;
import com.google.gson.Gson;
import com.ixnolin.norritix.core.business.models.network.EncryptedDto;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DecryptResponseInterceptor implements Interceptor {

    public DecryptResponseInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // string() consumes and closes the original body, so a new one is built from the
        // plaintext. Every body, error bodies included, must be an EncryptedDto envelope; an
        // empty body is passed on empty.
        if (body != null) {
            String json = body.string();
            EncryptedDto encryptedDto = new Gson().fromJson(json, EncryptedDto.class);
            String plainMessage = json;
            if (encryptedDto != null) {
                plainMessage = EciesCipher.getInstance().decrypt(encryptedDto.getCipherMessage());
            }
            body = ResponseBody.create(MediaType.get("application/json; charset=utf-8"), plainMessage);
            response = response.newBuilder().body(body).build();
        }
        return response;
    }
}
