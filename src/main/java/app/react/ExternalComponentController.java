/*
 * Bridges a React component into the native view-controller tree. createView builds a
 * ComponentLayout, hooks its inset handling and adds the view that ExternalComponentCreator makes
 * from the config's props. The presenter then styles that view through applyOptionsToView and
 * applyTopInsets, and both wait until the view exists. Lifecycle callbacks pass to the superclass
 * and mirror each step to the event emitter, using this controller's id, the component name from
 * config and ComponentKind.Component. computeOffset adds the status bar height to the parent's top
 * inset to get the value the presenter applies.
 */
package app.react;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactInstanceManager;

import component.ComponentConfig;
import component.ControllerOptions;

import controller.ChildRegistry;
import controller.ViewController;

import events.ComponentKind;
import events.EventEmitter;

import layout.ComponentLayout;

import options.OptionsUpdater;

import parent.ParentController;

import app.utils.Equality;
import utils.SystemBars;

/**
 * Hosts one React component as a ViewController and reports its lifecycle and button presses
 * through the event emitter.
 */
public class ExternalComponentController extends ViewController {
  private final EventEmitter eventEmitter;
  private final ComponentConfig config;
  private final ExternalComponentPresenter presenter;
  private final ExternalComponentCreator componentCreator;
  private ReactInstanceManager instanceManager;

  public ExternalComponentController(Activity activity, ChildRegistry childRegistry, String id, OptionsUpdater optionsUpdater, ComponentConfig config, ExternalComponentCreator componentCreator, ReactInstanceManager instanceManager, EventEmitter eventEmitter, ExternalComponentPresenter presenter, ControllerOptions options) {
    super(activity, childRegistry, id, optionsUpdater, options);
    this.config = config;
    // Handed to the creator on every createView.
    this.instanceManager = instanceManager;
    this.eventEmitter = eventEmitter;
    this.presenter = presenter;
    this.componentCreator = componentCreator;
  }

  @Override
  public String getComponentName() {
    // The name is read from config on each call, and the cast assumes the option holds a String.
    return (String) config.name.getValue();
  }

  @Override
  public void onViewAppeared() {
    super.onViewAppeared();
    // Appeared is emitted only after the superclass has finished its own handling.
    eventEmitter.emitAppeared(getId(), (String) config.name.getValue(), ComponentKind.Component);
  }

  /**
   * Order matters: will-disappear goes out before the superclass handles disappearance, and
   * disappeared goes out after it.
   */
  @Override
  public void onViewDisappear() {
    eventEmitter.emitWillDisappear(getId(), (String) config.name.getValue(), ComponentKind.Component);
    super.onViewDisappear();
    eventEmitter.emitDisappeared(getId(), (String) config.name.getValue(), ComponentKind.Component);
  }

  @Override
  public void onButtonPressed(String buttonId) {
    // Only the controller id and the button id are sent; the superclass is not called.
    eventEmitter.emitButtonPressed(getId(), buttonId);
  }

  /**
   * Narrows the return type, so the screen passed in must be a FragmentActivity or this cast
   * throws ClassCastException.
   */
  @Override
  public FragmentActivity getActivity() {
    return (FragmentActivity) super.getActivity();
  }

  @Override
  public ComponentLayout createView() {
    ComponentLayout view = new ComponentLayout(getActivity());
    // Inset handling is set on the container before the React child is added.
    applyWindowInsets(view);
    // config.props is passed on as is, and the creator attaches it to the child as its tag.
    view.addView(componentCreator.create(getActivity(), instanceManager, config.props));
    return view;
  }

  /**
   * Top offset is the status bar height (0 when drawing behind it) plus the parent's top inset (0
   * without a parent). Example: a 63 px status bar and a parent inset of 56 give 119.
   */
  public int computeOffset() {
    // Options are resolved at call time, so a change to drawBehind takes effect on the next
    // applyTopInsets.
    boolean drawBehind = resolveCurrentOptions().statusBar.drawBehind.isTrue();
    int statusBarOffset = drawBehind ? 0 : SystemBars.getStatusBarHeight(getActivity());
    // Inside the lambda the parent is cast to ParentController, and its getTopInset receives this
    // controller so the parent can answer per child.
    Integer parentOffset = Equality.applyOrDefault(getParentController(), 0, item -> getParentTopInset((ParentController) item));
    return statusBarOffset + parentOffset.intValue();
  }

  @Override
  public void applyOptionsToView() {
    // Options are applied only once the view exists; before that the call does nothing.
    ViewGroup container = this.view;
    if (container != null)
      presenter.applyOptions(container, getOptions());
  }

  @Override
  public void applyTopInsets() {
    // Like applyOptionsToView, this does nothing until the view has been created.
    ViewGroup container = this.view;
    if (container != null)
      presenter.applyTopInset(container, computeOffset());
  }

  private Integer getParentTopInset(ParentController parent) {
    return parent.getTopInset(this);
  }

  /**
   * Setting the listener replaces the view's own inset handling, and the listener hands the insets
   * back unconsumed.
   */
  private void applyWindowInsets(View view) {
    // Marks the layout as fitting system windows, while the listener set below takes over the
    // actual inset dispatch.
    view.setFitsSystemWindows(true);
    ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> passInsets(v, insets));
  }

  private static WindowInsetsCompat passInsets(View view, WindowInsetsCompat insets) {
    return insets;
  }
}
