package app.screen;

import android.content.Context;

import content.ContentView;
import navigation.stack.StackLayout;

/**
 * Builds the top bar view that a stack layout holds above its content.
 */
public class ContentFactory {
    public ContentView createView(Context context, StackLayout stackLayout) {
        return new ContentView(context);
    }
}
