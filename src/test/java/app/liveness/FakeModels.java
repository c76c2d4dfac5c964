package app.liveness;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BiConsumer;

import org.tensorflow.lite.Interpreter;

/** Interpreters that answer as the face models would for a face the test chooses. */
final class FakeModels {

    static Interpreter answering(BiConsumer<Object[], Map<Integer, Object>> answer) {
        return new Interpreter(ByteBuffer.allocate(0), null) {
            @Override
            public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
                answer.accept(inputs, outputs);
            }
        };
    }

    /**
     * Face detector outputs: one face per {centerX, centerY, width, height, logit} (fractions of
     * the frame), each on its own anchor of the 16x16 grid; every other anchor scores low.
     */
    static Interpreter faces(float[]... faces) {
        return answering((inputs, outputs) -> {
            float[][][] boxes = (float[][][]) outputs.get(0);
            float[][][] scores = (float[][][]) outputs.get(1);
            for (int i = 0; i < scores[0].length; i++) {
                scores[0][i][0] = -10f;
                Arrays.fill(boxes[0][i], 0f);
            }
            for (int n = 0; n < faces.length; n++) {
                int anchor = 2 * n; // anchor centres ((n + 0.5) / 16, 0.5 / 16)
                float[] f = faces[n];
                boxes[0][anchor][0] = (f[0] - (n + 0.5f) / 16f) * 128f;
                boxes[0][anchor][1] = (f[1] - 0.5f / 16f) * 128f;
                boxes[0][anchor][2] = f[2] * 128f;
                boxes[0][anchor][3] = f[3] * 128f;
                for (int k = 4; k < 16; k++) {
                    boxes[0][anchor][k] = boxes[0][anchor][k % 2]; // key points at the centre
                }
                scores[0][anchor][0] = f[4];
            }
        });
    }

    /** Landmark model outputs: all 478 points at the centre of the crop, face present. */
    static Interpreter meshAtCropCentre(BiConsumer<Object[], Map<Integer, Object>> inspect) {
        return answering((inputs, outputs) -> {
            float[] mesh = ((float[][][][]) outputs.get(0))[0][0][0];
            for (int i = 0; i < 478; i++) {
                mesh[3 * i] = 128f;
                mesh[3 * i + 1] = 128f;
                mesh[3 * i + 2] = 12.8f;
            }
            ((float[][][][]) outputs.get(1))[0][0][0][0] = 2f;
            inspect.accept(inputs, outputs);
        });
    }

    private FakeModels() {
    }
}
