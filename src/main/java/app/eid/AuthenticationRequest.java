/*
 * Abstract base for requests that carry an authentication reference token and a national code;
 * both are fixed at construction and exposed only through getters.
 */
package app.eid;

public abstract class AuthenticationRequest {
    private final String authenticationReferenceToken;
    private final String nationalCode;

    public AuthenticationRequest(String authenticationReferenceToken, String nationalCode) {
        this.authenticationReferenceToken = authenticationReferenceToken;
        this.nationalCode = nationalCode;
    }

    public String getAuthenticationReferenceToken() {
        return this.authenticationReferenceToken;
    }

    public String getNationalCode() {
        return this.nationalCode;
    }
}
