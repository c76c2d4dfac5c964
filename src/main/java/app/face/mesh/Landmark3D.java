/*
 * A mutable point whose public coordinates callers may change in place.
 */
package app.face.mesh;

/**
 * One face landmark: x and y as fractions of the frame, z on the same scale as x.
 */
public final class Landmark3D {
    public float x;
    public float y;
    public float z;

    public Landmark3D(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
