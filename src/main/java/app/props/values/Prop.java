/*
 * The base for optional prop values: a raw value plus a one-way invalidated flag. hasValue decides
 * whether getValue returns or throws, and subclasses override hasValue to mark placeholders.
 */
package app.props.values;

import app.utils.Equality;

public abstract class Prop {
    protected Object value;
    private boolean invalidated;

    Prop(Object value) {
        this.value = value;
    }

    public boolean isValid() {
        return true;
    }

    public void invalidate() {
        this.invalidated = true;
    }

    /**
     * Compares the raw fields and ignores hasValue, so ZeroIntProp and IntProp(0) count as the
     * same value.
     */
    public boolean sameValue(Prop prop) {
        return this.value == prop.value || Equality.isEqual(this.value, prop.value);
    }

    public Object getValue() {
        if (!this.hasValue()) {
            // prop does not contain value
            throw new RuntimeException("Tried to get null value!");
        }

        return this.value;
    }

    public Object valueOr(Object defaultValue) {
        return this.hasValue() ? this.value : defaultValue;
    }

    public boolean hasValue() {
        return this.value != null && !this.invalidated;
    }
}
