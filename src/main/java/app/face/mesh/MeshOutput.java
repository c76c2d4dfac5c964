/*
 * A mutable pair of mesh results and their source frame. Both start null, and the getters return
 * the stored list and bitmap themselves.
 */
package app.face.mesh;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The face meshes found in one frame, with that frame.
 */
public final class MeshOutput {
    private List<FaceMesh> faceMeshes;
    private Bitmap bitmap;

    public List<FaceMesh> getFaceMeshes() {
        return faceMeshes;
    }

    public void setFaceMeshes(List<FaceMesh> faceMeshes) {
        this.faceMeshes = faceMeshes;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
