package vision.face;

import android.graphics.RectF;

import java.util.List;

/**
 * Holds one detected face's confidence, bounding box and landmark list, stored as passed in.
 */
public final class Face {
    private final float confidence;
    private final RectF bounds;
    private final List landmarks;

    public Face(float confidence, RectF bounds, List landmarks) {
        this.confidence = confidence;
        this.bounds = bounds;
        this.landmarks = landmarks;
    }

    public RectF getBounds() {
        return bounds;
    }

    public List getLandmarks() {
        return landmarks;
    }

    public float getConfidence() {
        return confidence;
    }
}
