/*
 * Gives the face oval's frame and shadow drawables constant names for the liveness views.
 */
package resources;

/**
 * Drawables (R.drawable) of the face oval.
 */
public final class DrawableIds {
    public static final int face_frame = R.drawable.liveness_face_frame;
    public static final int face_shadow = R.drawable.liveness_face_shadow;
}
