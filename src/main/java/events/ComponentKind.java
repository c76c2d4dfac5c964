/*
 * Tags the component an event is about; the constant's name is sent to JavaScript as
 * componentType.
 */
package events;

/**
 * What kind of component an event is about.
 */
public enum ComponentKind {
    Component,
    Background
}
