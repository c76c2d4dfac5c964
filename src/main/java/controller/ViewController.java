/*
 * Subclasses supply createView, the component name and button handling. getView builds the view
 * once, then runs the applyOptionsToView and applyTopInsets hooks, which do nothing in this class.
 * Options are resolved against defaults through the OptionsUpdater, and the parent link is set
 * from outside.
 */
package controller;

import android.app.Activity;
import android.view.ViewGroup;

import component.ControllerOptions;
import options.OptionsUpdater;
import parent.ParentController;

/**
 * A screen part with its own view, created on first use, options and optional parent.
 */
public abstract class ViewController {
    private final Activity activity;
    private final ChildRegistry childRegistry;
    private final String id;
    private final OptionsUpdater optionsUpdater;
    private final ControllerOptions options;
    /**
     * Null until setParentController is called.
     */
    private ParentController parentController;
    /**
     * Protected so that subclasses can reach the created view; it is null until the first getView
     * call.
     */
    protected ViewGroup view;

    public ViewController(Activity activity, ChildRegistry childRegistry, String id, OptionsUpdater optionsUpdater, ControllerOptions options) {
        this.activity = activity;
        this.childRegistry = childRegistry;
        this.id = id;
        this.optionsUpdater = optionsUpdater;
        this.options = options;
    }

    public abstract ViewGroup createView();

    public abstract String getComponentName();

    public abstract void onButtonPressed(String buttonId);

    /** Creates the view on first call, then applies the options and the top inset to it. */
    public ViewGroup getView() {
        // If createView returns null, each later getView call runs createView again.
        if (view == null) {
            view = createView();
            // Options are applied before the top inset, so a subclass's inset step sees the view
            // with its options already on it.
            applyOptionsToView();
            applyTopInsets();
        }
        return view;
    }

    public void onViewAppeared() {
    }

    public void onViewDisappear() {
    }

    public void applyOptionsToView() {
    }

    public void applyTopInsets() {
    }

    public Activity getActivity() {
        return activity;
    }

    public String getId() {
        return id;
    }

    public ControllerOptions getOptions() {
        return options;
    }

    /** This controller's options, with the updater's defaults for what they leave unset. */
    public ControllerOptions resolveCurrentOptions() {
        // Delegates to the updater, whereas getOptions returns the stored options with no defaults
        // filled in.
        return optionsUpdater.resolve(options);
    }

    public ParentController getParentController() {
        return parentController;
    }

    public void setParentController(ParentController parentController) {
        this.parentController = parentController;
    }
}
