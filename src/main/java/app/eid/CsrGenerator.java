/*
 * Builds a PKCS#10 certificate signing request for a key pair and subject DN, signed with
 * PrivateKeySigner over the private key. The request carries an extension-request attribute asking
 * for a critical basic-constraints extension with the CA flag set. An IllegalArgumentException
 * raised while building, such as one for a malformed DN string, is rethrown as
 * PkiProcessException. IOException propagates unchanged.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

import java.io.IOException;
import java.security.KeyPair;

import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.ExtensionsGenerator;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

public abstract class CsrGenerator {

    public static PKCS10CertificationRequest createCsr(KeyPair keyPair,
                                                String subjectDn) throws IOException, PkiProcessException {
        try {
            final PrivateKeySigner csrSigner = new PrivateKeySigner(keyPair.getPrivate());
            final PKCS10CertificationRequestBuilder csrBuilder = new JcaPKCS10CertificationRequestBuilder(new X500Name(subjectDn), keyPair.getPublic());
            final ExtensionsGenerator extensionsGenerator = new ExtensionsGenerator();
            extensionsGenerator.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
            csrBuilder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extensionsGenerator.generate());
            return csrBuilder.build(csrSigner);
        } catch (IllegalArgumentException e) {
            throw new PkiProcessException(e);
        }
    }
}
