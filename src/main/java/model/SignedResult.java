/*
 * Holds both forms of one signature result so they travel together.
 */
package model;

/**
 * The national code signed with the enrolled key: the Base64 CMS alone, and the same followed by
 * ":" and the enrolled national code.
 */
public final class SignedResult {
    private final String signedTextWithNationalCode;
    private final String signedText;

    /**
     * The constructor takes the longer form first, the reverse of the getters' order, so argument
     * order matters at each call.
     */
    public SignedResult(String signedTextWithNationalCode, String signedText) {
        this.signedTextWithNationalCode = signedTextWithNationalCode;
        this.signedText = signedText;
    }

    public String getSignedText() {
        return signedText;
    }

    public String getSignedTextWithNationalCode() {
        return signedTextWithNationalCode;
    }
}
