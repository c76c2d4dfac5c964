/*
 * Applies controller options to a hosted view: the background colour when one is set, and a top
 * margin that sets the view's content below the given inset.
 */
package host;

import android.view.ViewGroup;

import component.ControllerOptions;

/**
 * Applies a controller's options and top inset to its view.
 */
public class Presenter {
    public void applyOptions(ViewGroup view, ControllerOptions options) {
        // The cast expects an Integer colour; when the option is unset, the current background
        // stays.
        if (options.backgroundColor.hasValue()) view.setBackgroundColor((Integer) options.backgroundColor.getValue());
    }

    public void applyTopInset(ViewGroup view, int topInset) {
        // A view whose params are not MarginLayoutParams gets new MATCH_PARENT ones, which replace
        // its previous layout params.
        ViewGroup.MarginLayoutParams params = view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) view.getLayoutParams()
                : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = topInset;
        // Setting the params again is what makes the view request a layout with the changed
        // margin.
        view.setLayoutParams(params);
    }
}
