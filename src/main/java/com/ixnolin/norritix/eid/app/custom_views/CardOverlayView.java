/*
 * Draws the card-shaped window over the camera preview. The view's background is cut away in a
 * centered rounded rectangle, and a thin outline marks where the photo sits on the chosen side.
 * onSizeChanged records the area inside the padding, onDraw derives the card rectangle from that
 * area, the aspect ratio and the margin, and setType picks which outline is drawn. cardRect and
 * previewSize stay public so ScannerActivity can map the window onto the captured image.
 */
package com.ixnolin.norritix.eid.app.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;

import app.eid2.CardSide;

import com.ixnolin.norritix.eid.business.models.DeviceType;

import resources.ColorResources;
import resources.StyleableAttrs;

public final class CardOverlayView extends View {
    public Paint maskPaint;
    /**
     * Null until the first onDraw after a size is known, and reassigned on each such draw.
     */
    public RectF cardRect;
    /**
     * Card height divided by card width.
     */
    public final float aspectRatio;
    public final float borderWidth;
    public final float cornerRadius;
    public final float innerCornerRadius;
    public final int borderColor;
    public Paint borderPaint;
    /**
     * Space kept between the card and the preview edges on the constrained axis.
     */
    public final float cardMargin;
    /**
     * Set in onSizeChanged. While it is null, onDraw cuts no hole.
     */
    public Size previewSize;
    public CardSide cardSide;

    public CardOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CardOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Radii and border width are given in dp and turned into pixels once here.
        cornerRadius = dpToPx(20);
        innerCornerRadius = dpToPx(3);
        borderWidth = dpToPx(1.5f);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableAttrs.cardOverlay,
                defStyleAttr,
                defStyleRes);
        try {
            String size = typedArray.getString(StyleableAttrs.cardOverlaySize);
            // Without the size attribute the ratio is 0.64, so a card 1000px wide is 640px tall.
            if (size == null || size.isEmpty()) {
                aspectRatio = 0.64f;
            } else {
                // The ratio is read from the text after the first comma, as the first number
                // divided by the second; e.g. "card,5:8" yields 0.625. Text without a comma or
                // colon throws ArrayIndexOutOfBoundsException, and a non-number throws
                // NumberFormatException.
                String ratio = size.split(",")[1];
                aspectRatio = Float.parseFloat(ratio.split(":")[0]) / Float.parseFloat(ratio.split(":")[1]);
            }

            borderColor = typedArray.getColor(StyleableAttrs.cardOverlayBorderColor, getResources().getColor(ColorResources.cardBorder));
            cardMargin = typedArray.getDimension(StyleableAttrs.cardOverlayMargin, 0);

        } finally {
            typedArray.recycle();
        }

        // Runs after borderColor and borderWidth are set, since the border paint reads them.
        initPaints();
    }

    /**
     * Method to convert dp value to px value
     */
    public final float dpToPx(float dpValue) {
        // For example, 20dp at density 2.75 is 55px.
        return dpValue * getResources().getDisplayMetrics().density;
    }

    /**
     * Method to create paints used for the mask hole and the picture frame border
     */
    public final void initPaints() {

        // hardware layer so the mask paint can cut a hole
        setLayerType(LAYER_TYPE_HARDWARE, null);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //use transparent to rectangle hole space
        maskPaint.setColor(Color.TRANSPARENT);
        // keep only what lies outside the drawn shape
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskPaint.setAntiAlias(true);


        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF cardRect = null;
        if (previewSize != null) {
            float cardHeight, cardWidth;
            // create card frame
            if (previewSize.getHeight() > previewSize.getWidth()) {
                // In a portrait area the card spans the width less both margins, and its height
                // follows the ratio. A 1080x1920 preview with margin 40 and ratio 0.64 gives a
                // 1000x640 card centered at (540, 960), so cardRect is (40, 640, 1040, 1280).
                cardWidth = previewSize.getWidth() - (2 * cardMargin);
                cardHeight = aspectRatio * cardWidth;
            } else {
                // In a landscape or square area the height fills the space less both margins, and
                // the width is the height divided by the ratio.
                cardHeight = previewSize.getHeight() - (2 * cardMargin);
                cardWidth = cardHeight / aspectRatio;
            }

            int cx = previewSize.getWidth() / 2;
            int cy = previewSize.getHeight() / 2;

            // Edges are truncated to whole pixels.
            cardRect = new RectF(
                    (int) (cx - cardWidth / 2),
                    (int) (cy - cardHeight / 2),
                    (int) (cx + cardWidth / 2),
                    (int) (cy + cardHeight / 2)
            );
        }

        if (cardRect != null) {
            this.cardRect = cardRect;
            // cut the card hole out of the mask
            canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, maskPaint);

            // create picture frame
            if (cardSide != null) {
                if (cardSide == CardSide.FRONT) {
                    RectF photoRect = new RectF();
                    if (DeviceType.valueOf("smartphone".toUpperCase()) == DeviceType.SMARTPHONE) {
                        // On the smartphone layout the outline spans 7.2% to 33.6% of the card
                        // width. For the 1000px card at left 40, that is 112 to 376.
                        photoRect.left = (float) (cardRect.width() * 0.072) + cardRect.left;
                        photoRect.right = (float) (cardRect.width() * 0.336) + cardRect.left;
                    } else {
                        photoRect.left = (float) (cardRect.width() * 0.6639999999999999) + cardRect.left;
                        photoRect.right = (float) (cardRect.width() * 0.928) + cardRect.left;
                    }
                    // The front outline runs from 19% to 73% of the card height, e.g. 761.6 to
                    // 1107.2 for the 640px card at top 640.
                    photoRect.top = (float) (cardRect.height() * 0.19) + cardRect.top;
                    photoRect.bottom = (float) (cardRect.height() * 0.73) + cardRect.top;
                    // create border for picture frame
                    canvas.drawRoundRect(photoRect, innerCornerRadius, innerCornerRadius, borderPaint);
                } else {
                    // Any side other than FRONT gets a wide, low outline covering 36% to 62% of
                    // the width and 82% to 95% of the height.
                    RectF photoRect = new RectF();
                    photoRect.left = (float) (cardRect.width() * 0.36) + cardRect.left;
                    photoRect.right = (float) (cardRect.width() * 0.62) + cardRect.left;
                    photoRect.top = (float) (cardRect.height() * 0.82) + cardRect.top;
                    photoRect.bottom = (float) (cardRect.height() * 0.95) + cardRect.top;
                    // create border for picture frame
                    canvas.drawRoundRect(photoRect, innerCornerRadius, innerCornerRadius, borderPaint);
                }
            }
        }
    }

    public void setType(CardSide type) {
        cardSide = type;
        // requestLayout and invalidate redraw the overlay with the new outline.
        requestLayout();
        invalidate();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        float horizontalPadding = getPaddingLeft() + getPaddingRight();
        float verticalPadding = getPaddingTop() + getPaddingBottom();

        // The area excludes padding; e.g. a width of 1080 with 20px padding on each side gives
        // 1040.
        int previewWidth = (int) (w - horizontalPadding);
        int previewHeight = (int) (h - verticalPadding);

        previewSize = new Size(previewWidth, previewHeight);
    }
}
