/*
 * Creates each eID custom view in a freshly set-up AppCompatActivity from an AttributeSet built in
 * code, then checks the view through its own fields. The tests cover text input with a digit
 * filter and an error flag, a button with a busy mode, a scanner card that swaps a placeholder for
 * an image, the card hole the overlay computes when drawn, error flags that must survive a save
 * and restore, and a read-only title and value row.
 */
package com.ixnolin.norritix.eid.app.custom_views;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.text.SpannedString;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.ixnolin.norritix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EidViewsTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void inputTextViewTitleDigitsErrorAndSavedState() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.inputTitle, "National code")
                .addAttribute(R.attr.digitsOnly, "true").build();
        // The single inputTitle attribute feeds both the label and the field's hint.
        InputTextView view = new InputTextView(activity, attrs);
        assertEquals("National code", view.titleLabel.getText().toString());
        assertEquals("National code", view.inputField.getHint().toString());
        // Latin and Persian digits pass, anything else is dropped.
        DigitsKeyListener keys = (DigitsKeyListener) view.inputField.getKeyListener();
        // The filter runs over all five source characters, 0 to 5, and returns four of them,
        // dropping only the letter a.
        assertEquals("12\u06f34", keys.filter("12a\u06f34", 0, 5, new SpannedString(""), 0, 0).toString());

        view.showError();
        assertTrue(view.hasError);
        // A setText call made in code is enough to clear the error flag.
        view.setText("0012345678");
        assertFalse("editing clears the error", view.hasError);

        // The error is raised again after the text was set, so the saved state carries the text,
        // the error and the disabled flag together.
        view.showError();
        view.setEnabled(false);
        Parcelable state = view.onSaveInstanceState();
        // The restored view is built from the same attributes, so it has the same title and digit
        // filter before the saved state is applied.
        InputTextView restored = new InputTextView(activity, attrs);
        restored.onRestoreInstanceState(state);
        assertEquals("0012345678", restored.getText());
        assertTrue(restored.hasError);
        assertFalse(restored.isEnabled());
        assertTrue(restored.hasText());
    }

    @Test
    public void progressButtonBusyState() {
        ProgressButtonView button = new ProgressButtonView(activity, null);
        button.setText("Next");
        button.setInProgress(true);
        // While busy, the caption is blanked and clicks are refused. The spinner sits at index 1
        // of the relative compound drawables, which is the top slot, and it is animating.
        assertEquals("", button.getText().toString());
        assertFalse(button.isClickable());
        assertSame(button.progressDrawable, button.getCompoundDrawablesRelative()[1]);
        assertTrue(button.progressDrawable.isRunning());

        // A caption set while busy is held back. When busy mode ends, the latest caption, "Send"
        // rather than "Next", is the one shown.
        button.setText("Send");
        assertEquals("the caption waits while busy", "", button.getText().toString());
        button.setInProgress(false);
        assertEquals("Send", button.getText().toString());
        assertTrue(button.isClickable());
        assertFalse(button.progressDrawable.isRunning());
    }

    @Test
    public void scannerCardShowsPlaceholderImageAndClears() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.scannerText, "Front").build();
        ScannerCardView card = new ScannerCardView(activity, attrs);
        assertTrue(card.placeholderShown);
        assertEquals("Front", card.titleView.getText().toString());

        // A 32x20 bitmap is enough, since the test checks only which children are visible and the
        // drawable type.
        card.setImage(Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888));
        assertFalse(card.placeholderShown);
        assertEquals(View.GONE, card.titleView.getVisibility());
        assertEquals(View.VISIBLE, card.clearButton.getVisibility());
        assertTrue(card.imageView.getDrawable() instanceof BitmapDrawable);

        // Clearing is done by this listener, which calls setImage(null). That call brings back the
        // placeholder icon and drops the image drawable.
        card.setOnClearButtonClickListener(v -> card.setImage(null));
        card.clearButton.performClick();
        assertTrue(card.placeholderShown);
        assertEquals(View.VISIBLE, card.iconView.getVisibility());
        assertNull(card.imageView.getDrawable());
    }

    @Test
    public void cardOverlayCentresTheCardHole() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.cardMargin, "40px").build();
        // With a 40px margin the hole is 1080 − 80 = 1000 wide. Its top is (1920 − 640) / 2 = 640,
        // which puts the bottom at 1280.
        CardOverlayView overlay = new CardOverlayView(activity, attrs);
        overlay.layout(0, 0, 1080, 1920);
        overlay.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        // Default ratio 0.64: 1000 wide, 640 high, centred.
        assertEquals(new RectF(40, 640, 1040, 1280), overlay.cardRect);

        // Without a cardMargin attribute the hole starts at the view's edge. The ratio 1:2 on an
        // 800x400 view gives a height-to-width of 400/800 = 0.5, so the hole fills the whole view.
        AttributeSet wide = Robolectric.buildAttributeSet().addAttribute(R.attr.cardSize, "card,1:2").build();
        CardOverlayView landscape = new CardOverlayView(activity, wide);
        landscape.layout(0, 0, 800, 400);
        landscape.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)));
        assertEquals(new RectF(0, 0, 800, 400), landscape.cardRect);
    }

    @Test
    public void checkBoxAndFrameErrorState() {
        CheckBoxView box = new CheckBoxView(activity, null);
        // setError tints the box's button with the eid_error colour, and the test compares the
        // tint list's default colour.
        box.setError();
        assertTrue(box.inErrorMode);
        assertEquals(ContextCompat.getColor(activity, R.color.eid_error),
                CompoundButtonCompat.getButtonTintList(box).getDefaultColor());
        // A new box given the saved state comes back in error mode, so the flag survives
        // recreation.
        CheckBoxView restored = new CheckBoxView(activity, null);
        restored.onRestoreInstanceState(box.onSaveInstanceState());
        assertTrue(restored.inErrorMode);
        box.clearError();
        assertFalse(box.inErrorMode);

        FrameLayoutView frame = new FrameLayoutView(activity, null);
        // Both frames get a GradientDrawable foreground before their error state is set or
        // restored, so setError and the restore run on the same kind of foreground.
        frame.setForeground(new GradientDrawable());
        frame.setError();
        assertTrue(frame.inErrorMode);
        FrameLayoutView restoredFrame = new FrameLayoutView(activity, null);
        restoredFrame.setForeground(new GradientDrawable());
        restoredFrame.onRestoreInstanceState(frame.onSaveInstanceState());
        assertTrue(restoredFrame.inErrorMode);
        frame.clearError();
        assertFalse(frame.inErrorMode);
    }

    @Test
    public void readonlyTextShowsTitleAndValue() {
        ReadonlyTextView row = new ReadonlyTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.readonlyTitle, "Name").build());
        row.setValue("Sara");
        // The title is shown with " : " appended, and the value is shown as given.
        assertEquals("Name : ", row.titleView.getText().toString());
        assertEquals("Sara", row.valueView.getText().toString());
    }
}
