/*
 * Holds 0 but reports no value, so getValue throws and toString gives "Null Color".
 */
package app.props.values;

public class NullColorProp extends ColorProp {
    public NullColorProp() {
        super(0);
    }

    @Override
    public boolean hasValue() {
        return false;
    }

    @Override
    public String toString() {
        return "Null Color";
    }
}
