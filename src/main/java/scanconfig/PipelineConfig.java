/*
 * A two-value switch for the card scanner: still images or a stream of camera frames.
 */
package scanconfig;

/**
 * Scan mode of the card scanner: SINGLE_PICTURE for still images, REAL_TIME for camera frames.
 * PaddlePipeline picks the detector's longest image side from it.
 */
public enum PipelineConfig {
    SINGLE_PICTURE, REAL_TIME
}
