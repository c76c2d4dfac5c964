/*
 * Holds color 0 and reports hasValue true but isValid false, unlike NullColorProp, which reports
 * no value at all.
 */
package app.props.values;

public class NoColorProp extends ColorProp {
    public NoColorProp() {
        super(0);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean hasValue() {
        return true;
    }

    @Override
    public String toString() {
        return "NoColor";
    }
}
