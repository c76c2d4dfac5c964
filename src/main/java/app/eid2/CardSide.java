/*
 * A two-valued enum for telling the two sides of a card apart.
 */
package app.eid2;

/**
 * Only two values; their ordinals are FRONT 0 and REAR 1.
 */
public enum CardSide {
    FRONT, REAR;
}
