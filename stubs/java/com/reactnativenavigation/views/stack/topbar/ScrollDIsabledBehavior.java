// Stand-in for react-native-navigation's ScrollDIsabledBehavior (not buildable here); see README.
package com.reactnativenavigation.views.stack.topbar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Stand-in for react-native-navigation's ScrollDIsabledBehavior (name as spelled there): a
 * coordinator behavior under which the top bar never takes part in nested scrolling.
 */
public class ScrollDIsabledBehavior extends CoordinatorLayout.Behavior<View> {
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View directTarget, @NonNull View target, int axes, int type) {
        return false;
    }
}
