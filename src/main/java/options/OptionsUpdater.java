package options;

import component.ControllerCallbacks;

/**
 * Holds the default options that a view controller's own options fall back to.
 */
public class OptionsUpdater {
    private final ControllerCallbacks defaultOptions;

    public OptionsUpdater(ControllerCallbacks defaultOptions) {
        this.defaultOptions = defaultOptions;
    }

    public ControllerCallbacks resolve(ControllerCallbacks options) {
        return options.withDefaults(defaultOptions);
    }
}
