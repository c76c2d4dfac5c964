/*
 * Produces a detached CMS signature for PDFBox: sign reads the whole content stream, hashes it
 * with SHA-256 through LicenseUtils, and builds a SignerInfo whose signed attributes carry that
 * digest and the current time. The signer certificate and the full chain come from the
 * KeyStoreManager reached through the callback's handler, while the signing key is the one passed
 * to the constructor. The encoded CMS bytes are returned for PDFBox to embed, and checked failures
 * leave as IOException.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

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

import com.tom_roush.pdfbox.io.IOUtils;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1UTCTime;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSet;
import org.spongycastle.asn1.cms.Attribute;
import org.spongycastle.asn1.cms.AttributeTable;
import org.spongycastle.asn1.cms.CMSAttributes;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cert.jcajce.JcaX509CertificateHolder;
import org.spongycastle.cms.CMSException;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.cms.DefaultSignedAttributeTableGenerator;
import org.spongycastle.cms.SignerInfoGeneratorBuilder;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public final class CmsStreamSigner implements SignatureInterface {
    /**
     * Used only to reach the handler's certificate store; no callback method is invoked here.
     */
    public final SigningCallback signingCallback;
    /**
     * Signatures are made with this key, not one read from the key store, so it has to match the
     * certificate taken from the store.
     */
    public final PrivateKey privateKey;

    public CmsStreamSigner(SigningCallback signingCallback, PrivateKey privateKey) {
        this.signingCallback = signingCallback;
        this.privateKey = privateKey;
    }

    @Override
    public byte[] sign(InputStream inputStream) throws IOException {
        try {
            // calculate digest
            final byte[] digest = LicenseUtils.sha256(IOUtils.toByteArray(inputStream));

            // get certificates
            final KeyStoreManager store = signingCallback.handler.certificateStore;
            final Certificate[] chain;
            try {
                chain = store.keyStore.getCertificateChain(store.alias);
            } catch (KeyStoreException e) {
                throw new PkiProcessException(e);
            }
            JcaCertStore certStore = new JcaCertStore(Arrays.asList(chain));

            // CMS Attributes
            ASN1EncodableVector cmsAttributes = new ASN1EncodableVector();
            // Signing time is the device clock at the moment of signing, encoded as UTCTime.
            cmsAttributes.add(new Attribute(CMSAttributes.signingTime, new DERSet(
                    new ASN1UTCTime(Calendar.getInstance().getTime()))));
            cmsAttributes.add(new Attribute(CMSAttributes.messageDigest, new DERSet(
                    new DEROctetString(digest))));

            // create SignerInfo
            SignerInfoGeneratorBuilder signerInfoGeneratorBuilder =
                    new SignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build()).setSignedAttributeGenerator(
                            new DefaultSignedAttributeTableGenerator(new AttributeTable(cmsAttributes)));

            // create Signer
            ContentSigner signer = new JcaContentSignerBuilder("SHA256WithRSA")
                    .setSecureRandom(new SecureRandom())
                    .build(privateKey);

            // build
            CMSSignedDataGenerator cmsSignedDataGenerator = new CMSSignedDataGenerator();
            // The signer identity comes from getCertificate cast to X509Certificate, while the
            // embedded chain comes from getCertificateChain on the same alias.
            cmsSignedDataGenerator.addSignerInfoGenerator(signerInfoGeneratorBuilder.build(signer,
                    new JcaX509CertificateHolder((X509Certificate) signingCallback.handler.certificateStore.getCertificate())));
            cmsSignedDataGenerator.addCertificates(certStore);

            // false keeps the content out of the CMS structure, giving a detached signature over
            // the data PDFBox supplied.
            return cmsSignedDataGenerator.generate(new SignableStreamContent(inputStream), false)
                    .getEncoded();
        } catch (GeneralSecurityException | CMSException | OperatorCreationException | IOException
                | PkiProcessException e) {
            // Every checked failure, PkiProcessException included, leaves as IOException because sign
            // declares only that.
            throw new IOException(e);
        }
    }
}
