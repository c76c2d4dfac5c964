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

    boolean hasEntry(String key) throws IOException;

    List listEntries() throws IOException;

    float getWidth(String key) throws IOException;

    Path loadPath(String key) throws IOException;

    BoundingBox openStream() throws IOException;

}
