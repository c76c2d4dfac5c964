/*
 * Wraps a native text detection and recognition pipeline from the PaddleNative library. The
 * constructor resolves two model files and a label file from the app assets and builds detection
 * parameters from the PipelineConfig. It passes all of this to nativeInit, which returns the value
 * kept in the public handle field. That handle is the address argument nativeProcess needs to run
 * on an image buffer and return Detection objects, so nativeInit must succeed before any
 * processing call.
 */
package com.ixnolin.cardscanner.paddle;

import android.content.Context;

import androidx.annotation.NonNull;

import assets.AssetFiles;

import com.ixnolin.cardscanner.models.Detection;

import scanconfig.PipelineConfig;

import app.scan.errors.CardScanException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class PaddlePipeline {
    public final long handle;

    static {
        // Runs once when the class is first loaded, so the native methods are bound before the
        // constructor calls nativeInit.
        System.loadLibrary("PaddleNative");
    }

    /**
     * Initialize card scanner unit.
     *
     * @param context Context used to read the model files.
     * @param config  The config to use.
     * @throws CardScanException when something got wrong.
     */
    public PaddlePipeline(@NonNull Context context, @NonNull PipelineConfig config) throws CardScanException {
        try {
            File detectionModel = AssetFiles.getAssetFile(context, "detection.nb");
            File recognitionModel = AssetFiles.getAssetFile(context, "recognition.nb");
            File labelFile = AssetFiles.getAssetFile(context, "labels.txt");

            handle = nativeInit(
                    detectionModel.getAbsolutePath(),
                    recognitionModel.getAbsolutePath(),
                    buildDetectionParams(config),
                    2,
                    "LITE_POWER_HIGH",
                    labelFile.getAbsolutePath());

            // A zero handle is the native failure signal; an IOException from resolving the asset
            // files is wrapped into CardScanException below instead.
            if (handle == 0) {
                throw new CardScanException("Card scanner unit failed to initialize.");
            }
        } catch (IOException e) {
            throw new CardScanException(e);
        }
    }

    public static native long nativeInit(
            @NonNull String detectionModel,
            @NonNull String recognitionModel,
            @NonNull Map<String, Double> detectionParams,
            int cpuThreadNum,
            String powerMode,
            String labelPath);

    public static native Detection[] nativeProcess(long address, ByteBuffer image, int width, int height);

    /**
     * Maps SINGLE_PICTURE to a maximum side length of 896 and REAL_TIME to 224; any other value,
     * null included, reaches the else branch and throws NullPointerException.
     */
    public static HashMap<String, Double> buildDetectionParams(@NonNull PipelineConfig scanType) {
        int maxSideLen;
        if (scanType == PipelineConfig.SINGLE_PICTURE) {
            maxSideLen = 896;
        } else if (scanType == PipelineConfig.REAL_TIME) {
            maxSideLen = 224;
        } else {
            throw new NullPointerException("ScanType is null");
        }

        HashMap<String, Double> detectionParams = new HashMap<>();

        detectionParams.put("max_side_len", (double) maxSideLen);
        // The thresholds are float literals widened to double, so 0.3f arrives as
        // 0.30000001192092896 rather than exactly 0.3; the two flags are passed as 0.0 and 1.0.
        detectionParams.put("det_db_thresh", (double) 0.3f);
        detectionParams.put("det_db_box_thresh", (double) 0.6f);
        detectionParams.put("det_db_unclip_ratio", (double) 1.5f);
        detectionParams.put("det_db_use_dilate", (double) 0);
        detectionParams.put("det_use_polygon_score", (double) 1);

        return detectionParams;
    }
}
