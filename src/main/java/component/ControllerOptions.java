/*
 * Each instance gets its own StatusBar with unset props. withDefaults builds a new object and
 * chooses prop by prop: this object's value when hasValue() is true, otherwise the default's.
 */
package component;

import app.props.values.BooleanProp;
import app.props.values.ColorProp;
import app.props.values.NullBooleanProp;
import app.props.values.NullColorProp;

/**
 * The options of one view controller; unset props stay without a value.
 */
public class ControllerOptions {
    public static class StatusBar {
        public BooleanProp drawBehind = new NullBooleanProp();
    }

    public StatusBar statusBar = new StatusBar();
    public ColorProp backgroundColor = new NullColorProp();

    /** A copy in which each prop without a value is taken from the defaults. */
    public ControllerOptions withDefaults(ControllerOptions defaults) {
        ControllerOptions result = new ControllerOptions();
        // The chosen prop objects are shared, not copied, with this object or with defaults. For
        // example, an unset drawBehind here takes the defaults' object itself.
        result.statusBar.drawBehind = statusBar.drawBehind.hasValue() ? statusBar.drawBehind : defaults.statusBar.drawBehind;
        result.backgroundColor = backgroundColor.hasValue() ? backgroundColor : defaults.backgroundColor;
        return result;
    }
}
