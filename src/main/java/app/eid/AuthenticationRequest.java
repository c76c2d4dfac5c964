package app.eid;

/**
 * Holds the token and national code unchanged; neither is checked for null.
 */
public abstract class AuthenticationRequest {
    private final String authenticationReferenceToken;
    private final String nationalCode;

    public AuthenticationRequest(String str, String str2) {
        this.authenticationReferenceToken = str;
        this.nationalCode = str2;
    }

    public String getAuthenticationReferenceToken() {
        return this.authenticationReferenceToken;
    }

    public String getNationalCode() {
        return this.nationalCode;
    }
}
