/*
 * Names the integer resources that time the liveness animations, fades and button changes.
 */
package resources;

/**
 * Durations in milliseconds (R.integer) of the face liveness views.
 */
public final class IntegerIds {
    /**
     * Each field is a resource id, not a duration, so code must read the millisecond value through
     * Resources.getInteger. Changing a duration means editing the integer resource, not this
     * class.
     */
    public static final int ovalAnimationDuration = R.integer.liveness_oval_animation_duration;
    public static final int previewFadeDuration = R.integer.liveness_preview_fade_duration;
    public static final int button_visibility_duration = R.integer.liveness_button_visibility_duration;
    public static final int button_enabled_duration = R.integer.liveness_button_enabled_duration;
    public static final int slideDuration = R.integer.liveness_slide_duration;
    public static final int textFadeDuration = R.integer.liveness_text_fade_duration;
    public static final int animationDuration = R.integer.liveness_animation_duration;
    public static final int progress_animation_duration = R.integer.liveness_progress_animation_duration;
    public static final int fadeDuration = R.integer.liveness_fade_duration;
}
