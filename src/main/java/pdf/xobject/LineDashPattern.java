package pdf.xobject;

import gi.h_2;

import java.util.Arrays;

/**
 * A line dash pattern.
 *
 */
public final class LineDashPattern implements mi.c_2
{
    private final float[] dashArray;
    private final int phase;

    /**
     * The dash values are read once here through w2; the phase is kept exactly as given.
     */
    public LineDashPattern(gi.a_2 array, int phase)
    {
        dashArray = array.w2();
        this.phase = phase;
    }

    @Override
    public gi.b_2 i1()
    {
        gi.a_2 array = new gi.a_2();
        gi.a_2 dashes = new gi.a_2();
        dashes.u2(dashArray);
        array.h2(dashes);
        array.h2(h_2.l2(phase));
        return array;
    }

    @Override
    public String toString()
    {
        return "PDLineDashPattern{" + "array=" + Arrays.toString(dashArray) + ", phase=" + phase + '}';
    }
}
