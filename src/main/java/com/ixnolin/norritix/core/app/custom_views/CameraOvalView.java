/*
 * Combines a camera preview, a Lottie animation, a face oval overlay and a progress bar into one
 * view, and turns camera frames into face-bound reports for a CameraOvalListener. CameraPreview
 * calls processFrame from its analysis thread. processFrame crops the frame on one device type,
 * rescales the oval from view to image coordinates and hands the frame and bounds to the listener.
 * showPreview fades the preview in and starts the camera, and hidePreview hides it and unbinds the
 * camera. startOvalAnimation moves the oval away from its initial ratio once, which also changes
 * the flag reported in FaceBounds.
 */
package com.ixnolin.norritix.core.app.custom_views;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.airbnb.lottie.LottieAnimationView;

import app.liveness.CameraFrame;
import app.liveness.DeviceTypeParser;
import app.liveness.FaceBounds;
import app.liveness.SdkInitializer;

import app.norritix.BitmapUtils;

import java.util.Objects;

import listeners.CameraOvalListener;
import listeners.LottieAnimatorListener;
import listeners.OvalSizeListener;
import listeners.PreviewFadeInListener;
import listeners.PreviewListener;

import com.airbnb.lottie.RenderMode;

import resources.IntegerIds;
import resources.LayoutIds;

public final class CameraOvalView extends FrameLayout implements PreviewListener, OvalSizeListener {
    public final int pulseDuration;
    public final int fadeDuration;
    /**
     * Must be set through setCameraOvalListener before frames arrive, since processFrame calls it
     * without a null check.
     */
    public CameraOvalListener cameraOvalListener;

    public final CameraPreview preview;
    public final LottieAnimationView lottieView;
    public final FaceOverlayView overlay;
    public final IndeterminateOvalProgressBar progressBar;
    public RectF ovalRect;

    /**
     * Init from xml
     *
     * @param context a Context
     * @param attrs   a  AttrSet
     */
    public CameraOvalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Init from xml with defStyleAttr
     *
     * @param context      a Context
     * @param attrs        a  AttrSet
     * @param defStyleAttr a  int
     */
    public CameraOvalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CameraOvalView(
            Context context,
            AttributeSet attrs,
            int defaultStyleAttr,
            int defStyleRes) {
        super(context, attrs, defaultStyleAttr, defStyleRes);
        SdkInitializer.initialize(SdkInitializer.getActivity(getContext()));

        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.cameraOvalView, this, true);
        pulseDuration = getResources().getInteger(IntegerIds.ovalAnimationDuration);
        fadeDuration = getResources().getInteger(IntegerIds.previewFadeDuration);

        // Children are taken by index, so the inflated layout must list the preview, Lottie view,
        // overlay and progress bar in this order, or these casts throw ClassCastException.
        preview = (CameraPreview) getChildAt(0);
        lottieView = (LottieAnimationView) getChildAt(1);
        overlay = (FaceOverlayView) getChildAt(2);
        progressBar = (IndeterminateOvalProgressBar) getChildAt(3);

        // Registering this view as the preview's listener is how CameraPreview reaches
        // processFrame and cameraOvalListener.
        preview.setPreviewListener(this);
        overlay.setOnOvalSizeChangedListener(this);
        lottieView.addAnimatorListener(new LottieAnimatorListener(this));
    }

    public float getInitRatio() {
        return overlay.getInitRatio();
    }

    public void setInitRatio(float ratio) {
        overlay.setInitRatio(ratio);
    }

    /**
     * The preview becomes visible at alpha 0 and fades in over fadeDuration while startCamera runs
     * at once, so camera binding overlaps the fade.
     */
    public void showPreview() {
        overlay.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        preview.setAlpha(0f);
        preview.setVisibility(VISIBLE);

        ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeInAnimator.setDuration(fadeDuration);
        fadeInAnimator.addUpdateListener(animation -> {
            float currentAlpha = (float) animation.getAnimatedValue();
            preview.setAlpha(currentAlpha);
        });
        fadeInAnimator.addListener(new PreviewFadeInListener(this));
        fadeInAnimator.start();

        preview.startCamera();
    }

    public void processFrame(Bitmap bitmap, int imageRotation) {
        // Reads the field once, so the null check and the scaling below use the same rectangle; no
        // frame is reported until ovalRect has been set.
        RectF ovalRect = this.ovalRect;
        if (ovalRect == null) {
            return;
        }

        Size imageSize;
        float imageWidth;
        // At 90 or 270 degrees the displayed width is the bitmap height. Example on device type 1:
        // a 480x640 bitmap rotated 90 gives width 640 and height 480. Rows 80 to 560 are kept,
        // which leaves a vertically centered 480x480 square.
        if (imageRotation == 270 || imageRotation == 90) {
            imageWidth =
                    bitmap.getHeight();
            float imageHeight = bitmap.getWidth();
            if (DeviceTypeParser.parse("smartphone".toUpperCase()) == 1) {
                if ((imageWidth > imageHeight)) {
                    float center = bitmap.getHeight() / 2f;
                    float halfSide = imageHeight / 2f;
                    float right = bitmap.getWidth();
                    float bottom = bitmap.getHeight() / 2f + halfSide;
                    bitmap = BitmapUtils.cropBitmap(bitmap, new RectF(0f, center - halfSide, right, bottom));

                    // The crop leaves a square image
                    imageWidth = imageHeight;
                }
            }

            imageSize = new Size((int) imageWidth, (int) imageHeight);
        } else {
            // Unrotated case: a 640x480 bitmap on device type 1 keeps columns 80 to 560, a
            // horizontally centered 480x480 square.
            imageWidth =
                    bitmap.getWidth();
            float imageHeight = bitmap.getHeight();
            if (DeviceTypeParser.parse(
                    "smartphone".toUpperCase()) == 1) {
                if ((imageWidth > imageHeight)) {
                    float center = bitmap.getWidth() / 2f;
                    float halfSide = imageHeight / 2f;
                    float right = bitmap.getWidth() / 2f + halfSide;
                    float bottom = bitmap.getHeight();
                    bitmap = BitmapUtils.cropBitmap(bitmap, new RectF(center - halfSide, 0f, right, bottom));

                    // The crop leaves a square image
                    imageWidth = imageHeight;
                }
            }

            imageSize = new Size((int) imageWidth, (int) imageHeight);
        }

        Size viewSize = overlay.getViewSize();
        Objects.requireNonNull(viewSize);
        // Scales the oval from view to image coordinates; with a 1080x1920 view and a 480x480
        // image, a left edge at 270 becomes 270 * 480 / 1080 = 120.
        ovalRect = new RectF(
                ovalRect.left * imageSize.getWidth() / viewSize.getWidth(),
                ovalRect.top * imageSize.getHeight() / viewSize.getHeight(),
                ovalRect.right * imageSize.getWidth() / viewSize.getWidth(),
                ovalRect.bottom * imageSize.getHeight() / viewSize.getHeight()
        );

        // The flag is true only while the overlay's current ratio still equals its initial ratio,
        // for example before startOvalAnimation has moved it.
        FaceBounds faceBounds = new FaceBounds(ovalRect, overlay.currentRatio == overlay.initRatio);
        // A null cameraOvalListener throws here.
        CameraFrame cameraFrame = new CameraFrame(bitmap, imageRotation);

        cameraOvalListener.onFrameProcessed(cameraFrame, faceBounds);
    }

    public void showLottieAnimation() {
        // API 25 and below render the Lottie animation in software.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            lottieView.setRenderMode(RenderMode.SOFTWARE);
        }

        lottieView.setVisibility(VISIBLE);
        lottieView.playAnimation();
    }

    public void startOvalAnimation() {
        // Runs only while the oval is at its initial ratio, so once the animator has moved
        // currentRatio, later calls do nothing. ObjectAnimator sets currentRatio and
        // currentDiameterRatio on the overlay through their setters, easing to 0.970 and 1.84 over
        // pulseDuration.
        if (overlay.currentRatio == overlay.initRatio) {
            PropertyValuesHolder ratioHolder = PropertyValuesHolder.ofFloat("currentRatio", overlay.getInitRatio(), 0.970f);
            PropertyValuesHolder diameterRatioHolder = PropertyValuesHolder.ofFloat("currentDiameterRatio", overlay.getInitDiameterRatio(), 1.84f);
            ObjectAnimator ovalAnimator = ObjectAnimator.ofPropertyValuesHolder(overlay, ratioHolder, diameterRatioHolder);
            ovalAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
            ovalAnimator.setDuration(pulseDuration);
            ovalAnimator.start();
        }
    }

    public void hidePreview() {
        // cameraProvider is set only once bindCameraUseCases has obtained it, so hiding before
        // that only hides the view.
        overlay.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        preview.setVisibility(GONE);

        ProcessCameraProvider cameraProvider = preview.cameraProvider;
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
    }

    public void setCameraOvalListener(CameraOvalListener cameraOvalListener) {
        this.cameraOvalListener = cameraOvalListener;
    }
}
