// Stand-in for react-native-navigation's FabCollapseBehaviour (not buildable here); see README.
package com.reactnativenavigation.viewcontrollers.stack;

import app.options.ScrollEventListener;

/**
 * Stand-in for react-native-navigation's FabCollapseBehaviour: hides the fab while content scrolls
 * down and shows it again when it scrolls up.
 */
public class FabCollapseBehaviour {
    private final FabAnimator fab;
    private ScrollEventListener scrollEvents;

    public FabCollapseBehaviour(FabAnimator fab) {
        this.fab = fab;
    }

    public void enableCollapse(ScrollEventListener scrollEvents) {
        disableCollapse();
        this.scrollEvents = scrollEvents;
        scrollEvents.enable(new ScrollEventListener.OnScrollListener() {
            @Override
            public void onScrollUp() {
                fab.show();
            }

            @Override
            public void onScrollDown() {
                fab.hide();
            }
        });
    }

    public void disableCollapse() {
        if (scrollEvents != null) scrollEvents.disable();
        scrollEvents = null;
    }
}
