/*
 * Holds the ETEMAD certificate rules: a fixed key alias, a subject built from the enrollee's
 * names, a serial number parsed from the national code, and a test of the stored certificate's
 * issuer. KeyGenerationCallback calls buildSubjectDn and getSerialNumber when it makes the key
 * pair and the CSR.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EtemadCertificateHandler extends CertificateHandler {
    public static EtemadCertificateHandler instance;
    @Override
    public String getKeyAlias() {
        // A constant, so every ETEMAD key uses this one alias.
        return "TOSAN_NORRITIX_EID";
    }
    /**
     * With firstName "A" and lastName "B" this gives "CN=A B, O=ExampleOrg, OU=OrgUnit"; the name
     * is escaped, so a comma in it stays part of the CN.
     */
    @Override
    public String buildSubjectDn(EnrollmentData data) {
        String fullName = data.firstName + " " + data.lastName;
        return "CN=" + escapeDnValue(fullName) + ", O=ExampleOrg, OU=OrgUnit";
    }
    /**
     * data.serialNumber must be a decimal integer string, otherwise NumberFormatException.
     */
    @Override
    public BigInteger getSerialNumber(EnrollmentData data) {
        // Leading zeros are lost, so "0123" gives 123. A null value throws NullPointerException.
        return new BigInteger(data.serialNumber);
    }
    /**
     * True only when the issuer has O "Non-Governmental" and C "IR" (case ignored) and a CN
     * containing "smart". Returns false when no certificate is stored.
     */
    @Override
    public boolean isIssuerValid() throws PkiProcessException {
        final X509Certificate cert = (X509Certificate) certificateStore.getCertificate();
        if (cert == null) {
            return false;
        }

        String issuer = cert.getIssuerX500Principal().getName();

        // Captures the value after CN, O, C or ST up to the next comma. A repeated key keeps its
        // last value.
        Pattern pattern = Pattern.compile("(?:^|,)\\s*(CN|O|C|ST)\\s*=\\s*([^,]+)");
        Matcher matcher = pattern.matcher(issuer);
        Map<String, String> attrs = new HashMap<>();

        // For example, "CN=Smart CA,O=Non-Governmental,C=IR" gives CN "Smart CA", O
        // "Non-Governmental" and C "IR", and the method returns true.
        while (matcher.find()) {
            String key = matcher.group(1);       // CN, O, C, ST
            String value = matcher.group(2).trim();
            attrs.put(key, value);
        }

        // An issuer missing any one of O, C or CN fails at once.
        if (!attrs.containsKey("O") || !attrs.containsKey("C") || !attrs.containsKey("CN")) {
            return false;
        }

        String orgName = attrs.get("O");
        String country = attrs.get("C");
        String commonName = attrs.get("CN");

        if (!"Non-Governmental".equalsIgnoreCase(orgName)) {
            return false;
        }

        if (!"IR".equalsIgnoreCase(country)) {
            return false;
        }

        // The CN test ignores case, so "Smart CA" passes and "Root CA" fails.
        return commonName != null && commonName.toLowerCase().contains("smart");
    }

    public EtemadCertificateHandler() throws PkiProcessException {
    }
}
