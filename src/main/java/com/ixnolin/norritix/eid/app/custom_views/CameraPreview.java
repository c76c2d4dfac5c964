/*
 * Hosts a CameraX PreviewView and binds a preview plus a still-capture use case to the enclosing
 * activity's lifecycle. Lens facing and aspect ratio come from XML attributes, read once in the
 * constructor. startCamera finds the activity through the context chain, waits for the camera
 * provider on the main thread and binds. Each failure it catches goes to reportError, which hands
 * it to the listening ScannerActivity. ScannerActivity reads imageCapture, activity,
 * cameraProvider and captureCallback directly to take pictures and to unbind on pause.
 */
package com.ixnolin.norritix.eid.app.custom_views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.ixnolin.norritix.eid.app.activities.ScannerActivity;
import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;
import com.ixnolin.norritix.eid.business.models.DeviceType;

import com.google.common.util.concurrent.ListenableFuture;

import core.CameraException;

import listeners.CardCaptureCallback;
import listeners.PreviewListener;

import resources.LayoutIds;
import resources.StyleableAttrs;

public final class CameraPreview extends FrameLayout {
    public final int lensFacing;
    public final AspectRatioStrategy aspectRatioStrategy;
    public final PreviewView previewView;

    /**
     * Created with this view and passed to takePicture by ScannerActivity.
     */
    public final CardCaptureCallback captureCallback;
    /**
     * Null until startCamera finds a matching camera; ScannerActivity treats null as not started.
     */
    public ImageCapture imageCapture;
    /**
     * Null until the provider future completes.
     */
    public ProcessCameraProvider cameraProvider;
    public PreviewListener previewListener;
    /**
     * Static, so the latest rotation read by any instance is shared by all of them. It stays 0 if
     * no display was ever attached when startCamera ran.
     */
    public static int displayRotation;
    /**
     * Set by startCamera, and null if the context chain holds no Activity.
     */
    public AppCompatActivity activity;

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        captureCallback = new CardCaptureCallback(this);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableAttrs.cameraPreview,
                defStyleAttr, defStyleRes);

        try {
            // Facing attribute 1 selects the back camera, 0 (also the default when unset) the
            // front one, and any other value an external one.
            if (typedArray.getInteger(StyleableAttrs.cameraPreviewFacing, 0) == 1) {
                lensFacing = CameraSelector.LENS_FACING_BACK;
            } else if (typedArray.getInteger(StyleableAttrs.cameraPreviewFacing, 0) == 0) {
                lensFacing = CameraSelector.LENS_FACING_FRONT;
            } else {
                lensFacing = CameraSelector.LENS_FACING_EXTERNAL;
            }

            // Ratio attribute 1, also the default when unset, picks 16:9 and any other value picks
            // 4:3. Each falls back to an automatic choice when the camera has no match.
            this.aspectRatioStrategy = typedArray.getInteger(StyleableAttrs.cameraPreviewRatio, 1) == 1 ? AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY : AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY;
        } finally {
            // Recycled in finally, so the attribute array is released even if reading throws.
            typedArray.recycle();
        }

        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.viewCameraPreview, this, true);

        // The inflated layout must put the PreviewView first among this view's children, or this
        // cast throws ClassCastException.
        previewView = (PreviewView) getChildAt(0);
    }

    /**
     * Method to start camera for capturing
     */
    public final void startCamera() {
        try {
            Context context = this.getContext();
            // Unwraps ContextWrappers, such as theme wrappers, until an Activity or a non-wrapper
            // context is reached.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // An Activity that is not an AppCompatActivity makes this cast throw, and the outer
            // catch reports it.
            activity = (AppCompatActivity) (context instanceof Activity ? context : null);
            if (activity != null) {
                final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(activity);
                // Runs on the main thread once the provider is ready, so binding and reportError
                // happen there.
                cameraProviderFuture.addListener(() -> {
                    try {
                        if (getDisplay() != null) {
                            displayRotation = getDisplay().getRotation();
                        }
                        cameraProvider = cameraProviderFuture.get();
                        // Create the Preview object.
                        ResolutionSelector resolutionSelector = new ResolutionSelector.Builder().setAspectRatioStrategy(aspectRatioStrategy).build();
                        Preview preview = new Preview.Builder().setResolutionSelector(resolutionSelector)
                                .build();
                        CameraSelector selector = new CameraSelector.Builder()
                                .requireLensFacing(lensFacing)
                                .build();

                        // hasCamera can throw when camera info is unavailable, and the catch below
                        // reports that as a start failure.
                        if (cameraProvider.hasCamera(selector)) {
                            // Uses the same resolution selector as the preview, and the rotation
                            // read above.
                            imageCapture = new ImageCapture.Builder()
                                    .setResolutionSelector(resolutionSelector)
                                    .setTargetRotation(displayRotation)
                                    .build();


                            if (DeviceType.valueOf("smartphone".toUpperCase()) == DeviceType.CASHLESS) {
                                previewView.setScaleX(-1);
                                previewView.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);
                            }
                            preview.setSurfaceProvider(previewView.getSurfaceProvider());
                            // Clears use cases left from earlier calls, since ScannerActivity
                            // calls startCamera again on each resume.
                            cameraProvider.unbindAll();
                            cameraProvider.bindToLifecycle(activity,
                                    selector,
                                    preview,
                                    imageCapture);
                        } else {
                            reportError(new CameraException("Device has not selectable camera"));
                        }
                    } catch (Exception e) {
                        reportError(new CameraException("Failed to start camera preview", e));
                    }
                }, ContextCompat.getMainExecutor(activity));
            } else {
                // No Activity was found in the context chain.
                reportError(new CameraException("Activity could not be null."));
            }
        } catch (ClassCastException e) {
            reportError(new CameraException("Activity must be type of AppCompatActivity"));
        }
    }

    /**
     * Errors are dropped until a listener is set. The listener must be a ScannerActivity, or the
     * cast throws ClassCastException.
     */
    public final void reportError(EidBaseException error) {
        if (previewListener != null)
            ((ScannerActivity) previewListener).showError(error);
    }

    public void setPreviewListener(PreviewListener previewListener) {
        this.previewListener = previewListener;
    }
}
