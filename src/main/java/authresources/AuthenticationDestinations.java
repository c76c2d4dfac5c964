/*
 * Gives the liveness fragment ids of the generated R class shorter names; each value is whatever
 * the build assigns to that R.id entry.
 */
package authresources;

import com.ixnolin.norritix.R;

/**
 * Destinations (R.id) of the authentication navigation graph.
 */
public final class AuthenticationDestinations {
    public static final int guideFragment = R.id.liveness_guide_fragment;
    public static final int cameraFragment = R.id.liveness_camera_fragment;
    public static final int analyzerFragment = R.id.liveness_analyzer_fragment;
    public static final int resultFragment = R.id.liveness_result_fragment;
    public static final int errorFragment = R.id.liveness_error_fragment;
}
