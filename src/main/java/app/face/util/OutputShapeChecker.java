package app.face.util;

/**
 * Holds no state; FaceLandmarkDetector checks its output shapes inline.
 */
public final class OutputShapeChecker {
}
