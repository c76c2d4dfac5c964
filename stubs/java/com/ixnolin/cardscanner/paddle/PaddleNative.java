/*
 * STAND-IN for libPaddleNative, the native PaddleOCR engine (Paddle-Lite) behind PaddlePipeline's
 * nativeInit and nativeProcess; no build of it loads here. It is not PaddleOCR: it reads dark
 * text on a light background written in the block glyphs of the shipped recognition.nb (one
 * 5x7 glyph per line of labels.txt). Text lines are bands of dark rows; glyphs closer than
 * det_db_unclip_ratio line heights join one box, as the DB detector's grown boxes do. On
 * Robolectric the test-scope shadow paddlestandin.ShadowPaddlePipeline hands the native calls on
 * to it; the eID server stand-in reads the national card's code with it.
 */
package com.ixnolin.cardscanner.paddle;

import android.graphics.RectF;

import com.ixnolin.cardscanner.models.Detection;
import com.ixnolin.cardscanner.models.Text;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PaddleNative {
    private static final int GLYPH_ROWS = 7;
    private static final Map<Long, Engine> ENGINES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private PaddleNative() {
    }

    /** Returns 0 when a model file is missing or the glyphs do not match the labels. */
    public static long init(String detectionModel, String recognitionModel, Map<String, Double> params,
            int cpuThreadNum, String powerMode, String labelPath) {
        // cpuThreadNum and powerMode are ignored here, whereas a Paddle-Lite engine uses them to
        // set its thread count and power mode.
        try {
            // The detection model is only checked to exist and is never read: detection here is
            // the scan in process for dark rows and column runs, not a learned detector.
            if (!new File(detectionModel).isFile()) {
                return 0;
            }
            List<String> labels = new ArrayList<>();
            for (String line : Files.readAllLines(new File(labelPath).toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty()) labels.add(line);
            }
            List<String> rows = new ArrayList<>();
            for (String line : Files.readAllLines(new File(recognitionModel).toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty() && !line.startsWith("#")) rows.add(line);
            }
            if (labels.isEmpty() || rows.size() != labels.size() * GLYPH_ROWS) {
                return 0;
            }
            long handle = NEXT_HANDLE.getAndIncrement();
            ENGINES.put(handle, new Engine(labels, rows, params));
            return handle;
        } catch (IOException e) {
            return 0;
        }
    }

    public static Detection[] process(long handle, ByteBuffer image, int width, int height) {
        return ENGINES.get(handle).process(image, width, height);
    }

    private static final class Engine {
        final List<String> labels;
        final List<boolean[][]> glyphs = new ArrayList<>();
        final double maxSideLen, threshold, boxThreshold, unclipRatio;

        Engine(List<String> labels, List<String> rows, Map<String, Double> params) {
            this.labels = labels;
            for (int g = 0; g < labels.size(); g++) {
                // Each glyph keeps only its inked columns, as glyphs are cut from the image.
                List<String> lines = rows.subList(g * GLYPH_ROWS, (g + 1) * GLYPH_ROWS);
                int first = Integer.MAX_VALUE, last = -1;
                for (String line : lines) {
                    if (line.indexOf('X') >= 0) {
                        first = Math.min(first, line.indexOf('X'));
                        last = Math.max(last, line.lastIndexOf('X'));
                    }
                }
                boolean[][] glyph = new boolean[GLYPH_ROWS][Math.max(0, last - first + 1)];
                for (int r = 0; r < GLYPH_ROWS; r++) {
                    for (int c = 0; c < glyph[r].length; c++) {
                        glyph[r][c] = first + c < lines.get(r).length() && lines.get(r).charAt(first + c) == 'X';
                    }
                }
                glyphs.add(glyph);
            }
            maxSideLen = params.get("max_side_len");
            threshold = params.get("det_db_thresh");
            boxThreshold = params.get("det_db_box_thresh");
            unclipRatio = params.get("det_db_unclip_ratio");
        }

        Detection[] process(ByteBuffer image, int width, int height) {
            // Like the detector's resize, large images are read at a coarser step.
            int step = Math.max(1, (int) Math.ceil(Math.max(width, height) / maxSideLen));
            int w = width / step, h = height / step;
            float[][] ink = new float[h][w];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int i = ((y * step) * width + x * step) * 4; // RGBA bytes
                    int gray = ((image.get(i) & 0xff) + (image.get(i + 1) & 0xff) + (image.get(i + 2) & 0xff)) / 3;
                    ink[y][x] = 1f - gray / 255f;
                }
            }
            List<Detection> result = new ArrayList<>();
            int y = 0;
            while (y < h) {
                if (!rowHasInk(ink, y, 0, w)) {
                    y++;
                    continue;
                }
                int top = y;
                while (y < h && rowHasInk(ink, y, 0, w)) y++;
                readLine(ink, top, y, w, step, result);
            }
            return result.toArray(new Detection[0]);
        }

        private boolean rowHasInk(float[][] ink, int y, int x0, int x1) {
            for (int x = x0; x < x1; x++) if (ink[y][x] > threshold) return true;
            return false;
        }

        private boolean columnHasInk(float[][] ink, int x, int top, int bottom) {
            for (int y = top; y < bottom; y++) if (ink[y][x] > threshold) return true;
            return false;
        }

        private void readLine(float[][] ink, int top, int bottom, int w, int step, List<Detection> out) {
            int lineHeight = bottom - top;
            List<int[]> runs = new ArrayList<>();
            for (int x = 0; x < w; x++) {
                if (!columnHasInk(ink, x, top, bottom)) continue;
                int start = x;
                while (x < w && columnHasInk(ink, x, top, bottom)) x++;
                runs.add(new int[]{start, x});
            }
            int first = 0;
            for (int i = 1; i <= runs.size(); i++) {
                if (i == runs.size() || runs.get(i)[0] - runs.get(i - 1)[1] >= unclipRatio * lineHeight) {
                    readBox(ink, top, bottom, runs.subList(first, i), step, out);
                    first = i;
                }
            }
        }

        private void readBox(float[][] ink, int top, int bottom, List<int[]> runs, int step, List<Detection> out) {
            int left = runs.get(0)[0], right = runs.get(runs.size() - 1)[1];
            float inkSum = 0;
            int inkCount = 0;
            for (int y = top; y < bottom; y++) {
                for (int x = left; x < right; x++) {
                    if (ink[y][x] > threshold) {
                        inkSum += ink[y][x];
                        inkCount++;
                    }
                }
            }
            // Only pixels above threshold enter this mean, so a box of solid ink scores near 1.
            // PaddleOCR's DB box score instead averages the probability map over the whole box,
            // background included.
            float boxScore = inkSum / inkCount;
            if (boxScore < boxThreshold) return;

            StringBuilder text = new StringBuilder();
            float textScore = 0;
            for (int i = 0; i < runs.size(); i++) {
                if (i > 0 && runs.get(i)[0] - runs.get(i - 1)[1] > (bottom - top) / 2) text.append(' ');
                int best = 0;
                float bestScore = -1;
                for (int g = 0; g < glyphs.size(); g++) {
                    float score = match(ink, top, bottom, runs.get(i), glyphs.get(g));
                    if (score > bestScore) {
                        bestScore = score;
                        best = g;
                    }
                }
                text.append(labels.get(best));
                textScore += bestScore;
            }
            RectF location = new RectF(left * step, top * step, right * step, bottom * step);
            out.add(new Detection(boxScore, location, 0f, new Text(text.toString(), textScore / runs.size())));
        }

        /** Share of the glyph's cells that agree with the image sampled over the same grid. */
        private float match(float[][] ink, int top, int bottom, int[] run, boolean[][] glyph) {
            int columns = glyph[0].length;
            if (columns == 0) return 0;
            int agree = 0;
            for (int r = 0; r < GLYPH_ROWS; r++) {
                int y = top + (int) ((r + 0.5f) * (bottom - top) / GLYPH_ROWS);
                for (int c = 0; c < columns; c++) {
                    int x = run[0] + (int) ((c + 0.5f) * (run[1] - run[0]) / columns);
                    if ((ink[y][x] > threshold) == glyph[r][c]) agree++;
                }
            }
            return agree / (float) (GLYPH_ROWS * columns);
        }
    }
}
