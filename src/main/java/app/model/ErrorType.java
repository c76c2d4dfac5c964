/*
 * Each constant carries the priority that orders a failed check's errors in the queue.
 */
package app.model;

/**
 * Why a liveness check failed, as shown to the user. Errors are queued by priority, lowest first:
 * not being seen comes before how the user moved, and the sound hint comes last.
 */
public enum ErrorType {
    LENS(3),
    SOUND(4),
    SENSOR(2),
    MOVE_CLOSE(1),
    OUT_OF_FRAME_3D(0),
    OUT_OF_FRAME_2D(0);

    /**
     * Both OUT_OF_FRAME constants have priority 0, so their order relative to each other in a
     * PriorityQueue is unspecified.
     */
    public final int priority;

    ErrorType(int priority) {
        this.priority = priority;
    }
}
