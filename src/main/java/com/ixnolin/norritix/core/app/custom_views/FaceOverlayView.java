/*
 * Draws a translucent white veil over the whole view with a clear rectangle cut out at its centre,
 * then draws a shadow and a frame drawable inside that rectangle. The rectangle's width is the
 * ratio times the padded view width, and its height is the diameter ratio times that width. Both
 * ratios come from XML attributes, are range-checked, and can be changed later through the
 * setters, which redraw the view. Nothing is drawn until onSizeChanged has stored the padded size.
 * On each draw the same rectangle goes to a registered listener, which must be a CameraOvalView,
 * to place its Lottie view and progress bar over the cut-out.
 */
package com.ixnolin.norritix.core.app.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import app.liveness.SdkInitializer;

import resources.DrawableIds;
import resources.StyleableIds;

import listeners.OvalSizeListener;

public final class FaceOverlayView extends View {

    /**
     * Allowed values for the width ratio, with both ends included; the lower end, 0, is also the
     * XML default.
     */
    public static final Range<Float> ZERO_TO_ONE_RANGE = Range.create(0f, 1f);
    /**
     * Allowed values for the diameter ratio, height over width, with both ends included; the lower
     * end, 1.5, is also the XML default.
     */
    public static final Range<Float> DIAMETER_RATIO_RANGE = Range.create(1.5f, 1.85f);
    public final float initDiameterRatio;
    public float initRatio;
    public float currentRatio;
    public float currentDiameterRatio;
    public Drawable frameDrawable;
    public Drawable shadowDrawable;
    public Paint overlayPaint;
    public Paint cutoutPaint;
    public Size viewSize;
    public OvalSizeListener ovalSizeListener;

    public FaceOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FaceOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        SdkInitializer.initialize(SdkInitializer.getActivity(getContext()));
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.FaceOverlayView, defStyleAttr, defStyleRes);

        try {
            // A missing attribute falls back to the range's lower bound. A width ratio of 0 gives
            // halfWidth 0 and so an empty rectangle.
            initRatio = ta.getFloat(StyleableIds.FaceOverlayView_ratio, ZERO_TO_ONE_RANGE.getLower());
            initDiameterRatio = ta.getFloat(StyleableIds.FaceOverlayView_diameterRatio, DIAMETER_RATIO_RANGE.getLower());
            currentRatio = initRatio;
            currentDiameterRatio = initDiameterRatio;
            // Validation runs after the fields are set, so an out-of-range attribute makes the
            // constructor throw IllegalArgumentException, and the finally block still recycles the
            // TypedArray.
            validateRatio(initRatio);
            validateDiameterRatio(initDiameterRatio);
        } finally {
            ta.recycle();
        }

        initPaints();
    }

    public static void validateDiameterRatio(final float ratio) {
        if (!DIAMETER_RATIO_RANGE.contains(ratio)) {
            throw new IllegalArgumentException(String.format("Diameter Ratio must be between %f and %f, diameter ratio: %f", DIAMETER_RATIO_RANGE.getLower(), DIAMETER_RATIO_RANGE.getUpper(), ratio));
        }
    }

    public static void validateRatio(final float ratio) {
        if (!ZERO_TO_ONE_RANGE.contains(ratio)) {
            throw new IllegalArgumentException(String.format("Ratio must be between %f and %f, ratio: %f", ZERO_TO_ONE_RANGE.getLower(), ZERO_TO_ONE_RANGE.getUpper(), ratio));
        }
    }

    public float getInitDiameterRatio() {
        return initDiameterRatio;
    }

    public float getInitRatio() {
        return initRatio;
    }

    public Size getViewSize() {
        return viewSize;
    }

    /**
     * Validation throws before the value is stored, so an invalid value leaves the previous ratio
     * in place and the view unchanged.
     */
    public void setCurrentDiameterRatio(final float currentDiameterRatio) {
        validateDiameterRatio(currentDiameterRatio);
        this.currentDiameterRatio = currentDiameterRatio;
        invalidate();
    }

    public void setCurrentRatio(final float currentRatio) {
        validateRatio(currentRatio);
        this.currentRatio = currentRatio;
        invalidate();
    }

    /**
     * Makes the value both the new starting ratio and the current one, and redraws through
     * setCurrentRatio.
     */
    public void setInitRatio(final float initRatio) {
        this.initRatio = initRatio;
        setCurrentRatio(this.initRatio);
    }

    public void setOnOvalSizeChangedListener(final OvalSizeListener listener) {
        this.ovalSizeListener = listener;
    }

    /**
     * Loads the shadow and frame drawables and builds both paints; onDraw uses all four without
     * null checks.
     */
    public final void initPaints() {
        frameDrawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.face_frame, null);
        shadowDrawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.face_shadow, null);

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(Color.WHITE);
        // Alpha 82 of 255 makes the veil about one third opaque.
        overlayPaint.setAlpha(82);
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        overlayPaint.setAntiAlias(true);

        cutoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cutoutPaint.setColor(Color.TRANSPARENT);
        // SRC_OUT with a fully transparent source leaves zero alpha wherever it draws, so this
        // paint clears the veil inside the rectangle instead of painting over it.
        cutoutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        cutoutPaint.setAntiAlias(true);

        frameDrawable.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final float ratio = currentRatio;
        final float diameterRatio = currentDiameterRatio;
        final Rect faceRect;
        if (viewSize != null) {
            // Oval bounds centred in the view: width follows the ratio, height the diameter ratio
            final float halfWidth = viewSize.getWidth() * ratio / 2.0f;
            final float halfHeight = diameterRatio * halfWidth;
            // The integer division happens before widening, so an odd width of 1081 gives a centre
            // of 540, not 540.5.
            final float centerX = viewSize.getWidth() / 2;
            final float centerY = viewSize.getHeight() / 2;
            // Example: a 1000 by 2000 size with ratio 0.6 and diameter ratio 1.5 gives halfWidth
            // 300 and halfHeight 450, so the Rect is (200, 550, 800, 1450).
            faceRect = new Rect((int) (centerX - halfWidth), (int) (centerY - halfHeight), (int) (centerX + halfWidth), (int) (centerY + halfHeight));
        } else {
            faceRect = null;
        }
        if (faceRect != null) {
            // Order matters: the veil comes first, then the cut-out clears it, then the shadow and
            // frame go on top so they are not cleared.
            canvas.drawPaint(overlayPaint);
            canvas.drawRect(faceRect, cutoutPaint);

            shadowDrawable.setBounds(faceRect);
            shadowDrawable.draw(canvas);

            frameDrawable.setBounds(faceRect);
            frameDrawable.draw(canvas);

            // This runs on every draw, so each ratio change reaches the listener's views on the
            // next frame.
            if (ovalSizeListener != null) {
                final RectF ovalRect = new RectF(faceRect);
                // The listener is cast to CameraOvalView; any other implementation throws
                // ClassCastException here.
                final CameraOvalView cameraOvalView = (CameraOvalView) ovalSizeListener;
                final Rect ovalBounds = new Rect((int) ovalRect.left, (int) ovalRect.top, (int) ovalRect.right, (int) ovalRect.bottom);
                // The Lottie view gets the rectangle's size and is moved to its top-left corner,
                // so it covers exactly the cut-out.
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ovalBounds.right - ovalBounds.left,
                        ovalBounds.bottom - ovalBounds.top);
                cameraOvalView.lottieView.setLayoutParams(params);
                cameraOvalView.lottieView.setX(ovalRect.left);
                cameraOvalView.lottieView.setY(ovalRect.top);
                cameraOvalView.ovalRect = ovalRect;
                // The listener's progress bar gets the same rectangle through setCoordinate.
                cameraOvalView.progressBar.setCoordinate(ovalRect);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stores the size minus padding: with 16 px of padding on each side, a 1080 by 1920 view
        // gives 1048 by 1888. onDraw draws nothing until this has run.
        final float horizontalPadding = getPaddingLeft() + getPaddingRight();
        final float verticalPadding = getPaddingTop() + getPaddingBottom();
        viewSize = new Size((int) (w - horizontalPadding), (int) (h - verticalPadding));
    }
}
