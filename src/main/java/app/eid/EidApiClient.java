/*
 * Builds the eID service client and sends client events. init replaces a static instance under a
 * lock, and getInstance reads it without one. Every request made through api passes the four
 * interceptors in the order they were added. logEvent describes the device as a JSON string and
 * sends the event without waiting.
 */
package app.eid;

import android.os.Build;

import com.ixnolin.norritix.eid.business.models.network.ClientEventRequestDto;
import com.ixnolin.norritix.eid.business.models.network.EventLevel;

import java.util.Date;
import java.util.Map;

public final class EidApiClient {

    /**
     * Null until init runs; each init call replaces it with a new client.
     */
    public static EidApiClient INSTANCE;

    /**
     * The service that every call goes through, including logEvent's clientEvent.
     */
    public final ApiService api;

    /**
     * Throws IllegalArgumentException, not IllegalStateException, when init has not been called
     * yet.
     */
    public static EidApiClient getInstance() {
        if (INSTANCE == null) {
            throw new IllegalArgumentException("init() method must call before getInstance()");
        }

        return INSTANCE;
    }

    public static synchronized void init(String baseUrl,
                                   String apiKey,
                                   String pinnedHost,
                                   String publicKeyPin,
                                   String commissionToken,
                                   String serviceType,
                                   ErrorCallback errorCallback) {
        // Each call builds a whole new client; the previous INSTANCE is simply overwritten.
        INSTANCE = new EidApiClient(baseUrl, apiKey, pinnedHost, publicKeyPin, commissionToken, serviceType, errorCallback);
    }

    public EidApiClient(String baseUrl,
                            String apiKey,
                            String pinnedHost,
                            String publicKeyPin,
                            String commissionToken,
                            String serviceType,
                            ErrorCallback errorCallback) {

        // Added in a fixed order: headers, request filter, CommissionErrorInterceptor, response filter.
        api = (ApiService) new api.client.ApiClient.Builder()
                .setBaseUrl(baseUrl)
                .setPinnedDomain(pinnedHost)
                .setPublicKeyPin(publicKeyPin)
                .addInterceptor(new HeaderInterceptor(apiKey, serviceType, commissionToken))
                .addInterceptor(new EncryptionInterceptor())
                .addInterceptor(new CommissionErrorInterceptor(errorCallback))
                .addInterceptor(new app.liveness.DecryptResponseInterceptor())
                .build()
                .createService(ApiService.class);
    }

    public void logEvent(EventLevel eventLevel, String techMessage, String message) {
        // Every value is a string, since sdkInt goes through String.valueOf, e.g.
        // {"androidVersion":"13",...,"sdkInt":"33"}.
        final Map extraDataMap =
                MapFactory.mapOf(
                        "androidVersion", Build.VERSION.RELEASE,
                        "deviceModel", Build.MODEL,
                        "manufacturer", Build.MANUFACTURER,
                        "sdkInt", String.valueOf(Build.VERSION.SDK_INT)
                );

        // Gson turns the map into one JSON string, which travels as the extraData field.
        String extraData = new com.google.gson.Gson().toJson(extraDataMap);

        // The timestamp is the device clock at logging time, and the source is always "EID".
        final ClientEventRequestDto clientEventRequestDto = new ClientEventRequestDto(
                new Date(),
                eventLevel,
                "EID",
                techMessage,
                "2.9.3-4053",
                extraData,
                message);

        // Runs on a background scheduler and is not awaited, so logEvent returns before the
        // request completes.
        api.clientEvent(clientEventRequestDto)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new EmptyCallback());
    }
}
