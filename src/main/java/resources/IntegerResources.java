/*
 * Names two integer resources for the eID views: a short and a long duration.
 */
package resources;

/**
 * Integers (R.integer) of the eID views.
 */
public final class IntegerResources {
    public static final int SHORT_DURATION = R.integer.eid_short_duration;
    public static final int LONG_DURATION = R.integer.eid_long_duration;
}
