/*
 * Keeps one shared LivenessConfigDto. getConfig reads it, and loadConfig may replace it from a
 * network callback; volatile fields make the new value visible to other threads without locking.
 * loadConfig needs LivenessClient to be initialized first, as FaceetActivity.initSession does just
 * before it calls loadConfig.
 */
package app.core;

import api.client.LivenessClient;

import core.EventBus;

import com.ixnolin.norritix.core.business.models.network.GetConfigResponseDto;
import com.ixnolin.norritix.core.business.models.network.LivenessConfigDto;

import retrofit2.Response;

/**
 * Process-wide holder of the liveness settings. It starts with the defaults of LivenessConfigDto
 * and takes the server's once loadConfig has had an answer.
 */
public final class AppContainer {

    private static final AppContainer instance = new AppContainer();
    private volatile LivenessConfigDto config = new LivenessConfigDto();
    private volatile EventBus bus;

    public static AppContainer getInstance() {
        return instance;
    }

    /**
     * Hands the eID flow's event channel to the face liveness flow before it starts.
     */
    public static void registerBus(EventBus bus) {
        instance.bus = bus;
    }

    public LivenessConfigDto getConfig() {
        return config;
    }

    public void setConfig(LivenessConfigDto config) {
        this.config = config;
    }

    /**
     * Asks the server for its liveness settings through the initialized LivenessClient. A failed
     * call keeps the settings in force.
     */
    public void loadConfig() {
        LivenessClient.getInstance().getConfig().subscribe(response -> {
            GetConfigResponseDto body = ((Response<GetConfigResponseDto>) response).body();
            // An answer with no body, or with no liveness section, also leaves the current
            // settings unchanged.
            if (body != null && body.getLivenessConfig() != null) {
                setConfig(body.getLivenessConfig());
            }
        }, error -> { });
    }
}
