/*
 * Supplies the certificate-type specifics that the base handler needs: a fixed key alias, the
 * subject name and serial number built from enrollment data, and a check of the stored
 * certificate's issuer. The factory keeps the one instance in the static instance field.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NamadCertificateHandler extends CertificateHandler {

    public static NamadCertificateHandler instance;

    @Override
    public final String getKeyAlias() {
        // A literal, so it is safe to call during the base class's field initialization.
        return "TOSAN_NORRITIX_EID_NAMAD";
    }

    @Override
    public final String buildSubjectDn(EnrollmentData enrollmentData) {
        // Serial 123, given name X and surname Y give CN=123-X Y. Each value is escaped, so a comma,
        // plus or equals sign in it stays part of that value.
        String commonName = enrollmentData.serialNumber + "-" + enrollmentData.firstName + " " + enrollmentData.lastName;
        return "C=IR, CN=" + escapeDnValue(commonName) + ", emailaddress=" + escapeDnValue(enrollmentData.email) + ", givenname=" + escapeDnValue(enrollmentData.firstName) + ", surname=" + escapeDnValue(enrollmentData.lastName) + ", serialnumber=" + escapeDnValue(enrollmentData.serialNumber);
    }

    @Override
    public final BigInteger getSerialNumber(EnrollmentData enrollmentData) {
        // Spaces, dashes and dots are stripped, so "12-34.5 6" gives 123456. Any other non-digit
        // makes BigInteger throw NumberFormatException, and a null serial throws
        // NullPointerException.
        String serial = enrollmentData.serialNumber.replaceAll(" ", "").replaceAll("-", "").replaceAll("\\.", "");
        return new BigInteger(serial);
    }

    @Override
    public final boolean isIssuerValid() throws PkiProcessException {
        // No stored certificate means the issuer cannot be confirmed, so the answer is false.
        X509Certificate certificate = (X509Certificate) certificateStore.getCertificate();
        if (certificate == null) return false;
        String dn = certificate.getIssuerX500Principal().getName();
        // getName() returns the RFC 2253 form, so attributes are comma-separated. Each value ends
        // at the next comma, and OU or other names are not matched.
        Matcher matcher = Pattern.compile("(?:^|,)\\s*(CN|O|C|ST)\\s*=\\s*([^,]+)").matcher(dn);
        HashMap<String, String> fields = new HashMap<>();
        // If an attribute repeats, the later value replaces the earlier one.
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(2).trim());
        }
        if (fields.containsKey("O") && fields.containsKey("C") && fields.containsKey("CN")) {
            String org = fields.get("O");
            String country = fields.get("C");
            String cn = fields.get("CN");
            // Valid only when O and C match these values ignoring case and CN contains "namad" in
            // any case. A missing O, C or CN gives false.
            if (!"Non-Governmental".equalsIgnoreCase(org)) return false;
            if (!"IR".equalsIgnoreCase(country)) return false;
            return cn != null && cn.toLowerCase().contains("namad");
        }
        return false;
    }

    public NamadCertificateHandler() throws PkiProcessException {}
}
