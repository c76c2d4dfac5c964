/*
 * ImageLoader posts one of these two callbacks for each loadIcons call, and it does so on the main
 * thread.
 */
package app.utils;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Receives the drawables loaded by ImageLoader, in the order of the requested uris, or the error.
 */
public interface ImageLoadListener {
    void onComplete(List<Drawable> drawables);

    void onError(Throwable error);
}
