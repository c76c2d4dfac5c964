/*
 * Frame that holds a hosted component's view and counts as poppable only once that view, or any
 * child, has been added.
 */
package layout;

import android.content.Context;
import android.widget.FrameLayout;

import component.Dismissible;

/**
 * Holds the view of one hosted component; a stack can pop it once the component is in it.
 */
public class ComponentLayout extends FrameLayout implements Dismissible {
    public ComponentLayout(Context context) {
        super(context);
    }

    @Override
    public boolean canPop() {
        return getChildCount() > 0;
    }
}
