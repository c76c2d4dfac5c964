/*
 * Controls the top bar's background component. createView asks the creator for a
 * TopBarBackgroundView named by the component options. The appear and disappear callbacks send
 * start and stop events to that view with ComponentKind.Background, around the superclass's own
 * handling.
 */
package app.screen;

import com.reactnativenavigation.options.ComponentOptions;

import android.app.Activity;
import android.view.View;

import com.reactnativenavigation.viewcontrollers.stack.topbar.TopBarBackgroundViewCreator;
import com.reactnativenavigation.viewcontrollers.viewcontroller.ViewController;
import com.reactnativenavigation.viewcontrollers.viewcontroller.YellowBoxDelegate;
import com.reactnativenavigation.views.stack.topbar.TopBarBackgroundView;

import com.reactnativenavigation.viewcontrollers.viewcontroller.overlay.ViewControllerOverlay;

import component.ControllerOptions;
import events.ComponentKind;

/**
 * The constructor leaves component null, so setComponent must run before getCurrentComponentName() or createView(), which both read
 * it and would otherwise throw NullPointerException.
 */
public class TopBarBackgroundViewController extends ViewController {

	private TopBarBackgroundViewCreator viewCreator;
	private ComponentOptions component;

	public TopBarBackgroundViewController(Activity activity, TopBarBackgroundViewCreator viewCreator) {
		// The id is a fresh generated view id turned into a string, so each instance gets its own
		// id; the options and the overlay are also new for each instance.
		super(
				activity,
				"" + View.generateViewId(),
				new YellowBoxDelegate(activity),
				new ControllerOptions(),
				new ViewControllerOverlay(activity));
		this.viewCreator = viewCreator;
	}

	@Override
	public String getCurrentComponentName() { return (String) component.name.getValue(); }

	/**
	 * Left empty, so a button press on this controller reaches no listener.
	 */
	@Override
	public void sendOnNavigationButtonPressed(String buttonId) {
	}

	@Override
	public TopBarBackgroundView createView() {
		// The id and the name are read from the current options each time a view is created.
		String componentId = (String) component.componentId.getValue();
		String componentName = (String) component.name.getValue();
		return viewCreator.create(getActivity(), componentId, componentName);
	}

	@Override
	public void onViewDisappear() {
		((TopBarBackgroundView) getView()).sendComponentStop(ComponentKind.Background);
		// Runs after the stop event has been sent; the cast above relies on getView returning the
		// view built by createView.
		super.onViewDisappear();
	}

	/**
	 * Will-start goes out before and start after the superclass onViewWillAppear, both with the same Background value.
	 */
	@Override
	public void onViewWillAppear() {
		((TopBarBackgroundView) getView()).sendComponentWillStart(ComponentKind.Background);
		super.onViewWillAppear();
		((TopBarBackgroundView) getView()).sendComponentStart(ComponentKind.Background);
	}

	public ComponentOptions getComponent() {
		return component;
	}

	/**
	 * Replaces the options wholesale; later calls read the new values, but a view that already
	 * exists is not rebuilt.
	 */
	public void setComponent(ComponentOptions component) {
		this.component = component;
	}
}
