/*
 * Names the scanner screen's strings: the camera-permission denial message, and a title and
 * description pair for each card side, front then rear.
 */
package resources;

/**
 * Strings (R.string) of the card scanner screen.
 */
public final class StringIds {
    public static final int cameraPermissionDenied = R.string.eid_camera_permission_denied;
    public static final int frontCardTitle = R.string.eid_front_card_title;
    public static final int frontCardDescription = R.string.eid_front_card_description;
    public static final int rearCardTitle = R.string.eid_rear_card_title;
    public static final int rearCardDescription = R.string.eid_rear_card_description;
}
