package pdf.font;

/**
 * Anything able to hand out a single wh.b_2 font object.
 */
public interface FontProvider
{
    wh.b_2 getFont();
}
