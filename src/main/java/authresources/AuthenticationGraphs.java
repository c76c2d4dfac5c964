/*
 * Alias for the R.xml id of the liveness authentication graph.
 */
package authresources;

import com.ixnolin.norritix.R;

/**
 * Navigation graphs (R.xml) of the face authentication flow.
 */
public final class AuthenticationGraphs {
    public static final int authenticationGraph = R.xml.liveness_authentication;
}
