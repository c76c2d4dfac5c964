/*
 * Names the styleable arrays and indexes that the liveness views read: camera preview, progress
 * status, warning, face overlay and the oval progress bar.
 */
package resources;

/**
 * Styleable attributes (R.styleable) of the face liveness views. The camera preview takes the same
 * lens and ratio attributes as the eID one.
 */
public final class StyleableIds {
    /**
     * Each index constant is valid only against the array above it; cameraPreviewLensFacing read
     * against a different array would pick an unrelated attribute.
     */
    public static final int[] cameraPreview = R.styleable.EidCameraPreview;
    public static final int cameraPreviewLensFacing = R.styleable.EidCameraPreview_previewFacing;
    public static final int cameraPreviewAspectRatio = R.styleable.EidCameraPreview_previewRatio;

    public static final int[] ProgressStatusView = R.styleable.ProgressStatusView;
    /**
     * The field names follow the array_attribute shape, but the attributes are named differently.
     * For example, ProgressStatusView_title indexes statusTitle, so layouts must set statusTitle,
     * not title.
     */
    public static final int ProgressStatusView_title = R.styleable.ProgressStatusView_statusTitle;
    public static final int ProgressStatusView_titleTextSize = R.styleable.ProgressStatusView_statusTitleTextSize;

    public static final int[] WarningView = R.styleable.WarningView;
    public static final int WarningView_title = R.styleable.WarningView_warningTitle;
    public static final int WarningView_hint = R.styleable.WarningView_warningHint;
    public static final int WarningView_titleTextSize = R.styleable.WarningView_warningTitleTextSize;
    public static final int WarningView_hintTextSize = R.styleable.WarningView_warningHintTextSize;

    public static final int[] FaceOverlayView = R.styleable.FaceOverlayView;
    public static final int FaceOverlayView_ratio = R.styleable.FaceOverlayView_ovalRatio;
    public static final int FaceOverlayView_diameterRatio = R.styleable.FaceOverlayView_ovalDiameterRatio;

    public static final int[] IndeterminateOvalProgressBar = R.styleable.IndeterminateOvalProgressBar;
    public static final int IndeterminateOvalProgressBar_strokeColor = R.styleable.IndeterminateOvalProgressBar_progressStrokeColor;
}
