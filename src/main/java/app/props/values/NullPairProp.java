package app.props.values;

/**
 * A DualProp without any meaningful values.
 */
public final class NullPairProp extends DualProp {
    public NullPairProp() {
        super(new NullColorProp(), new NullColorProp());
    }

    /**
     * Reports no value, regardless of the two color props it holds.
     */
    @Override
    public boolean hasValue() {
        return false;
    }
}
