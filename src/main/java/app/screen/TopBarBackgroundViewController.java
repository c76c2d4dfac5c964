package app.screen;

import com.reactnativenavigation.options.ComponentOptions;

import android.app.Activity;
import android.view.View;

import com.reactnativenavigation.viewcontrollers.stack.topbar.TopBarBackgroundViewCreator;
import com.reactnativenavigation.viewcontrollers.viewcontroller.ViewController;
import com.reactnativenavigation.viewcontrollers.viewcontroller.YellowBoxDelegate;
import com.reactnativenavigation.views.stack.topbar.TopBarBackgroundView;

import com.reactnativenavigation.viewcontrollers.viewcontroller.overlay.ViewControllerOverlay;

import component.ControllerCallbacks;
import events.ComponentKind;

/**
 * The constructor leaves settings null, so setSettings must run before getCurrentComponentName() or createView(), which both read
 * it and would otherwise throw NullPointerException.
 */
public class ScreenHostDelegate extends ViewController {

	private TopBarBackgroundViewCreator factory;
	private ComponentOptions settings;

	public ScreenHostDelegate(Activity activity, TopBarBackgroundViewCreator factory) {
		super(
				activity,
				"" + View.generateViewId(),
				new YellowBoxDelegate(activity),
				new ControllerCallbacks(),
				new ViewControllerOverlay(activity));
		this.factory = factory;
	}

	@Override
	public String getCurrentComponentName() { return (String) settings.name.getValue(); }

	@Override
	public void sendOnNavigationButtonPressed(String s) {
	}

	@Override
	public TopBarBackgroundView createView() {
		String url = (String) settings.componentId.getValue();
		String color = (String) settings.name.getValue();
		return factory.create(getActivity(), url, color);
	}

	@Override
	public void onViewDisappear() {
		((TopBarBackgroundView) getView()).sendComponentStop(ComponentKind.Background);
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

	public ComponentOptions getSettings() {
		return settings;
	}

	public void setSettings(ComponentOptions settings) {
		this.settings = settings;
	}
}
