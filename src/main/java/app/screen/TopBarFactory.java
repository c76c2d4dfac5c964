/*
 * Each call builds a new TopBarView from the given context alone and does not add it to the stack
 * layout.
 */
package app.screen;

import android.content.Context;

import content.TopBarView;
import navigation.stack.StackLayout;

/**
 * Builds the top bar view that a stack layout holds above its content.
 */
public class TopBarFactory {
    public TopBarView createView(Context context, StackLayout stackLayout) {
        return new TopBarView(context);
    }
}
