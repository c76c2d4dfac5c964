/*
 * Wraps a String. toString falls back to "No Value" and getLength falls back to 0 when hasValue is
 * false.
 */
package app.props.values;

public class StringProp extends Prop {
    public StringProp(String value) {
        super(value);
    }

    @Override
    public String toString() {
        return this.hasValue() ? (String) this.value : "No Value";
    }

    public int getLength() {
        return this.hasValue() ? ((String) this.value).length() : 0;
    }
}
