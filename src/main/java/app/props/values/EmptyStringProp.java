/*
 * A StringProp that always reports no value, so toString returns "No Value" and getLength returns
 * 0.
 */
package app.props.values;

public class EmptyStringProp extends StringProp {
    public EmptyStringProp() {
        super("");
    }

    @Override
    public boolean hasValue() {
        return false;
    }
}
