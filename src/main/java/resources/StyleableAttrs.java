/*
 * Names the styleable arrays and attribute indexes that the eID custom views read from their XML
 * attributes. Each int[] is the attribute set passed to obtainStyledAttributes. The int fields
 * after it are indexes into the TypedArray that call returns, and they are valid only with that
 * array.
 */
package resources;

/**
 * Styleable attributes (R.styleable) of the eID views.
 */
public final class StyleableAttrs {
    /**
     * Holds the same array and indexes as the camera preview fields in StyleableIds, so the eID
     * and liveness previews read the same previewFacing and previewRatio attributes.
     */
    public static final int[] cameraPreview = R.styleable.EidCameraPreview;
    public static final int cameraPreviewFacing = R.styleable.EidCameraPreview_previewFacing;
    public static final int cameraPreviewRatio = R.styleable.EidCameraPreview_previewRatio;

    public static final int[] cardOverlay = R.styleable.CardOverlayView;
    public static final int cardOverlaySize = R.styleable.CardOverlayView_cardSize;
    public static final int cardOverlayBorderColor = R.styleable.CardOverlayView_cardBorderColor;
    public static final int cardOverlayMargin = R.styleable.CardOverlayView_cardMargin;

    /**
     * Input text view attributes: title, length and line limits, input and IME types, a
     * digits-only flag, alignment, text size and focusability.
     */
    public static final int[] INPUT_TEXT_VIEW = R.styleable.InputTextView;
    public static final int INPUT_TITLE = R.styleable.InputTextView_inputTitle;
    public static final int MAX_LENGTH = R.styleable.InputTextView_inputMaxLength;
    public static final int INPUT_TYPE = R.styleable.InputTextView_inputTextType;
    public static final int DIGITS_ONLY = R.styleable.InputTextView_digitsOnly;
    public static final int TEXT_ALIGNMENT = R.styleable.InputTextView_inputAlignment;
    public static final int MAX_LINES = R.styleable.InputTextView_inputMaxLines;
    public static final int TEXT_SIZE = R.styleable.InputTextView_inputTextSize;
    public static final int FOCUSABLE = R.styleable.InputTextView_inputFocusable;
    public static final int IME_OPTIONS = R.styleable.InputTextView_inputImeOptions;

    /**
     * Progress button attributes are an indicator color and an in-progress flag; the read-only
     * text and scanner card views follow, each with its own array.
     */
    public static final int[] PROGRESS_BUTTON = R.styleable.ProgressButtonView;
    public static final int INDICATOR_COLOR = R.styleable.ProgressButtonView_buttonIndicatorColor;
    public static final int IN_PROGRESS = R.styleable.ProgressButtonView_buttonInProgress;

    public static final int[] READONLY_TEXT_VIEW = R.styleable.ReadonlyTextView;
    public static final int READONLY_TITLE = R.styleable.ReadonlyTextView_readonlyTitle;

    public static final int[] SCANNER_CARD_VIEW = R.styleable.ScannerCardView;
    public static final int SCANNER_TEXT = R.styleable.ScannerCardView_scannerText;
    public static final int SCANNER_ICON = R.styleable.ScannerCardView_scannerIcon;
}
