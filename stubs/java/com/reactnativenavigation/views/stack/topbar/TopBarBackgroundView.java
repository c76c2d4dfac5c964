// Stand-in for react-native-navigation's TopBarBackgroundView (not buildable here); see README.
package com.reactnativenavigation.views.stack.topbar;

import android.content.Context;
import android.widget.FrameLayout;

import events.ComponentKind;

/**
 * Stand-in for react-native-navigation's TopBarBackgroundView, a React root view that runs one
 * component. No JavaScript runs in this build, so the lifecycle calls that would reach the
 * component do nothing.
 */
public class TopBarBackgroundView extends FrameLayout {
    /**
     * Drops id and name; the library's view starts the component with them.
     */
    public TopBarBackgroundView(Context context, String componentId, String componentName) {
        super(context);
    }

    public void sendComponentWillStart(ComponentKind kind) {
    }

    public void sendComponentStart(ComponentKind kind) {
    }

    public void sendComponentStop(ComponentKind kind) {
    }
}
