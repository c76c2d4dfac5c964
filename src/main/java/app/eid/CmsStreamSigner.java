package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

import fm.n1_2;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Produces encoded CMS signed data for a stream, using the given private key and the chain from
 * the session's certificateStore.
 */
public final class CmsStreamSigner implements zi.c_2 {
    public final SigningContext signingContext;
    public final PrivateKey privateKey;

    public CmsStreamSigner(SigningContext signingContext, PrivateKey privateKey) {
        this.signingContext = signingContext;
        this.privateKey = privateKey;
    }

    @Override
    public byte[] a(InputStream inputStream) throws IOException {
        try {
            // calculate digest
            final byte[] signature = HashUtil.hash(ii.a_2.e(inputStream));

            // get certificates
            final KeyStoreManager store = signingContext.session.certificateStore;
            final Certificate[] chain;
            try {
                chain = store.keyStore.getCertificateChain(store.alias);
            } catch (KeyStoreException e) {
                throw new PkiProcessException(e);
            }
            // The whole chain is added to the output. The signer certificate itself comes from
            // getCertificate below.
            en.a_2 certList = new en.a_2(Arrays.asList(chain));

            // CMS Attributes
            fm.g_2 cmsAttributes = new fm.g_2();
            cmsAttributes.a(new im.a_2(im.d_2.c, new fm.s1_2(
                    new fm.j0_2(Calendar.getInstance().getTime()))));
            // The hash computed above goes into the signed attributes next to a value built from
            // the current time.
            cmsAttributes.a(new im.a_2(im.d_2.b, new fm.s1_2(
                    new n1_2(signature))));

            // create SignerInfo
            org.bouncycastle.cms.n0_2 signerInfoGeneratorBuilder =
                    new org.bouncycastle.cms.n0_2(new xn.b_2().b()).c(
                            new org.bouncycastle.cms.u_2(new im.b_2(cmsAttributes)));

            // create Signer
            wn.b_2 signer = new xn.a_2("SHA256WithRSA")
                    .b(new SecureRandom())
                    .a(privateKey);

            // build
            org.bouncycastle.cms.n cmsSignedDataGenerator = new org.bouncycastle.cms.n();
            cmsSignedDataGenerator.b(signerInfoGeneratorBuilder.a(signer,
                    new en.b_2((X509Certificate) signingContext.session.certificateStore.getCertificate())));
            cmsSignedDataGenerator.a(certList);

            return cmsSignedDataGenerator.c(new StreamWrapper(inputStream), false)
                    .getEncoded();
        } catch (GeneralSecurityException | org.bouncycastle.cms.g_2 | wn.l_2 | IOException
                | PkiProcessException e) {
            // Every checked failure, PkiProcessException included, leaves as IOException because a
            // declares only that.
            throw new IOException(e);
        }
    }
}
