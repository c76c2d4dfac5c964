// STAND-IN (test scope): libPaddleNative, the card scanner's native OCR engine, does not load on
// Robolectric. This shadow of PaddlePipeline takes its place: its static initializer loads no
// library, and nativeInit / nativeProcess hand on to the PaddleNative stand-in (stubs/java).
// Registered for every run in src/test/resources/robolectric.properties.
package paddlestandin;

import com.ixnolin.cardscanner.models.Detection;
import com.ixnolin.cardscanner.paddle.PaddleNative;
import com.ixnolin.cardscanner.paddle.PaddlePipeline;

import java.nio.ByteBuffer;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PaddlePipeline.class)
public class ShadowPaddlePipeline {
    /**
     * The empty body replaces PaddlePipeline's whole static initializer, not only its library
     * load, so none of its static setup runs under this shadow.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long nativeInit(String detectionModel, String recognitionModel, Map<String, Double> detectionParams,
            int cpuThreadNum, String powerMode, String labelPath) {
        return PaddleNative.init(detectionModel, recognitionModel, detectionParams, cpuThreadNum, powerMode, labelPath);
    }

    @Implementation
    protected static Detection[] nativeProcess(long address, ByteBuffer image, int width, int height) {
        return PaddleNative.process(address, image, width, height);
    }
}
