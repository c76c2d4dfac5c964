/*
 * Holds the shared SdkSettings and EventBus behind a public static instance field; getInstance
 * throws IllegalArgumentException until some other code has assigned that field.
 */
package app.eid;

import app.core.SdkSettings;
import core.EventBus;

public final class ServiceLocator {
    public static ServiceLocator instance;
    public final SdkSettings settings;
    public final EventBus bus;
    public ServiceLocator(SdkSettings settings, EventBus bus) {
        this.settings = settings;
        this.bus = bus;
    }
    public static ServiceLocator getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("init() method must call before getInstance()");
        }
        return instance;
    }
}
