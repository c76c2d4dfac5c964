/*
 * Captures one side of an identity card with the camera and crops the picture to the on-screen
 * card frame. onCreate reads the side, binds the views and registers the permission callback.
 * onResume starts the preview once camera permission is held, and onPause unbinds the camera. A
 * tap on the capture button asks CameraPreview's ImageCapture for a picture, and cropCardImage
 * maps CardOverlayView's frame from view coordinates onto the bitmap and scales the crop. Camera
 * failures come back through CameraPreview.reportError to showError, which returns to the parent
 * or host screen with an error message and code.
 */
package com.ixnolin.norritix.eid.app.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Size;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.core.ImageCapture;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.eid2.CardSide;

import com.ixnolin.norritix.eid.app.custom_views.CameraPreview;
import com.ixnolin.norritix.eid.app.custom_views.CardOverlayView;
import com.ixnolin.norritix.eid.app.custom_views.ProgressButtonView;
import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;
import com.ixnolin.norritix.eid.business.models.DeviceType;

import core.CameraException;
import app.eid.EidViewModel;
import app.eid.EnrollmentState;
import app.eid.ServiceLocator;

import listeners.PreviewListener;

import resources.IdResources;
import resources.LayoutIds;
import resources.StringIds;
import resources.ThemeIds;

import app.norritix.BitmapUtils;

import java.util.Objects;

/**
 * Full-screen capture of one side of the card. The side comes from the "ARG_TYPE" extra. The
 * cropped result goes into EnrollmentState, and then the activity closes itself.
 */
public final class ScannerActivity extends AppCompatActivity implements PreviewListener {

    /**
     * Set in onCreate before bindViews, which picks the title, description and overlay outline
     * from it; cropCardImage uses it to choose where the crop is stored.
     */
    public CardSide cardSide;

    public CardOverlayView cardOverlay;
    public CameraPreview cameraPreview;
    public AppCompatTextView titleText;
    public AppCompatTextView descriptionText;
    public AppCompatImageView closeButton;
    public EidViewModel viewModel;
    /**
     * Registered in initDependencies during onCreate, and onResume launches it, so it must be
     * registered by then.
     */
    public ActivityResultLauncher<String> permissionLauncher;

    /**
     * Method to start capture image from preview
     */
    public final void onCaptureClick(View view) {
        ImageCapture imageCapture = cameraPreview.imageCapture;
        // imageCapture stays null until CameraPreview.startCamera has found and bound a camera, so
        // an early tap reports an error instead of capturing.
        if (imageCapture == null) {
            // The constant lookup yields SMARTPHONE, so the error goes through CameraPreview to
            // showError.
            if (DeviceType.valueOf("smartphone".toUpperCase()) == DeviceType.SMARTPHONE) {
                cameraPreview.reportError(new CameraException("Camera has not been started successfully, call start() method first"));
            }
        } else {
            // The captured result is delivered to captureCallback on the main thread.
            imageCapture.takePicture(ContextCompat.getMainExecutor(cameraPreview.activity), cameraPreview.captureCallback);
            // The button stops taking clicks, so a second tap cannot start another capture while
            // this one is pending.
            view.setClickable(false);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // cameraProvider is null until the provider future completes. Unbinding frees the camera
        // while paused, and onResume binds it again.
        if (null != cameraPreview.cameraProvider)
            cameraPreview.cameraProvider.unbindAll();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The permission is checked on every resume, so a permission revoked while paused is
        // requested again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // start the camera preview
            cameraPreview.startCamera();
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    public final void initDependencies() {
        viewModel = new ViewModelProvider(this).get(EidViewModel.class);

        cameraPreview.setPreviewListener(this);
        // The launcher must be registered before the activity reaches STARTED, which is why this
        // runs from onCreate and not from onResume.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isSuccess -> {
            if (isSuccess) {
                cameraPreview.startCamera();
            } else {
                Toast.makeText(this, StringIds.cameraPermissionDenied, Toast.LENGTH_SHORT).show();
                // Without permission the scanner closes and stores no image.
                onBackPressed();
            }
        });
    }

    /**
     * Maps the overlay's cardRect, in view pixels, onto the captured bitmap and crops it. The
     * preview fills the view at the bitmap's aspect, so one axis scales directly and the other is
     * centered with an offset. The crop is clamped to the bitmap, scaled to the configured
     * megapixels and stored by side, and then the activity closes.
     */
    public final void cropCardImage(Bitmap capturedBitmap) {
        RectF cropRect;
        Size bitmapSize = new Size(capturedBitmap.getWidth(), capturedBitmap.getHeight());

        // CardOverlayView sets both only after it has a size and has drawn once. Before that, this
        // throws NullPointerException.
        Objects.requireNonNull(cardOverlay.previewSize);
        Objects.requireNonNull(cardOverlay.cardRect);

        // For a portrait bitmap, height maps directly and width is the preview width scaled to the
        // bitmap height. For example, a 3000x4000 bitmap with a 1080x1920 preview gives a scaled
        // width of 2250 and an offset of (3000-2250)/2 = 375. cardRect.left 40 then becomes 375 +
        // 40*2250/1080 ≈ 458.3, and top 640 becomes 640*4000/1920 ≈ 1333.3.
        if (bitmapSize.getHeight() > bitmapSize.getWidth()) {
            float realPreviewViewWidth = (float) bitmapSize.getHeight() * cardOverlay.previewSize.getWidth() / cardOverlay.previewSize.getHeight();
            float offset = (bitmapSize.getWidth() - realPreviewViewWidth) / 2;

            cropRect = new RectF(
                    offset + cardOverlay.cardRect.left * realPreviewViewWidth / cardOverlay.previewSize.getWidth(),
                    cardOverlay.cardRect.top * bitmapSize.getHeight() / cardOverlay.previewSize.getHeight(),
                    offset + cardOverlay.cardRect.right * realPreviewViewWidth / cardOverlay.previewSize.getWidth(),
                    cardOverlay.cardRect.bottom * bitmapSize.getHeight() / cardOverlay.previewSize.getHeight()
            );
        } else {
            // A landscape or square bitmap uses the same mapping with the axes swapped: width
            // scales directly and height is centered by the offset.
            float realPreviewViewHeight = (float) bitmapSize.getWidth() * cardOverlay.previewSize.getHeight() / cardOverlay.previewSize.getWidth();
            float offset = (bitmapSize.getHeight() - realPreviewViewHeight) / 2;

            cropRect = new RectF(
                    bitmapSize.getWidth() * cardOverlay.cardRect.left / cardOverlay.previewSize.getWidth(),
                    offset + cardOverlay.cardRect.top * realPreviewViewHeight / cardOverlay.previewSize.getHeight(),
                    bitmapSize.getWidth() * cardOverlay.cardRect.right / cardOverlay.previewSize.getWidth(),
                    offset + cardOverlay.cardRect.bottom * realPreviewViewHeight / cardOverlay.previewSize.getHeight()
            );
        }

        // A negative offset can put the rectangle before the bitmap origin. Clamping to 0, and
        // capping width and height at what remains, keeps createBitmap inside the source bitmap.
        int x = (int) Math.max(0, cropRect.left);
        int y = (int) Math.max(0, cropRect.top);

        Bitmap cropped = Bitmap.createBitmap(
                capturedBitmap,
                x,
                y,
                (int) Math.min(cropRect.width(), capturedBitmap.getWidth() - x),
                (int) Math.min(cropRect.height(), capturedBitmap.getHeight() - y)
        );
        // The crop is downscaled to the cardMegaPixels setting from ServiceLocator before it is
        // stored.
        cropped = BitmapUtils.scaleToMegapixels(cropped, ServiceLocator.getInstance().settings.cardMegaPixels);
        // Any side other than FRONT is stored as the back image, where ScannerResultFragment reads
        // them.
        if (cardSide == CardSide.FRONT) {
            EnrollmentState.INSTANCE.frontCardImage.setValue(cropped);
        } else {
            EnrollmentState.INSTANCE.rearCardImage.setValue(cropped);
        }

        // Closes the scanner once the image is stored.
        onBackPressed();
    }

    @Override
    public final Resources.Theme getTheme() {
        // Adds scannerTheme over the activity theme each time the theme is requested; force true
        // lets its values replace ones already set.
        Resources.Theme theme = super.getTheme();
        theme.applyStyle(ThemeIds.scannerTheme, true);

        return theme;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before bindViews looks up its views.
        setContentView(LayoutIds.activityScanner);
        // Extras must exist and ARG_TYPE must name a CardSide constant. Otherwise this throws
        // NullPointerException or IllegalArgumentException.
        cardSide = CardSide.valueOf(getIntent().getExtras().getString("ARG_TYPE"));
        // bindViews needs cardSide, and initDependencies needs the cameraPreview found by
        // bindViews, so this order matters.
        bindViews();
        initDependencies();
    }

    /**
     * The message is the exception's own text when it may be shown to the user. Otherwise it is
     * the description with the code, e.g. description "Camera failure" and code 12 give "Camera
     * failure, CODE: 12".
     */
    public final void showError(EidBaseException exception) {
        String code;
        String message;

        if (exception.isEligibleToShowToUser())
            message = exception.getMessage();
        else
            message = exception.getDescription() + ", CODE: " + exception.getCode();
        code = Integer.toString(exception.getCode());
        // The target comes from the activity's declared parent, and requireNonNull throws if none
        // is declared.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        Objects.requireNonNull(upIntent);
        // The host named by the graph that opened the scanner (ARG_HOST) takes the parent's place.
        if (getIntent().hasExtra("ARG_HOST")) upIntent.setClassName(this, getIntent().getStringExtra("ARG_HOST"));
        upIntent.putExtra("ERROR_MESSAGE", message);
        upIntent.putExtra("ERROR_CODE", code);
        // Finishes this activity and returns to the target, passing ERROR_MESSAGE and ERROR_CODE
        // (the code as a string) as extras.
        NavUtils.navigateUpTo(this, upIntent);
    }

    public final void bindViews() {
        titleText = findViewById(IdResources.titleText);
        descriptionText = findViewById(IdResources.descriptionText);
        closeButton = findViewById(IdResources.closeButton);
        cardOverlay = findViewById(IdResources.cardOverlay);
        if (cardSide == CardSide.FRONT) {
            titleText.setText(StringIds.frontCardTitle);
            descriptionText.setText(StringIds.frontCardDescription);
            cardOverlay.setType(CardSide.FRONT);
        } else {
            titleText.setText(StringIds.rearCardTitle);
            descriptionText.setText(StringIds.rearCardDescription);
            cardOverlay.setType(CardSide.REAR);
        }
        cameraPreview = findViewById(IdResources.cameraPreview);
        ProgressButtonView capture = findViewById(IdResources.captureButton);
        capture.setOnClickListener(this::onCaptureClick);
        // Closing acts like the back button, so no image is stored.
        closeButton.setOnClickListener(view -> onBackPressed());
    }
}
