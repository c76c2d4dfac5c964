/*
 * A mutable bean with no constructor logic. The score starts at 0 and the landmarks at null until
 * the setters run.
 */
package app.face.mesh;

import java.util.List;

/**
 * The landmarks of one face and the model's face presence score.
 */
public final class FaceMesh {
    private float score;
    private List<Landmark3D> landmarks;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public List<Landmark3D> getLandmarks() {
        return landmarks;
    }

    public void setLandmarks(List<Landmark3D> landmarks) {
        this.landmarks = landmarks;
    }
}
