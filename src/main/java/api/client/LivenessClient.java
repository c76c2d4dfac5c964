/*
 * Keeps one shared client for the liveness API and exposes its calls as RxJava observables.
 * initialize builds the instance by wrapping an ApiClient with header, encryption, error and
 * decryption interceptors. getInstance must be called after it, and a repeat initialize replaces
 * the instance. Each request method fills a request DTO, gets a LivenessApi service from the
 * ApiClient and delivers its result on the Android main thread. sendClientEvent instead subscribes
 * itself and ignores the outcome.
 */
package api.client;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Size;

import app.norritix.BitmapUtils;

import app.liveness.DecryptResponseInterceptor;
import app.liveness.EncryptRequestInterceptor;
import app.liveness.ExceptionInterceptor;
import app.liveness.HeaderInterceptor;
import app.liveness.LivenessApi;

import com.google.gson.Gson;
import com.ixnolin.norritix.business.models.network.Match2D2DBySsnRequestDto;
import com.ixnolin.norritix.core.business.exceptions.NorritixException;
import com.ixnolin.norritix.core.business.models.network.CameraSizeRequestDto;
import com.ixnolin.norritix.core.business.models.network.GetConfigRequestDto;
import com.ixnolin.norritix.core.business.models.network.Liveness2DRequestDto;
import com.ixnolin.norritix.core.business.models.network.Liveness3DRequestDto;
import com.ixnolin.norritix.eid.business.models.network.ClientEventRequestDto;
import com.ixnolin.norritix.eid.business.models.network.EventLevel;

import java.util.Date;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class LivenessClient {
  /**
   * Null until initialize runs.
   */
  private static LivenessClient instance = null;
  private final ApiClient apiClient;

  private LivenessClient(String url, String apiKey, String pinnedDomain, String publicKeyPin, String commissionToken, String serviceType, ErrorListener listener) {
    // Requests pass through these interceptors in this order and responses come back in reverse,
    // so DecryptResponseInterceptor handles a response before ExceptionInterceptor does.
    this.apiClient = new ApiClient.Builder()
      .setBaseUrl(url)
      .setPinnedDomain(pinnedDomain)
      .setPublicKeyPin(publicKeyPin)
      .addInterceptor(new HeaderInterceptor(apiKey, serviceType, commissionToken))
      .addInterceptor(new EncryptRequestInterceptor())
      .addInterceptor(new ExceptionInterceptor(listener))
      .addInterceptor(new DecryptResponseInterceptor())
      .build();
  }

  public ApiClient getApiClient() {
    return this.apiClient;
  }

  public interface ErrorListener {
    void onError(NorritixException norritixException);
  }

  public static synchronized void initialize(String url, String apiKey, String pinnedDomain, String publicKeyPin, String commissionToken, String serviceType, ErrorListener listener) {
    instance = new LivenessClient(url, apiKey, pinnedDomain, publicKeyPin, commissionToken, serviceType, listener);
  }

  public static LivenessClient getInstance() {
    LivenessClient client = instance;
    // Fails with IllegalArgumentException rather than returning null when initialize has not run.
    if (client == null) {
      throw new IllegalArgumentException("init() method must call before getInstance()");
    }
    return client;
  }

  public Observable getConfig() {
    GetConfigRequestDto dto = new GetConfigRequestDto();
    // A new service proxy is created on every call rather than cached.
    LivenessApi api = (LivenessApi) apiClient.createService(LivenessApi.class);
    // observeOn only moves delivery to the main thread; the request itself still subscribes on the
    // io scheduler set in ApiClient.
    return api.sdkConfig(dto).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * imageSize supplies the width and height sent as the camera size; the bitmap is sent as a base64
   * string.
   */
  public Observable sendLiveness2D(Bitmap image, String ssn, Size imageSize) {
    String base64 = BitmapUtils.bitmapToBase64(image);
    // The camera size comes from imageSize, not from the bitmap, so the two are sent
    // independently.
    CameraSizeRequestDto resolution = new CameraSizeRequestDto(imageSize.getWidth(), imageSize.getHeight());
    Liveness2DRequestDto dto = new Liveness2DRequestDto(base64, ssn, resolution);
    LivenessApi api = (LivenessApi) apiClient.createService(LivenessApi.class);
    return api.check2D(dto).observeOn(AndroidSchedulers.mainThread());
  }

  public Observable sendLiveness3D(List points, Bitmap image, String ssn, Size imageSize) {
    // The point list travels as a single JSON string field beside the base64 image.
    String json = new Gson().toJson(points);
    String base64 = BitmapUtils.bitmapToBase64(image);
    CameraSizeRequestDto resolution = new CameraSizeRequestDto(imageSize.getWidth(), imageSize.getHeight());
    Liveness3DRequestDto dto = new Liveness3DRequestDto(json, base64, ssn, resolution);
    LivenessApi api = (LivenessApi) apiClient.createService(LivenessApi.class);
    return api.check3D(dto).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Matches the face of a passed liveness check, by its token, with the national card.
   */
  public Observable sendMatch2D2D(String ssn, String livenessReferenceToken, String serialNumber) {
    Match2D2DBySsnRequestDto dto = new Match2D2DBySsnRequestDto(ssn, livenessReferenceToken, serialNumber);
    LivenessApi api = (LivenessApi) apiClient.createService(LivenessApi.class);
    return api.match2D2D(dto).observeOn(AndroidSchedulers.mainThread());
  }

  public void sendClientEvent(EventLevel level, String description, String details, String eventType) {
    // SDK_INT is turned into a string, so all four metadata values are strings before the map is
    // serialized to JSON.
    Map meta = MapUtils.toMap("androidVersion", Build.VERSION.RELEASE, "deviceModel", Build.MODEL, "manufacturer", Build.MANUFACTURER, "sdkInt", String.valueOf(Build.VERSION.SDK_INT));
    String metaJson = new Gson().toJson(meta);
    // The event is stamped with the device clock at the time of this call.
    ClientEventRequestDto dto = new ClientEventRequestDto(new Date(), level, description, details, "2.4.1-4053", metaJson, eventType);
    LivenessApi api = (LivenessApi) apiClient.createService(LivenessApi.class);
    // NoOpCallback drops both results and errors, so callers get no signal that the event failed.
    api.clientEvent(dto).observeOn(AndroidSchedulers.mainThread()).subscribe(new NoOpCallback());
  }
}
