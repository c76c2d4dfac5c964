/*
 * Holds one detected face: its detection confidence, bounding rectangle and landmark points, all
 * set once in the constructor and read through getters, with the rectangle and list stored as
 * passed.
 */
package vision.face;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

public final class Face {
    private final float confidence;
    private final RectF bounds;
    private final List<PointF> landmarks;

    public Face(float confidence, RectF bounds, List<PointF> landmarks) {
        this.confidence = confidence;
        this.bounds = bounds;
        this.landmarks = landmarks;
    }

    public RectF getBounds() {
        return bounds;
    }

    public List<PointF> getLandmarks() {
        return landmarks;
    }

    public float getConfidence() {
        return confidence;
    }
}
