/*
 * A single-method contract, which Dismissible inherits unchanged.
 */
package component;

/**
 * A view that tells whether its stack can pop.
 */
public interface StackContainer {
    boolean canPop();
}
