/*
 * Face-detector settings produced only through the builder: build copies the builder's minimum
 * confidence and maximum face count into a new options object, then validates that object and
 * throws IllegalArgumentException when a value is out of range.
 */
package vision.face;

// Represents the options to configure the face detector.
public final class FaceDetectorOptions {

    private final float minConfidence;
    private final int maxNumberOfFaces;

    private FaceDetectorOptions(Builder builder) {
        this.minConfidence = Builder.getMinConfidence(builder);
        this.maxNumberOfFaces = Builder.getMaxNumberOfFaces(builder);
    }

    public int getMaxNumberOfFaces() {
        return maxNumberOfFaces;
    }

    public float getMinConfidence() {
        return minConfidence;
    }

    /**
     * {@link FaceDetectorOptions} builder static inner class.
     */
    public static final class Builder {

        /**
         * Defaults are 0.5 confidence and a count of -1, the only non-positive count that
         * validation accepts.
         */
        private float minConfidence = 0.5f;
        private int maxNumberOfFaces = -1;

        /**
         * Sets the {@link Builder#maxNumberOfFaces} to detect
         */
        public Builder setMaxNumberOfFaces(int maxNumberOfFaces) {
            // The value is not checked here; an invalid count only fails later, in build.
            this.maxNumberOfFaces = maxNumberOfFaces;
            return this;
        }


        /**
         * Sets the {@link Builder#minConfidence} of faces to detect
         */
        public FaceDetectorOptions.Builder setMinConfidence(float minConfidence) {
            this.minConfidence = minConfidence;
            return this;
        }

        static int getMaxNumberOfFaces(Builder builder) {
            return builder.maxNumberOfFaces;
        }

        static float getMinConfidence(Builder builder) {
            return builder.minConfidence;
        }

        private static void validate(FaceDetectorOptions options) {
            // Accepted counts are -1 and any positive value; 0, and -2 or lower, throw.
            if (options.getMaxNumberOfFaces() == 0 || options.getMaxNumberOfFaces() < -1) {
                throw new IllegalArgumentException("MaxNumberOfFaces must be greater than 0 or -1, maxNumberOfFaces: " + options.getMaxNumberOfFaces());
            }
            // The range is inclusive, so both 0 and 1 pass; NaN also passes because every
            // comparison with it is false.
            if (options.getMinConfidence() < 0 || options.getMinConfidence() > 1) {
                throw new IllegalArgumentException("MinConfidence must be between 0 and 1");
            }
        }

        /**
         * Builds a {@link FaceDetectorOptions} using the provided options.
         */
        public FaceDetectorOptions build() {
            // Validation checks the constructed object, so the builder is left unchanged and can
            // be corrected and built again after a failure.
            FaceDetectorOptions options = new FaceDetectorOptions(this);
            validate(options);
            return options;
        }
    }
}
