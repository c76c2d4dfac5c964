/*
 * Builds a Retrofit client on top of an OkHttp client configured from a Builder. The Builder
 * collects the base URL, pin host, pin value and interceptors. build() passes the builder to the
 * private constructor, which reads these through static accessors, creates the OkHttp client and
 * then Retrofit, and only afterwards checks the base URL. createService turns a service interface
 * into a Retrofit implementation whose RxJava 2 calls subscribe on the io scheduler.
 */
package api.client;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.schedulers.Schedulers;

public final class ApiClient {
  private final String baseUrl;
  private final String pinnedDomain;
  private final String publicKeyPin;
  private final List interceptors;
  private final Retrofit retrofit;

  private ApiClient(Builder builder) {
    this.baseUrl = Builder.getBaseUrl(builder);
    this.pinnedDomain = Builder.getPinnedDomain(builder);
    this.publicKeyPin = Builder.getPublicKeyPin(builder);
    // The builder's list is kept by reference, not copied.
    this.interceptors = Builder.getInterceptors(builder);

    OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    // OkHttp runs application interceptors in the order they were added, so the first one added
    // sees each request first and its response last.
    for (Object interceptor : interceptors) {
      okHttpClientBuilder.addInterceptor((Interceptor) interceptor);
    }
    // All four limits are 120 seconds; the call timeout bounds the whole call, including connect,
    // write and read.
    okHttpClientBuilder.connectTimeout(120L, TimeUnit.SECONDS);
    okHttpClientBuilder.writeTimeout(120L, TimeUnit.SECONDS);
    okHttpClientBuilder.readTimeout(120L, TimeUnit.SECONDS);
    okHttpClientBuilder.callTimeout(120L, TimeUnit.SECONDS);
    // Pins the host pattern to the given certificate pin
    okHttpClientBuilder.certificatePinner(new CertificatePinner.Builder().add(this.pinnedDomain, this.publicKeyPin).build());
    OkHttpClient okHttpClient = okHttpClientBuilder.build();

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    retrofitBuilder.baseUrl(this.baseUrl);
    retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
    // Without an explicit subscribeOn, calls from the generated services subscribe on
    // Schedulers.io().
    retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()));
    retrofitBuilder.client(okHttpClient);
    retrofit = retrofitBuilder.build();
  }

  public Object createService(Class serviceClass) {
    return retrofit.create(serviceClass);
  }

  public static final class Builder {
    private final List interceptors;
    private String baseUrl;
    private String pinnedDomain;
    private String publicKeyPin;

    public Builder() {
      this.interceptors = new ArrayList();
    }

    public Builder setBaseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
      return this;
    }

    public Builder setPinnedDomain(String pinnedDomain) {
      this.pinnedDomain = pinnedDomain;
      return this;
    }

    public Builder setPublicKeyPin(String publicKeyPin) {
      this.publicKeyPin = publicKeyPin;
      return this;
    }

    public Builder addInterceptor(Interceptor interceptor) {
      this.interceptors.add(interceptor);
      return this;
    }

    /**
     * The client is built before validate runs, so validate reads the URL back from it through
     * getBaseUrl.
     */
    public ApiClient build() {
      ApiClient client = new ApiClient(this);
      validate(client);
      return client;
    }

    /**
     * Only the base URL is checked; the pin host, pin value and interceptor list are not.
     */
    private void validate(ApiClient client) {
      String baseUrlValue = ApiClient.getBaseUrl(client);
      if (baseUrlValue == null || baseUrlValue.isEmpty()) {
        throw new IllegalArgumentException("apiUrl can not be empty or null");
      }
    }

    static String getBaseUrl(Builder builder) {
      return builder.baseUrl;
    }

    static String getPinnedDomain(Builder builder) {
      return builder.pinnedDomain;
    }

    static String getPublicKeyPin(Builder builder) {
      return builder.publicKeyPin;
    }

    static List getInterceptors(Builder builder) {
      return builder.interceptors;
    }
  }

  static String getBaseUrl(ApiClient instance) {
    return instance.baseUrl;
  }
}
