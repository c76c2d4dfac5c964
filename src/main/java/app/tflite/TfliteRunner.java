/*
 * Runs a TensorFlow Lite model read from the app's assets as a read-only memory map; subclasses
 * supply the asset path, interpreter options, the conversion of one input into the model's input
 * array, and the output map the interpreter fills. The constructor calls getModelPath and
 * createOptions, so they run before a subclass's own constructor body. run, getOutputShape and
 * close share one ReentrantLock, so these never overlap, and run reports its errors to the error
 * listener rather than throwing.
 */
package app.tflite;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import org.tensorflow.lite.Interpreter;

public abstract class TfliteRunner {

    public final ReentrantLock lock;
    public Interpreter interpreter;
    public ErrorListener errorListener;
    public ResultListener resultListener;

    public abstract String getModelPath();

    public abstract Interpreter.Options createOptions();

    public abstract Object[] prepareInputs(Object input);

    public abstract Map createOutputMap();

    public TfliteRunner(Context context) {
        try {
            MappedByteBuffer tfLiteModel = loadModel(context.getAssets(), getModelPath());
            Interpreter.Options options = createOptions();
            interpreter = new Interpreter(tfLiteModel, options);
            lock = new ReentrantLock();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void checkOpen() {
        if (interpreter == null) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
    }

    /**
     * Maps only the asset's byte range inside the package file, from its start offset over its
     * declared length; openFd needs the asset to be stored uncompressed.
     */
    private MappedByteBuffer loadModel(AssetManager assetManager, String modelPath) throws IOException {
        AssetFileDescriptor fileDescriptor = assetManager.openFd(modelPath);
        FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        FileChannel fileChannel = inputStream.getChannel();

        return fileChannel.map(
                FileChannel.MapMode.READ_ONLY,
                fileDescriptor.getStartOffset(),
                fileDescriptor.getDeclaredLength()
        );
    }

    /**
     * Closes the interpreter and drops the reference; later calls then fail in checkOpen. Holding
     * the lock waits for any call in progress.
     */
    public void close() {
        try {
            lock.lock();
            if (interpreter != null) {
                interpreter.close();
                interpreter = null;
            }
        } finally {
            lock.unlock();
        }
    }

    public final int[] getOutputShape(int index) {
        try {
            lock.lock();
            checkOpen();
            return interpreter.getOutputTensor(index).shape();
        } catch (IllegalStateException e) {
            // close takes the same lock again; the lock is reentrant, so this thread's nested
            // acquire succeeds.
            close();
            notifyError(e);
        } finally {
            lock.unlock();
        }
        // Reached only after an IllegalStateException; other exceptions reach the caller once the
        // lock is released.
        return null;
    }

    public final void run(Object input) {
        try {
            lock.lock();
            checkOpen();
            // A null input throws NullPointerException, which the general branch reports without
            // closing the interpreter.
            Object[] inputs = prepareInputs(Objects.requireNonNull(input));
            Map outputs = createOutputMap();
            interpreter.runForMultipleInputsOutputs(inputs, outputs);
        } catch (IllegalStateException e) {
            close();
            notifyError(e);
        } catch (Exception e) {
            notifyError(e);
        } finally {
            lock.unlock();
        }
    }

    public boolean isClosed() {
        return interpreter == null;
    }

    public void notifyError(Exception e) {
        if (null != errorListener) {
            errorListener.onError(e);
        }
    }

    public void notifyResult(Object result) {
        if (null != resultListener) {
            resultListener.onResult(result);
        }
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setResultListener(ResultListener listener) {
        // A null result listener is rejected, unlike the error listener, which may be cleared with
        // null.
        resultListener = Objects.requireNonNull(listener);
    }
}
