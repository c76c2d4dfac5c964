package pdf.font;

import com.tom_roush.fontbox.FontBoxFont;

/**
 * Anything able to hand out a single FontBoxFont font object.
 */
public interface FontProvider
{
    FontBoxFont getFont();
}
