package yn;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Object;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.pqc.math.linearalgebra.GF2mField;
import org.spongycastle.pqc.math.linearalgebra.Permutation;
import org.spongycastle.pqc.math.linearalgebra.PolynomialGF2mSmallM;

/*
 * SEQUENCE {
 *   two INTEGERs,
 *   three OCTET STRINGs,
 *   AlgorithmIdentifier }
 */
public class McElieceCCA2PrivateKey
    extends ASN1Object
{
    private int n;
    private int k;
    private byte[] encField;
    private byte[] encGp;
    private byte[] encP;
    private AlgorithmIdentifier digest;

    /**
     * Keys are held in their byte form, and the getters rebuild new key objects on each call.
     */
    public McElieceCCA2PrivateKey(int n, int k, GF2mField field, PolynomialGF2mSmallM gp, Permutation p, AlgorithmIdentifier digest)
    {
        this.n = n;
        this.k = k;
        this.encField = field.getEncoded();
        this.encGp = gp.getEncoded();
        this.encP = p.getEncoded();
        this.digest = digest;
    }

    /**
     * Elements are cast directly, so each must already be exactly these types or a
     * ClassCastException is thrown. No check is made on n or k.
     */
    private McElieceCCA2PrivateKey(ASN1Sequence seq)
    {
        this.n = ((ASN1Integer)seq.getObjectAt(0)).getValue().intValueExact();
        this.k = ((ASN1Integer)seq.getObjectAt(1)).getValue().intValueExact();
        this.encField = ((ASN1OctetString)seq.getObjectAt(2)).getOctets();
        this.encGp = ((ASN1OctetString)seq.getObjectAt(3)).getOctets();
        this.encP = ((ASN1OctetString)seq.getObjectAt(4)).getOctets();
        this.digest = AlgorithmIdentifier.getInstance(seq.getObjectAt(5));
    }

    public static McElieceCCA2PrivateKey getInstance(Object o)
    {
        if (o instanceof McElieceCCA2PrivateKey)
        {
            return (McElieceCCA2PrivateKey)o;
        }

        if (o != null)
        {
            return new McElieceCCA2PrivateKey(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public AlgorithmIdentifier getDigest()
    {
        return digest;
    }


    public GF2mField getField()
    {
        return new GF2mField(encField);
    }

    /**
     * The Goppa polynomial is rebuilt over the field, so getGoppaPoly depends on encField as well as encGp.
     */
    public PolynomialGF2mSmallM getGoppaPoly()
    {
        return new PolynomialGF2mSmallM(getField(), encGp);
    }

    public int getK()
    {
        return k;
    }

    public int getN()
    {
        return n;
    }
    public Permutation getP()
    {
        return new Permutation(encP);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(new ASN1Integer(n));
        v.add(new ASN1Integer(k));
        v.add(new DEROctetString(encField));
        v.add(new DEROctetString(encGp));
        v.add(new DEROctetString(encP));
        // The digest is written as held, with no wrapping.
        v.add(digest);

        return new DERSequence(v);
    }
}
