// Stand-in for react-native-navigation's FabAnimator (not buildable here); see README.
package com.reactnativenavigation.viewcontrollers.stack;

/**
 * Stand-in for react-native-navigation's FabAnimator: a floating button or menu that can be shown
 * and hidden.
 */
public interface FabAnimator {
    void show();

    void hide();
}
