// Stand-in for react-native-navigation's TopBarBackgroundViewCreator (not buildable here); see README.
package com.reactnativenavigation.viewcontrollers.stack.topbar;

import android.app.Activity;

import com.reactnativenavigation.views.stack.topbar.TopBarBackgroundView;

/**
 * Stand-in for react-native-navigation's TopBarBackgroundViewCreator: makes the view of a
 * background component.
 */
public class TopBarBackgroundViewCreator {
    public TopBarBackgroundView create(Activity activity, String componentId, String componentName) {
        return new TopBarBackgroundView(activity, componentId, componentName);
    }
}
