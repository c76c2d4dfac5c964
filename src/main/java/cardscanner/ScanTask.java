/*
 * Finds IBANs of the form IR plus 24 digits and valid 16-digit card numbers in text recognized
 * from a batch of bitmaps, as an AsyncTask. doInBackground calls scanBitmap for each image, which
 * runs native recognition, normalizes each text and either classifies it directly or gathers 4, 8
 * or 12 digit fragments into a chunk that is merged and checked. textType selects what is kept:
 * CARD skips IBANs, IBAN skips digit strings, and every type except LIST stops at the first match
 * in an image. onPostExecute hands the combined list to the callback.
 */
package cardscanner;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;

import bitmap.BitmapUtils;
import com.ixnolin.cardscanner.models.Detection;
import com.ixnolin.cardscanner.models.Text;
import com.ixnolin.cardscanner.models.TextType;
import com.ixnolin.cardscanner.paddle.PaddlePipeline;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class ScanTask extends AsyncTask {
    public final CardScanner.ResultCallback callback;
    public final PaddlePipeline pipeline;
    public final String[] binPrefixes;
    public final TextType textType;

    public ScanTask(PaddlePipeline pipeline, CardScanner.ResultCallback callback, String[] binPrefixes, TextType textType) {
        this.pipeline = pipeline;
        this.callback = callback;
        this.binPrefixes = binPrefixes;
        this.textType = textType;
    }

    public final ArrayList<Detection> scanBitmap(Bitmap image) {
        List<Detection> detections;
        // A zero handle means there is no native pipeline, so the image yields no detections.
        if (pipeline.handle == 0L) {
            detections = new ArrayList<>();
        } else {
            ByteBuffer buffer = BitmapUtils.toByteBuffer(image);
            detections = Arrays.asList(PaddlePipeline.nativeProcess(pipeline.handle, buffer, image.getWidth(), image.getHeight()));
        }
        ArrayList<Detection> result = new ArrayList<>();

        // Fragments accumulate here until they total at least 16 digits, for example four 4-digit
        // groups, or 8 + 8.
        final int MAX_CHUNK = 4;
        ArrayList<Detection> chunk = new ArrayList<>(MAX_CHUNK);
        int chunkLength = 0;
        for (Detection detection : detections) {
            // Remove spaces, dashes and dots and normalize
            // an IR prefix that was read as 1R or R.
            String normalized = detection.getText().getContent().replaceAll("[\\s\\-.]", "");
            if (normalized.startsWith("1R"))
                normalized = normalized.replaceFirst("1", "I");
            // After the 1R rewrite the text already starts with I, so this only catches a bare
            // leading R, e.g. R0120 becomes IR0120.
            if (normalized.startsWith("R"))
                normalized = "I" + normalized;

            // Rebuilds the detection so the normalized text, not the raw recognized text, is
            // matched and returned.
            detection = new Detection(
                    detection.getConfidence(),
                    detection.getLocation(),
                    detection.getAngle(),
                    new Text(normalized, detection.getText().getConfidence())
            );

            if (Pattern.matches(IBAN_NUMBER, normalized)) {
                if (textType == TextType.CARD) {
                    continue;
                }

                detection.setTextType(TextType.IBAN);
                result.add(detection);

                if (textType != TextType.LIST) {
                    break;
                }
            } else {
                // Only all-digit text can be a card number, and IBAN-only scans ignore such text
                // entirely.
                if (!Pattern.matches("\\d+", normalized) || textType == TextType.IBAN) {
                    continue;
                }

                if (normalized.length() == 16) { // parts of pan has no illegal character
                    if (isValidCardNumber(detection)) {
                        detection.setTextType(TextType.CARD);
                        result.add(detection);

                        if (textType != TextType.LIST) {
                            break;
                        }
                    }
                } else if (normalized.length() < 16 && normalized.length() % 4 == 0) {
                    // Only parts of 4, 8 or 12 digits join the chunk; other lengths, such as 5 or
                    // 20, are dropped.
                    chunk.add(detection);
                    chunkLength += normalized.length();
                }
            }

            // The chunk is tried in left-to-right order first, then top-to-bottom, and is
            // discarded if neither merge validates; a chunk that overshoots, e.g. 12 + 8 = 20
            // digits, fails the 16-digit check and is cleared.
            if (chunkLength >= 16) {
                Collections.sort(chunk, (l, r) -> Float.compare(l.getLocation().left, r.getLocation().left));
                Detection leftToRight = mergeDetections(chunk);
                Collections.sort(chunk, (l, r) -> Float.compare(l.getLocation().top, r.getLocation().top));
                Detection topToBottom = mergeDetections(chunk);

                if (isValidCardNumber(leftToRight)) {
                    result.add(leftToRight);

                    if (textType != TextType.LIST) {
                        break;
                    }
                } else if (isValidCardNumber(topToBottom)) {
                    result.add(topToBottom);

                    if (textType != TextType.LIST) {
                        break;
                    }
                }
                chunk.clear();
                chunkLength = 0;
            }
        }
        return result;
    }

    /**
     * Concatenates the texts in the list's current order, takes the rectangle enclosing all
     * locations, and averages detection confidence, text confidence and angle. An empty list would
     * leave infinite bounds and NaN averages from dividing zero by zero.
     */
    public static Detection mergeDetections(ArrayList<Detection> detections) {
        StringBuilder mergedText = new StringBuilder();
        float top = Float.POSITIVE_INFINITY;
        float left = Float.POSITIVE_INFINITY;
        float bottom = Float.NEGATIVE_INFINITY;
        float right = Float.NEGATIVE_INFINITY;
        float averageConfidence = 0;
        float averageTextConfidence = 0;
        float averageAngle = 0;

        for (Detection detection : detections) {
            if (detection.getLocation().top < top) top = detection.getLocation().top;
            if (detection.getLocation().left < left) left = detection.getLocation().left;
            if (detection.getLocation().right > right) right = detection.getLocation().right;
            if (detection.getLocation().bottom > bottom) bottom = detection.getLocation().bottom;

            averageConfidence += detection.getConfidence();
            averageTextConfidence += detection.getText().getConfidence();
            averageAngle += detection.getAngle();

            mergedText.append(detection.getText().getContent());
        }

        averageConfidence /= detections.size();
        averageTextConfidence /= detections.size();
        averageAngle /= detections.size();

        String mergedTextString = mergedText.toString().replaceAll("[\\s\\-.]", "");

        Text mergedTextObject = new Text(mergedTextString, averageTextConfidence);
        Detection mergedDetection = new Detection(
                averageConfidence,
                new RectF(left, top, right, bottom),
                averageAngle,
                mergedTextObject
        );

        // The type is set to CARD before any validation; scanBitmap drops the merge when
        // isValidCardNumber rejects it.
        mergedDetection.setTextType(TextType.CARD);
        return mergedDetection;
    }

    /**
     * Accepts exactly 16 digits that pass the Luhn checksum and, when binPrefixes is set, whose
     * first six digits equal one of the prefixes.
     */
    public final boolean isValidCardNumber(Detection detection) {
        if (!Pattern.matches("^\\d{16}$", detection.getText().getContent()))
            return false;

        // Luhn's algorithm
        {
            String text = detection.getText().getContent();
            int sum = 0, digit, addend;
            boolean even = false;
            // Walks from the rightmost digit and doubles every second one; a doubled digit above 9
            // adds its digit sum, e.g. 7 doubles to 14 and adds 1 + 4 = 5.
            for (int i = text.length() - 1; i >= 0; i--) {
                digit = text.charAt(i) - '0';
                if (even) {
                    digit = digit * 2;
                }
                addend = digit / 10 + digit % 10;
                sum = sum + addend;
                even = !even;
            }

            if (sum % 10 != 0) return false;
        }

        // A non-null but empty prefix array rejects every number.
        if (binPrefixes != null) {
            String prefix = detection.getText().getContent().substring(0, 6);

            for (String binPrefix : this.binPrefixes) {
                if (binPrefix.equals(prefix)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    // internal use only
    private static final String IBAN_NUMBER = "^IR\\d{24}$";

    @Override
    public final Object doInBackground(Object[] bitmaps) {
        // CardScanner.scan passes a Bitmap array, so the cast holds; results from all images are
        // concatenated in input order.
        List<Bitmap> images = Arrays.asList((Bitmap[]) bitmaps);
        List<Detection> result = new ArrayList<>();
        for (Bitmap image : images) {
            result.addAll(scanBitmap(image));
        }
        return result;
    }

    @Override
    public final void onPostExecute(Object detections) {
        // Runs on the UI thread; when started by CardScanner this callback is deliver, which logs
        // and forwards to the caller's callback.
        callback.onResult((List<Detection>) detections);
    }
}
