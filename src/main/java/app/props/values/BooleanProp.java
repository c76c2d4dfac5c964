/*
 * A Boolean prop whose predicates treat a missing value as neither true nor false, so isNotTrue
 * and isNotFalse both hold in that case.
 */
package app.props.values;

public class BooleanProp extends Prop {
    public BooleanProp(Boolean value) {
        super(value);
    }

    public boolean isFalse() {
        return (this.hasValue() && !(Boolean) this.getValue());
    }

    public boolean isNotTrue() {
        return !this.hasValue() || !(Boolean) this.getValue();
    }

    public boolean isTrue() {
        return this.hasValue() && (Boolean) this.getValue();
    }

    public boolean isNotFalse() {
        return !this.hasValue() || (Boolean) this.getValue();
    }

}
