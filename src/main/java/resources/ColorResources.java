/*
 * Aliases for the eID views' colour resource ids. Each field points to one R.color id, so renaming
 * a resource means updating its field here.
 */
package resources;

/**
 * Colours (R.color) of the eID views.
 */
public final class ColorResources {
    public static final int cardBorder = R.color.eid_card_border;
    public static final int error = R.color.eid_error;
    public static final int checkBoxTint = R.color.eid_check_box_tint;
    public static final int ERROR_STROKE = R.color.eid_error_stroke;
    public static final int NORMAL_STROKE = R.color.eid_normal_stroke;
    public static final int PROGRESS_COLOR = R.color.eid_progress;
    public static final int PLACEHOLDER_STROKE = R.color.eid_placeholder_stroke;
}
