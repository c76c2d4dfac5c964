package app.eid2;

/**
 * Only two values; their ordinals are FRONT 0 and REAR 1.
 */
public enum CameraFacing {
    FRONT, REAR;
}
