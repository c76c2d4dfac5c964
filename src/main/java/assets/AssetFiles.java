/*
 * getAssetFile copies a named asset into getFilesDir once, through the private copy helper. It
 * returns the File on disk, so code that needs a real path can open it.
 */
package assets;

import android.content.Context;

import app.scan.io.StreamSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gives assets a path on disk, for native code that opens its model files by name.
 */
public final class AssetFiles {

    private AssetFiles() {
    }

    /**
     * Copies the asset into the app's files directory the first time and returns that file.
     */
    public static File getAssetFile(Context context, String name) throws IOException {
        File file = new File(context.getFilesDir(), name);
        // A file that already exists is returned as it is, without being compared to the asset.
        if (!file.exists()) {
            copy(() -> context.getAssets().open(name), file);
        }
        return file;
    }

    private static void copy(StreamSource source, File target) throws IOException {
        try (InputStream in = source.open(); OutputStream out = new FileOutputStream(target)) {
            // Copies in 8 KB chunks until read returns -1; both streams close even when a read or
            // a write throws.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
