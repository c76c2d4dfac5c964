/*
 * Each loadIcons call starts a new thread that opens every uri in turn through load. That thread
 * then posts either the whole list or the first error back through a Handler on the main looper.
 */
package app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads icons from file paths, file/content/resource uris or http(s) urls on a background thread
 * and reports them on the main thread.
 */
public class ImageLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadIcons(Context context, List<String> uris, ImageLoadListener listener) {
        new Thread(() -> {
            List<Drawable> drawables = new ArrayList<>();
            try {
                // The first uri that fails stops the loop, so the listener gets the error and no
                // partial list. The uris list is read on the worker thread, so it must not change
                // during the load.
                for (String uri : uris) drawables.add(load(context, uri));
                mainHandler.post(() -> listener.onComplete(drawables));
            } catch (Exception e) {
                mainHandler.post(() -> listener.onError(e));
            }
        }).start();
    }

    private static Drawable load(Context context, String uri) throws IOException {
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        // A uri with no scheme or a file scheme is opened as a plain path. Any scheme that starts
        // with http, https included, goes through URL. Every other scheme uses the
        // ContentResolver.
        try (InputStream in = scheme == null || "file".equals(scheme) ? new FileInputStream(parsed.getPath())
                : scheme.startsWith("http") ? new URL(uri).openStream()
                : context.getContentResolver().openInputStream(parsed)) {
            Drawable drawable = Drawable.createFromResourceStream(context.getResources(), null, in, uri);
            // createFromResourceStream returns null for bytes it cannot decode; that null becomes
            // an IOException and so reaches onError.
            if (drawable == null) throw new IOException("Not an image: " + uri);
            return drawable;
        }
    }
}
