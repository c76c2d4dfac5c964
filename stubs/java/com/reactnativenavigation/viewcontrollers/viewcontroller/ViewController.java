// Stand-in for react-native-navigation's ViewController (not buildable here); see README.
package com.reactnativenavigation.viewcontrollers.viewcontroller;

import android.app.Activity;
import android.view.View;

import com.reactnativenavigation.viewcontrollers.viewcontroller.overlay.ViewControllerOverlay;

import component.ControllerOptions;

/**
 * Stand-in for react-native-navigation's ViewController: an id, an activity and a view created on
 * first use; the lifecycle hooks are left to subclasses.
 */
public abstract class ViewController {
    private final Activity activity;
    private final String id;
    private View view;

    /**
     * The delegate, options and overlay are dropped, whereas react-native-navigation's controller
     * keeps them.
     */
    public ViewController(Activity activity, String id, YellowBoxDelegate yellowBoxDelegate, ControllerOptions options, ViewControllerOverlay overlay) {
        this.activity = activity;
        this.id = id;
    }

    public abstract String getCurrentComponentName();

    public abstract void sendOnNavigationButtonPressed(String buttonId);

    public abstract View createView();

    public View getView() {
        if (view == null) view = createView();
        return view;
    }

    public void onViewWillAppear() {
    }

    public void onViewDisappear() {
    }

    public Activity getActivity() {
        return activity;
    }

    public String getId() {
        return id;
    }
}
