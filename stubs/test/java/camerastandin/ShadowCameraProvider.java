/*
 * Stand-in for the camera device, which Robolectric has not got (test scope): CameraX's camera
 * provider never answers, so no camera opens and no camera error is reported; tests hand frames
 * on as CameraX's analyzer would. Use with
 * {@code @Config(shadows = ShadowCameraProvider.class, instrumentedPackages = "androidx.camera.lifecycle")}.
 */
package camerastandin;

import android.content.Context;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ProcessCameraProvider.class)
public class ShadowCameraProvider {

    /**
     * The future is never completed, unlike CameraX's, so listeners added to it never run.
     */
    @Implementation
    protected static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return SettableFuture.create();
    }
}
