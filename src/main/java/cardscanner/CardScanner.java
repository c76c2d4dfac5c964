/*
 * Wraps a PaddlePipeline built from a context and config, and runs card and IBAN recognition on
 * batches of bitmaps off the main thread. The builder creates the pipeline and stores optional BIN
 * prefixes. Scan checks the batch size, records a start time and hands the images to a ScanTask on
 * the thread-pool executor. When the task finishes, deliver logs the elapsed time and the found
 * types, then passes the list to the caller's callback.
 */
package cardscanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import app.scan.errors.CardScanError;
import app.scan.errors.CardScanException;
import com.ixnolin.cardscanner.models.Detection;
import com.ixnolin.cardscanner.models.TextType;
import com.ixnolin.cardscanner.paddle.PaddlePipeline;
import scanconfig.PipelineConfig;

import java.util.Date;
import java.util.List;

public final class CardScanner {

    private static final String TAG = "com.ixnolin.cardscanner.CardScannerUnit";
    private PaddlePipeline pipeline;
    /**
     * Optional six-digit prefixes passed on to ScanTask; null means card numbers are not filtered
     * by prefix.
     */
    private String[] binPrefixes;
    /**
     * Shared by all scans on this instance; each scan call overwrites it and deliver reads it.
     */
    private long startTime;

    public static class Builder {

        private final Context context;
        private final PipelineConfig config;
        private String[] binPrefixes;

        public Builder(Context context, PipelineConfig config) {
            this.context = context;
            this.config = config;
        }

        public Builder setBinPrefixes(String[] binPrefixes) {
            this.binPrefixes = binPrefixes;
            return this;
        }

        /**
         * binPrefixes stays null unless setBinPrefixes was called, which turns off prefix
         * filtering.
         */
        public CardScanner build() throws CardScanException {
            CardScanner scanner = new CardScanner();
            scanner.pipeline = new PaddlePipeline(context, config);
            scanner.binPrefixes = binPrefixes;
            return scanner;
        }
    }

    public interface ResultCallback {
        void onResult(List result);
    }

    private CardScanner() {

    }

    /**
     * Timing and the detections' types are logged only when something was found; the callback
     * runs every time, even with an empty list.
     */
    private void deliver(ResultCallback callback, List detections) {
        if (!detections.isEmpty()) {
            StringBuilder builder = new StringBuilder("Card scanner took: ");
            builder.append(new Date().getTime() - startTime);
            builder.append("ms: ");
            for (Detection detection : (List<Detection>) detections) {
                builder.append("\n");
                builder.append(detection.getTextType());
            }
            Log.d(TAG, builder.toString());
        }
        callback.onResult(detections);
    }

    public void scan(List<Bitmap> images, TextType textType, ResultCallback callback) throws CardScanError {
        // Batches of up to 10 images are accepted; 11 or more fail before any task starts.
        if (images.size() > 10) {
            throw new CardScanError("Limit Exceeded: Cannot process more than 10 items at once.");
        }
        startTime = new Date().getTime();
        new ScanTask(
                pipeline,
                detections -> deliver(callback, detections),
                binPrefixes,
                textType
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, images.toArray(new Bitmap[0]));
    }
}
