/*
 * Aliases for the liveness colour resource ids, so views need not use the full R.color names.
 */
package resources;

/**
 * Colours (R.color) of the face liveness views.
 */
public final class ColorIds {
    public static final int progress_stroke = R.color.liveness_progress_stroke;
    public static final int badFrameColor = R.color.liveness_bad_frame;
    public static final int goodFrameColor = R.color.liveness_good_frame;
}
