package component;

/**
 * Content that a stack may pop; the same contract as StackContainer.
 */
public interface Dismissible extends StackContainer {
}
