/*
 * Signature pad that turns touch strokes into two bitmaps the size of the view. Each finished
 * stroke is painted onto displayBitmap, shown on screen in ink that follows night mode, and onto
 * exportBitmap in black on white. When a listener is set, the export is also scaled into
 * SignatureImage.INSTANCE.image and the listener's submit button is enabled. A size change
 * recreates both bitmaps blank and clears that stored signature. The listener must be a
 * SignatureFragmentListener whose fragment owns the submit button.
 */
package com.ixnolin.norritix.eid.app.custom_views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.eid.SignatureImage;
import app.eid.ServiceLocator;

import callbacks.SignatureFragmentListener;

import signature.SignatureListener;

import app.norritix.BitmapUtils;

public final class DrawerView extends View {
    public int viewWidth;
    public int viewHeight;

    /**
     * Three dp in pixels, e.g. 8.25px at density 2.75.
     */
    public final float strokeWidth;
    public Bitmap displayBitmap, exportBitmap;
    public Canvas displayCanvas, exportCanvas;
    /**
     * End point of the last segment added to the path.
     */
    public float lastX, lastY;

    /**
     * Holds only the stroke in progress; finished strokes live in the bitmaps.
     */
    public final Path path = new Path();
    public final Paint exportPaint;
    public final Paint drawPaint;
    public final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    public SignatureListener listener;

    public DrawerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DrawerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Set before either paint is made, because createStrokePaint reads this field.
        strokeWidth = computeStrokeWidth();

        drawPaint = createStrokePaint();

        // Night mode switches only the on-screen ink to white; the exported copy stays black.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            drawPaint.setColor(Color.WHITE);
        } else {
            drawPaint.setColor(Color.BLACK);
        }

        exportPaint = createStrokePaint();
    }

    public final float computeStrokeWidth() {
        return 3 * getResources().getDisplayMetrics().density;
    }

    public final Paint createStrokePaint() {
        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // displayBitmap exists once onSizeChanged has run, which comes before the first draw. The
        // live path is drawn over it.
        canvas.drawBitmap(displayBitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, drawPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        initBitmaps();
    }

    public final void initBitmaps() {
        displayBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        exportBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        // The white fill gives the exported signature an opaque background, while displayBitmap
        // stays transparent.
        exportBitmap.eraseColor(Color.WHITE);
        displayCanvas = new Canvas(displayBitmap);
        exportCanvas = new Canvas(exportBitmap);
        invalidate();
        if (listener != null) {
            // The listener must be a SignatureFragmentListener, or this throws ClassCastException. The
            // stored signature is cleared and confirm disabled because the canvas is blank again.
            SignatureFragmentListener screen = (SignatureFragmentListener) listener;
            SignatureImage.INSTANCE.image = null;
            screen.signatureFragment.submitButton.setEnabled(false);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        // which action is being performed?
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(touchX, touchY);
                lastX = touchX;
                lastY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Points closer than 4px on both axes are skipped. Otherwise a quadratic curve
                // runs to the midpoint, with the last point as control; e.g. last (100, 100) and
                // touch (103, 105) add a curve ending at (101.5, 102.5).
                float dx = Math.abs(touchX - lastX);
                float dy = Math.abs(touchY - lastY);
                if (dx >= 4 || dy >= 4) {
                    path.quadTo(lastX, lastY, (touchX + lastX) / 2, (touchY + lastY) / 2);
                    lastX = touchX;
                    lastY = touchY;
                }
                break;
            case MotionEvent.ACTION_UP:
                // draw a dot on click
                path.lineTo(lastX, lastY);
                // draw the path
                displayCanvas.drawPath(path, drawPaint);
                // The same path goes to the export canvas with the black export paint.
                exportCanvas.drawPath(path, exportPaint);
                // rewind the path for the next stroke
                path.reset();

                // Each finished stroke replaces the stored signature with a fresh scaled copy of
                // the whole export bitmap.
                if (listener != null) {
                    SignatureFragmentListener screen = (SignatureFragmentListener) listener;
                    SignatureImage.INSTANCE.image = BitmapUtils.scaleToMegapixels(exportBitmap, ServiceLocator.getInstance().settings.signatureMegaPixels);
                    screen.signatureFragment.submitButton.setEnabled(true);
                }
                break;
            default:
                // Other actions, such as cancel, are consumed with no redraw, and the path is
                // kept.
                return true;
        }
        invalidate();
        // consume every touch event
        return true;
    }

    public void setListener(SignatureListener listener) {
        this.listener = listener;
    }
}
