package pdf.font;

import android.graphics.Path;

import com.tom_roush.fontbox.util.BoundingBox;

import java.io.IOException;
import java.util.List;

/**
 * Named glyph source; every lookup, even getName, may throw IOException.
 */
public interface GlyphSource
{
    String getName() throws IOException;

    boolean hasGlyph(String name) throws IOException;

    List getFontMatrix() throws IOException;

    float getWidth(String name) throws IOException;

    Path getPath(String name) throws IOException;

    BoundingBox getFontBBox() throws IOException;

}
