// Stand-in for react-native-navigation's ViewControllerOverlay (not buildable here); see README.
package com.reactnativenavigation.viewcontrollers.viewcontroller.overlay;

import android.app.Activity;

/**
 * Stand-in for react-native-navigation's ViewControllerOverlay; this build puts no overlay over a
 * controller's view, so it holds nothing.
 */
public class ViewControllerOverlay {
    public ViewControllerOverlay(Activity activity) {
    }
}
