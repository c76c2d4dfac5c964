// STAND-IN: TensorFlow Lite's Interpreter (org.tensorflow:tensorflow-lite), whose native engine is
// built for Android devices only and does not load here. It runs no network: the model it is given
// is a text placeholder that declares its output shapes ("output 1 896 16"), by which it tells the
// SDK's two face models apart, and it computes their outputs from the input image by one rule.
// A pixel is skin-toned when (0..255) red > 95, green > 40, blue > 20, red > green + 15 and
// red > blue; dark when every channel is under 64.
// - Face detector (128x128 input in -1..1; boxes [1][896][16], scores [1][896][1]): the face is the
//   bounding box of the skin-toned pixels, put on the anchor of the 16x16 grid under its centre;
//   its score is the share of the box that skin fills; its eye key points are the centroids of the
//   dark pixels in the upper half of the box left and right of its centre (the centre when a side
//   has none), its other key points the centre. No skin: every anchor scores low.
// - Landmark model (256x256 input in 0..1; mesh [1][1][1][1434], presence [1][1][1][1]): 478 points
//   spread (a sunflower spiral, depth 0) over the ellipse inscribed in the bounding box of the
//   skin-toned pixels; the presence logit is positive when skin fills more than a tenth of the input.
// Once closed, its calls throw IllegalStateException, as the real one's do.
// The rest of the TensorFlow Lite Java API (Tensor, InterpreterApi.Options, the support library) is
// the served one.
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Interpreter {

  /** Same options as the real Interpreter; the stand-in reads none of them. */
  public static class Options extends InterpreterApi.Options {
  }

  private final List<int[]> outputShapes = new ArrayList<>();
  private boolean closed;

  /**
   * The real constructor loads a TensorFlow Lite flatbuffer and rejects an invalid one; this one
   * reads the buffer as UTF-8 text, keeps only the shapes on its output lines and ignores the
   * options.
   */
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

  /** As the real one: once closed, its calls throw IllegalStateException. */
  public void close() {
    closed = true;
  }

  private void checkNotClosed() {
    if (closed) {
      throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
    }
  }

  public Tensor getOutputTensor(int index) {
    checkNotClosed();
    if (index < 0 || index >= outputShapes.size()) {
      throw new IllegalArgumentException("Invalid output Tensor index: " + index);
    }
    return new OutputTensor(index, outputShapes.get(index).clone());
  }

  /**
   * Unlike the real method, nothing checks the inputs or outputs against tensor shapes: only
   * inputs[0] is read, as packed float32 RGB whose side is the square root of limit / 12, and
   * results are written straight into the arrays at keys 0 and 1.
   */
  public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
    checkNotClosed();
    if (inputs == null || inputs.length == 0) {
      throw new IllegalArgumentException("Input error: Inputs should not be null or empty.");
    }
    ByteBuffer image = (ByteBuffer) inputs[0];
    int side = (int) Math.sqrt(image.limit() / 12);
    boolean detector = outputShapes.get(0).length == 3;
    boolean[] dark = new boolean[side * side];
    int skin = 0;
    float left = side, top = side, right = 0, bottom = 0;
    for (int i = 0; i < side * side; i++) {
      float[] rgb = new float[3];
      for (int c = 0; c < 3; c++) {
        float value = image.getFloat((i * 3 + c) * 4);
        rgb[c] = detector ? value * 127.5f + 127.5f : value * 255f;
      }
      dark[i] = rgb[0] < 64 && rgb[1] < 64 && rgb[2] < 64;
      if (rgb[0] > 95 && rgb[1] > 40 && rgb[2] > 20 && rgb[0] > rgb[1] + 15 && rgb[0] > rgb[2]) {
        skin++;
        left = Math.min(left, i % side);
        top = Math.min(top, i / side);
        right = Math.max(right, i % side + 1);
        bottom = Math.max(bottom, i / side + 1);
      }
    }
    float centerX = (left + right) / 2, centerY = (top + bottom) / 2;
    if (detector) {
      float[][] boxes = ((float[][][]) outputs.get(0))[0];
      float[][] scores = ((float[][][]) outputs.get(1))[0];
      for (int i = 0; i < scores.length; i++) {
        Arrays.fill(boxes[i], 0f);
        scores[i][0] = -10f;
      }
      if (skin == 0) {
        return;
      }
      int column = (int) (centerX * 16 / side), row = (int) (centerY * 16 / side);
      float anchorX = (column + 0.5f) * side / 16, anchorY = (row + 0.5f) * side / 16;
      float[] box = boxes[2 * (row * 16 + column)];
      box[0] = centerX - anchorX;
      box[1] = centerY - anchorY;
      box[2] = right - left;
      box[3] = bottom - top;
      for (int k = 4; k < box.length; k += 2) {
        box[k] = box[0];
        box[k + 1] = box[1];
      }
      float[] eyes = new float[6]; // x, y and count of the dark pixels left, then right
      for (int y = (int) top; y < centerY; y++) {
        for (int x = (int) left; x < right; x++) {
          if (dark[y * side + x]) {
            int eye = x < centerX ? 0 : 3;
            eyes[eye] += x + 0.5f;
            eyes[eye + 1] += y + 0.5f;
            eyes[eye + 2]++;
          }
        }
      }
      for (int eye = 0; eye < 2; eye++) {
        if (eyes[3 * eye + 2] > 0) {
          box[4 + 2 * eye] = eyes[3 * eye] / eyes[3 * eye + 2] - anchorX;
          box[5 + 2 * eye] = eyes[3 * eye + 1] / eyes[3 * eye + 2] - anchorY;
        }
      }
      float fill = skin / ((right - left) * (bottom - top));
      scores[2 * (row * 16 + column)][0] = (float) Math.log(fill / (1 - fill));
    } else {
      float[] mesh = ((float[][][][]) outputs.get(0))[0][0][0];
      for (int i = 0; i < mesh.length / 3; i++) {
        double radius = Math.sqrt((i + 0.5) / (mesh.length / 3)), angle = i * 2.39996; // golden angle
        mesh[3 * i] = (float) (centerX + (right - left) / 2 * radius * Math.cos(angle));
        mesh[3 * i + 1] = (float) (centerY + (bottom - top) / 2 * radius * Math.sin(angle));
        mesh[3 * i + 2] = 0f;
      }
      ((float[][][][]) outputs.get(1))[0][0][0][0] = 10f * ((float) skin / (side * side) - 0.1f);
    }
  }

  private static final class OutputTensor implements Tensor {
    private final int index;
    private final int[] shape;

    OutputTensor(int index, int[] shape) {
      this.index = index;
      this.shape = shape;
    }

    /**
     * Always FLOAT32, with name and element count taken only from the declared shape, whereas a
     * real tensor reports the model's own type, name and quantization.
     */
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
    /**
     * A fresh zero-filled buffer, not the tensor's contents after a run as in the real
     * Interpreter.
     */
    @Override public ByteBuffer asReadOnlyBuffer() { return ByteBuffer.allocate(numBytes()).asReadOnlyBuffer(); }
  }
}
