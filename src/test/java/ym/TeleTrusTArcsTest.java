package ym;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TeleTrusTArcsTest {

    @Test
    public void identifiersHaveTheirCommentedArcs() {
        assertEquals("1.3.36.3", TeleTrusTObjectIdentifiers.teleTrusTAlgorithm.getId());
        assertEquals("1.3.36.3.2.1", TeleTrusTObjectIdentifiers.ripemd160.getId());
        assertEquals("1.3.36.3.2.3", TeleTrusTObjectIdentifiers.ripemd256.getId());
        assertEquals("1.3.36.3.3.1.2", TeleTrusTObjectIdentifiers.rsaSignatureWithripemd160.getId());
        assertEquals("1.3.36.3.3.1.4", TeleTrusTObjectIdentifiers.rsaSignatureWithripemd256.getId());
        assertEquals("1.3.36.3.3.2.8.1.1", TeleTrusTObjectIdentifiers.versionOne.getId());
        assertEquals("1.3.36.3.3.2.8.1.1.1", TeleTrusTObjectIdentifiers.brainpoolP160r1.getId());
        assertEquals("1.3.36.3.3.2.8.1.1.14", TeleTrusTObjectIdentifiers.brainpoolP512t1.getId());
    }
}
