/*
 * View controller that stacks child controllers in a StackLayout built with a top bar. push makes
 * a child the current top and adds its view. The top child then supplies the component name and
 * receives button presses. Child 0 of the layout is read as the top bar when a child asks for its
 * top inset.
 */
package parent;

import android.app.Activity;

import app.screen.TopBarFactory;
import component.ControllerOptions;
import controller.ChildRegistry;
import controller.ViewController;
import navigation.stack.StackLayout;
import options.OptionsUpdater;

/**
 * A stack of child controllers shown in a StackLayout below its top bar.
 */
public class ParentController extends ViewController {
    private final TopBarFactory topBarFactory;
    private ViewController top;

    public ParentController(Activity activity, ChildRegistry childRegistry, String id, OptionsUpdater optionsUpdater, ControllerOptions options, TopBarFactory topBarFactory) {
        super(activity, childRegistry, id, optionsUpdater, options);
        this.topBarFactory = topBarFactory;
    }

    @Override
    public StackLayout createView() {
        return new StackLayout(getActivity(), topBarFactory, getId());
    }

    public void push(ViewController child) {
        // The parent is set before getView is called on the child, so the child already has it
        // when its view is built or attached.
        child.setParentController(this);
        top = child;
        // Each push adds a view and keeps the earlier ones; top holds only the last child pushed.
        getView().addView(child.getView());
    }

    /** Children sit below the top bar, so their inset is its height. */
    public Integer getTopInset(ViewController child) {
        // Reads the declared layout height of child 0, not its measured height.
        return getView().getChildAt(0).getLayoutParams().height;
    }

    @Override
    public String getComponentName() {
        // Null until the first push.
        return top == null ? null : top.getComponentName();
    }

    @Override
    public void onButtonPressed(String buttonId) {
        if (top != null) top.onButtonPressed(buttonId);
    }
}
