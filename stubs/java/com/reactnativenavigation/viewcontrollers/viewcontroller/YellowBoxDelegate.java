// Stand-in for react-native-navigation's YellowBoxDelegate (not buildable here); see README.
package com.reactnativenavigation.viewcontrollers.viewcontroller;

import android.content.Context;

/**
 * Stand-in for react-native-navigation's YellowBoxDelegate (React's development warning boxes);
 * this build shows none, so it holds nothing.
 */
public class YellowBoxDelegate {
    public YellowBoxDelegate(Context context) {
    }
}
