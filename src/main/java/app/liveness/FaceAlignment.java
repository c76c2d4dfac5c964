package app.liveness;

/**
 * Face positioning outcomes, from no face through distance, centring, tilt and steadiness.
 */
public enum FaceAlignment {

	NOT_EXIST,// Face is not found in frame
	CLOSE,
	NOT_TOO_CLOSE,
	AWAY,
	NOT_CENTER,
	ASKEW,
	NEED_STEADY,
	UNKNOWN;

}
