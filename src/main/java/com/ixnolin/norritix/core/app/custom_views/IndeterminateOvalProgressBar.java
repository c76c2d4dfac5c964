/*
 * Draws two opposite 90-degree arcs that spin around an oval fitted to a rectangle given by
 * setCoordinate. The stroke fades from the theme colour at the top to transparent at the bottom.
 * The view starts GONE and ignores setVisibility until setCoordinate has given it bounds. Showing
 * it builds an endless ObjectAnimator that drives setAngel from 0 to 360, and hiding or detaching
 * cancels that animator. onMeasure and onDraw both size the view from those bounds, so
 * setCoordinate must run before the view is measured or drawn.
 */
package com.ixnolin.norritix.core.app.custom_views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.res.ResourcesCompat;

import resources.ColorIds;
import resources.IntegerIds;
import resources.StyleableIds;

public final class IndeterminateOvalProgressBar extends View {

    public final int strokeColor;
    public RectF bounds;
    public Paint strokePaint;
    public ObjectAnimator angleAnimator;
    public float angle;
    public int animationDuration;

    public IndeterminateOvalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndeterminateOvalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public IndeterminateOvalProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.IndeterminateOvalProgressBar, defStyleAttr, defStyleRes);
        try {
            // Falls back to the progress_stroke colour resource when the attribute is missing.
            strokeColor = ta.getColor(StyleableIds.IndeterminateOvalProgressBar_strokeColor, ResourcesCompat.getColor(getResources(), ColorIds.progress_stroke, null));
        } finally {
            ta.recycle();
        }

        initPaint();
    }

    /**
     * ObjectAnimator finds this setter by reflection through the property name "angel". Renaming
     * either the method or that string stops the spin, and so does making it private: reflection
     * finds public setters only.
     */
    @SuppressWarnings("unused")
    public void setAngel(final float angel) {
        this.angle = angel;
        invalidate();
    }

    public final void initPaint() {
        // Calls the superclass directly, because the overridden setVisibility returns early while
        // bounds is still null.
        super.setVisibility(GONE);

        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        // A fixed stroke width in pixels, not scaled by density.
        strokePaint.setStrokeWidth(12.5f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        animationDuration = getResources().getInteger(IntegerIds.progress_animation_duration);

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY);

        final int width = (int) (bounds.right - bounds.left);
        final int height = (int) (bounds.bottom - bounds.top);

        // The inset on each side is 12.5 divided by the density scale: 12.5 px at 160 dpi, but
        // about 4.2 px at 480 dpi, where the scale is 3.
        final float stroke = 12.5f / (getResources().getDisplayMetrics().densityDpi / 160f);

        final int insetLeft = 0;
        final int insetTop = 0;

        final int left = (int) (getPaddingStart() + stroke + insetLeft);
        final int top = (int) (getPaddingTop() + stroke + insetTop);
        // Coordinates are local to the view, so the oval spans the view's own size minus padding
        // and inset; setX and setY set where the view sits.
        final int right = (int) (width - stroke - getPaddingEnd());
        final int bottom = (int) (height - stroke - getPaddingBottom());

        // Each arc sweeps 90 degrees and the second starts 180 degrees later, so with angle 30 the
        // arcs run from 30 to 120 and from 210 to 300 degrees.
        canvas.drawArc(left, top, right, bottom, angle, 90, false, strokePaint);
        canvas.drawArc(left, top, right, bottom, 180 + angle, 90, false, strokePaint);

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, and the size is always that of the bounds.
        final int measuredWidth = (int) (bounds.right - bounds.left);
        final int measuredHeight = (int) (bounds.bottom - bounds.top);
        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setCoordinate(RectF bounds) {
        this.bounds = bounds;
        this.setY(bounds.top);
        this.setX(bounds.left);
        float height = bounds.bottom -bounds.top;
        // The gradient runs down the view's own height, and MIRROR repeats it reflected outside
        // that span.
        strokePaint.setShader(new LinearGradient(0, 0, 0, height, strokeColor, Color.TRANSPARENT, Shader.TileMode.MIRROR));
        // Asks for a new layout so onMeasure picks up the new size.
        requestLayout();
    }

    @Override
    public void setVisibility(int visibility) {
        // Without bounds every call is dropped, a hide as well as a show.
        if (bounds == null) {
            return;
        }
        if (visibility != getVisibility()) {

            if (visibility == View.VISIBLE) {
                // The property name must stay "angel" to match setAngel. One turn takes
                // animationDuration and slows toward its end under the DecelerateInterpolator,
                // then restarts from 0.
                angleAnimator = ObjectAnimator.ofFloat(this, "angel", 0f, 360f);
                angleAnimator.setInterpolator(new DecelerateInterpolator());
                angleAnimator.setDuration(animationDuration);
                angleAnimator.setRepeatCount(ValueAnimator.INFINITE);
                angleAnimator.setRepeatMode(ValueAnimator.RESTART);
                angleAnimator.start();
            } else {
                if (angleAnimator != null) {
                    angleAnimator.cancel();
                }
                // Cleared so that onAttachedToWindow does not restart an animator for a hidden
                // view.
                angleAnimator = null;
            }
            super.setVisibility(visibility);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Spins again when attached back while still shown.
        if (angleAnimator != null) {
            angleAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The infinite animator would otherwise run on, holding this view.
        if (angleAnimator != null) {
            angleAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
