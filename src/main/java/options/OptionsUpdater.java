/*
 * Passes a controller's options and the shared defaults to withDefaults and returns what that
 * gives.
 */
package options;

import component.ControllerOptions;

/**
 * Holds the default options that a view controller's own options fall back to.
 */
public class OptionsUpdater {
    private final ControllerOptions defaultOptions;

    public OptionsUpdater(ControllerOptions defaultOptions) {
        this.defaultOptions = defaultOptions;
    }

    public ControllerOptions resolve(ControllerOptions options) {
        return options.withDefaults(defaultOptions);
    }
}
