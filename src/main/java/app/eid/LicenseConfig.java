/*
 * License feature flags, defaulting to OCR allowed and tracking codes not allowed.
 */
package app.eid;

public final class LicenseConfig {

    public boolean ocrAllowed = true;
    public boolean trackingCodeAllowed = false;

    public LicenseConfig() {
    }
}
