package controller;

/**
 * Handed to each view controller at creation; the controllers call nothing on it yet.
 */
public class ChildRegistry {
}
