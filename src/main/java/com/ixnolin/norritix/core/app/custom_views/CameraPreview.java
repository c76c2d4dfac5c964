/*
 * Frame layout around a CameraX PreviewView that binds a preview and an image analysis use case to
 * the host activity. It feeds analyzed frames to the CameraOvalView registered as its
 * PreviewListener. Lens and aspect ratio come from XML attributes read once in the constructor.
 * startCamera finds the activity and requests the camera provider. When the provider is ready,
 * bindCameraUseCases runs on the main thread, stores it for later unbinding and binds both use
 * cases. Failures at each step become ShowableNorritixException and go to the oval view's
 * cameraOvalListener when one is set.
 */
package com.ixnolin.norritix.core.app.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import androidx.camera.core.CameraSelector;

import com.google.common.util.concurrent.ListenableFuture;

import app.liveness.DeviceTypeParser;
import app.liveness.SdkInitializer;
import app.liveness.ShowableNorritixException;

import app.norritix.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import listeners.CameraOvalListener;
import listeners.PreviewListener;

import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionSelector;

import resources.LayoutIds;
import resources.StyleableIds;

public final class CameraPreview extends FrameLayout {
    public PreviewListener previewListener;

    public final AspectRatioStrategy aspectRatio;
    public final int lensFacing;

    @SuppressWarnings({"FieldCanBeLocal"})
    public final PreviewView previewView;
    public ProcessCameraProvider cameraProvider;

    /**
     * Init from xml
     *
     * @param context a Context
     * @param attrs   a  AttrSet
     */
    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Init from xml with defStyleAttr
     *
     * @param context      a Context
     * @param attrs        a  AttrSet
     * @param defStyleAttr a  int
     */
    public CameraPreview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CameraPreview(
            Context context,
            AttributeSet attrs,
            int defaultStyleAttr,
            int defStyleRes
    ) {
        super(context, attrs, defaultStyleAttr, defStyleRes);
        SdkInitializer.initialize(SdkInitializer.getActivity(getContext()));

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.cameraPreview, defaultStyleAttr, defStyleRes);
        try {
            // Lens attribute: 1 selects the back camera, 0 or an absent attribute the front
            // camera, and any other value an external camera.
            if (typedArray.getInteger(StyleableIds.cameraPreviewLensFacing, 0) == 1) {
                lensFacing = CameraSelector.LENS_FACING_BACK;
            } else if (typedArray.getInteger(StyleableIds.cameraPreviewLensFacing, 0) == 0) {
                lensFacing = CameraSelector.LENS_FACING_FRONT;
            } else {
                lensFacing = CameraSelector.LENS_FACING_EXTERNAL;
            }

            // Aspect attribute: 1 or absent gives 16:9 and any other value 4:3, each falling back
            // to an automatic choice when unavailable.
            if (typedArray.getInteger(StyleableIds.cameraPreviewAspectRatio, 1) == 1) {
                aspectRatio = AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY;
            } else {
                aspectRatio = AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY;
            }
        } finally {
            // Recycled in finally, so the TypedArray is returned even if a lookup throws.
            typedArray.recycle();
        }
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.cameraPreview, this, true);
        previewView = (PreviewView) getChildAt(0);
    }

    public void setPreviewListener(@NonNull PreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    /**
     * Resolution filter that keeps sizes whose short side squared exceeds the configured minimum
     * in megapixels. A 1280x720 size gives 720 * 720 / 1E06 = 0.5184, so it is kept against a
     * minimum of 0.5 and dropped against 0.6. Each size is tested on its own, and the kept ones
     * stay in input order.
     */
    @SuppressWarnings("SameParameterValue")
    public static List<Size> filterLargeSizes(List<Size> sizes, int rotationDegrees) {
        List<Size> selected = new ArrayList<>();
        for (Size size : sizes) {
            int shortSide = Math.min(size.getHeight(), size.getWidth());
            double megapixel = (shortSide * shortSide / 1E06);
            if (megapixel > app.core.AppContainer.getInstance().getConfig().getMinimumCameraResolution()) {
                selected.add(size);
            }
        }
        return selected;
    }

    public void startCamera() {
        try {
            // An activity that is not an AppCompatActivity makes this cast throw. The catch below
            // reports it with 0 as the last argument, like a missing activity.
            AppCompatActivity activity = (AppCompatActivity) SdkInitializer.getActivity(getContext());
            if (activity == null) {
                if (previewListener != null) {
                    ShowableNorritixException exception =
                            new ShowableNorritixException("Activity could not be null.", null, 0);
                    // previewListener must be a CameraOvalView, or the casts to it throw.
                    CameraOvalListener cameraOvalListener = ((CameraOvalView) previewListener).cameraOvalListener;
                    if (cameraOvalListener != null) {
                        cameraOvalListener.onRecordingError(exception);
                    }
                }
                return;
            }

            ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(activity);
            // The listener runs on the main thread once the provider future completes, so the
            // get() in bindCameraUseCases returns without waiting.
            cameraProviderFuture.addListener(
                    () -> bindCameraUseCases(cameraProviderFuture, activity),
                    ContextCompat.getMainExecutor(activity)
            );
        } catch (ClassCastException e) {
            if (previewListener != null) {
                ShowableNorritixException exception = new ShowableNorritixException("Activity must be type of AppCompatActivity", e, 0);
                CameraOvalListener cameraOvalListener = ((CameraOvalView) previewListener).cameraOvalListener;
                if (cameraOvalListener != null) {
                    cameraOvalListener.onRecordingError(exception);
                }
            }
        }
    }

    public void bindCameraUseCases(ListenableFuture<ProcessCameraProvider> cameraProviderFuture, AppCompatActivity activity) {
        try {
            // Kept in the field so CameraOvalView.hidePreview can unbind the use cases later.
            cameraProvider = cameraProviderFuture.get();
            ResolutionSelector.Builder resolutionSelectorBuilder = new ResolutionSelector.Builder().setAspectRatioStrategy(aspectRatio);
            // Only device type 1 applies the minimum resolution filter; the preview and analysis
            // use cases share this selector.
            if (DeviceTypeParser.parse("smartphone".toUpperCase()) == 1) {
                resolutionSelectorBuilder.setResolutionFilter(CameraPreview::filterLargeSizes);
            }
            ResolutionSelector resolutionSelector = resolutionSelectorBuilder
                    .build();

            Preview preview =
                    new Preview.Builder()
                            .setResolutionSelector(resolutionSelector)
                            .build();

            CameraSelector cameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(lensFacing)
                    .build();

            // With no camera for the chosen lens nothing is bound, and the error is reported with
            // 1 as the last argument.
            if (!cameraProvider.hasCamera(cameraSelector)) {
                if (previewListener != null) {
                    ShowableNorritixException exception =
                            new ShowableNorritixException("Device has not selectable camera", null, 1);
                    CameraOvalListener cameraOvalListener = ((CameraOvalView) previewListener).cameraOvalListener;
                    if (cameraOvalListener != null) {
                        cameraOvalListener.onRecordingError(exception);
                    }
                }

                return;
            }
            // Keep-only-latest backpressure drops frames that arrive while one is still being
            // analyzed.
            ImageAnalysis imageAnalyzer =
                    new ImageAnalysis.Builder()
                            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .setResolutionSelector(resolutionSelector)
                            .build();
            // Every branch closes the ImageProxy, which CameraX needs before it delivers another
            // frame; here it is closed right after the bitmap and rotation are read, before
            // processFrame runs.
            imageAnalyzer.setAnalyzer(AsyncTask.THREAD_POOL_EXECUTOR,
                    imageProxy -> {
                        Image image = imageProxy.getImage();
                        if (image != null) {
                            Bitmap bitmap = BitmapUtils.imageToBitmap(image);
                            int rotation = imageProxy.getImageInfo().getRotationDegrees();
                            imageProxy.close();

                            if (previewListener != null) {
                                ((CameraOvalView) previewListener).processFrame(bitmap, rotation);
                            }
                        } else {
                            imageProxy.close();
                        }
                    });
            // On device type 1 the preview uses the compatible implementation and is mirrored
            // horizontally by an X scale of -1.
            if (DeviceTypeParser.parse(
                    "smartphone".toUpperCase()) == 1) {
                previewView.setImplementationMode(
                        PreviewView.ImplementationMode.COMPATIBLE
                );
                previewView.setScaleX(-1f);
            }
            preview.setSurfaceProvider(previewView.getSurfaceProvider());

            // Unbinding first clears use cases from any earlier bind, so a repeated startCamera
            // rebinds rather than adding to the ones already bound.
            cameraProvider.unbindAll();
            cameraProvider.bindToLifecycle(activity, cameraSelector, preview, imageAnalyzer);
        } catch (Exception e) {
            if (previewListener != null) {
                ShowableNorritixException exception = new ShowableNorritixException("Failed to start camera preview", e, 1);
                CameraOvalListener cameraOvalListener = ((CameraOvalView) previewListener).cameraOvalListener;
                if (cameraOvalListener != null) {
                    cameraOvalListener.onRecordingError(exception);
                }
            }
        }
    }
}
