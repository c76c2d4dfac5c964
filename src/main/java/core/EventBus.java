package core;

/**
 * The eID event channel that ServiceLocator hands to the face SDK; it carries no members of its own.
 */
public class EventBus {
}
