/*
 * Holds two byte arrays, t and rho, as an ASN.1 object. It is parsed from a two-octet-string
 * sequence through getInstance and written back as a DER sequence with t first. Both arrays are
 * copied when parsed and again by each getter.
 */
package yn;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Object;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.util.Arrays;

/*
 * SEQUENCE { OCTET STRING, OCTET STRING }
 */
public class KyberPublicKey
    extends ASN1Object
{
    private byte[] t;
    private byte[] rho;

    /**
     * The sequence needs at least two elements, both OCTET STRINGs.
     */
    public KyberPublicKey(ASN1Sequence seq)
    {
        // Element 0 is t and element 1 is rho, the same order toASN1Primitive writes. A third
        // element is ignored.
        this.t = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(0)).getOctets());
        this.rho = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
    }

    public static KyberPublicKey getInstance(Object o)
    {
        // A key that is already parsed is returned as it is.
        if (o instanceof KyberPublicKey)
        {
            return (KyberPublicKey)o;
        }

        if (o != null)
        {
            return new KyberPublicKey(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public byte[] getRho()
    {
        return Arrays.clone(rho);
    }

    public byte[] getT()
    {
        return Arrays.clone(t);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DEROctetString(t));
        v.add(new DEROctetString(rho));

        return new DERSequence(v);
    }
}
