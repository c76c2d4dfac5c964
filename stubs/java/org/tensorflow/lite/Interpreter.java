package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for TensorFlow Lite's Interpreter (org.tensorflow:tensorflow-lite), whose native engine
 * is built for Android devices only and does not load on this machine. It runs no network: the
 * model it is given is a plain placeholder that only declares its output shapes, one line each
 * ("output 1 1 1 1434"), and every run leaves all outputs at zero, as a model with zero weights
 * would. The rest of the TensorFlow Lite Java API (Tensor, InterpreterApi.Options, the support
 * library) is the served one.
 */
public class Interpreter {

  /** Same options as the real Interpreter; the stand-in reads none of them. */
  public static class Options extends InterpreterApi.Options {
  }

  private final List<int[]> outputShapes = new ArrayList<>();

  public Interpreter(ByteBuffer model, Options options) {
    byte[] bytes = new byte[model.remaining()];
    model.duplicate().get(bytes);
    for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
      String[] words = line.trim().split("\\s+");
      if (words[0].equals("output")) {
        int[] shape = new int[words.length - 1];
        for (int i = 0; i < shape.length; i++) {
          shape[i] = Integer.parseInt(words[i + 1]);
        }
        outputShapes.add(shape);
      }
    }
  }

  public Tensor getOutputTensor(int index) {
    if (index < 0 || index >= outputShapes.size()) {
      throw new IllegalArgumentException("Invalid output Tensor index: " + index);
    }
    return new OutputTensor(index, outputShapes.get(index).clone());
  }

  public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
    if (inputs == null || inputs.length == 0) {
      throw new IllegalArgumentException("Input error: Inputs should not be null or empty.");
    }
    for (Object output : outputs.values()) {
      clear(output);
    }
  }

  private static void clear(Object array) {
    if (array instanceof float[]) {
      java.util.Arrays.fill((float[]) array, 0f);
    } else if (array instanceof Object[]) {
      for (Object element : (Object[]) array) {
        clear(element);
      }
    }
  }

  private static final class OutputTensor implements Tensor {
    private final int index;
    private final int[] shape;

    OutputTensor(int index, int[] shape) {
      this.index = index;
      this.shape = shape;
    }

    @Override public DataType dataType() { return DataType.FLOAT32; }
    @Override public int numDimensions() { return shape.length; }
    @Override public int numBytes() { return numElements() * 4; }
    @Override public int numElements() {
      int count = 1;
      for (int dimension : shape) count *= dimension;
      return count;
    }
    @Override public int[] shape() { return shape.clone(); }
    @Override public int[] shapeSignature() { return shape.clone(); }
    @Override public int index() { return index; }
    @Override public String name() { return "output" + index; }
    @Override public QuantizationParams quantizationParams() { return new QuantizationParams(0f, 0); }
    @Override public ByteBuffer asReadOnlyBuffer() { return ByteBuffer.allocate(numBytes()).asReadOnlyBuffer(); }
  }
}
