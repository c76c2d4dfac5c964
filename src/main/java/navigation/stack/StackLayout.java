package navigation.stack;

import android.content.Context;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.reactnativenavigation.views.stack.topbar.ScrollDIsabledBehavior;

import app.screen.TopBarFactory;
import component.Dismissible;
import component.StackContainer;
import content.TopBarView;
import app.utils.DimensionUtil;

/**
 * Hosts the top bar, built by the factory, as the first child of a coordinator layout.
 */
public class StackLayout extends CoordinatorLayout implements StackContainer {
    private String stackId;

    public StackLayout(Context context, TopBarFactory topBarFactory, String stackId) {
        super(context);
        this.stackId = stackId;
        setup(topBarFactory);
    }

    private void setup(TopBarFactory topBarFactory) {
        TopBarView topBar = topBarFactory.createView(getContext(), this);
        // The top bar spans the full width but only the top-bar height, and uses
        // ScrollDIsabledBehavior within the coordinator.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.getTopBarHeight(getContext()));
        layoutParams.setBehavior(new ScrollDIsabledBehavior());
        addView(topBar, layoutParams);
    }

    @Override
    public boolean canPop() {
        // Only the child at index 1 decides; with fewer than two children, or a non-Dismissible
        // child there, popping is refused.
        return getChildCount() >= 2 && getChildAt(1) instanceof Dismissible && ((Dismissible) getChildAt(1)).canPop();
    }

    public String getStackId() {
        return stackId;
    }
}
