package ym;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TeleTrusTArcsTest {

    @Test
    public void identifiersHaveTheirCommentedArcs() {
        assertEquals("1.3.36.3", a_2.a.getId());
        assertEquals("1.3.36.3.2.1", a_2.b.getId());
        assertEquals("1.3.36.3.2.3", a_2.d.getId());
        assertEquals("1.3.36.3.3.1.2", a_2.f.getId());
        assertEquals("1.3.36.3.3.1.4", a_2.h.getId());
        assertEquals("1.3.36.3.3.2.8.1.1", a_2.n.getId());
        assertEquals("1.3.36.3.3.2.8.1.1.1", a_2.o.getId());
        assertEquals("1.3.36.3.3.2.8.1.1.14", a_2.B.getId());
    }
}
