/*
 * Builds an ExternalComponentController around a TextView created from a component config, pushes
 * it onto a ParentController, and checks the resulting layout. That covers the props tag, the top
 * inset, the background colour and the component name. Lifecycle and button events are captured by
 * overriding emitDeviceEvent on the React context. The second test checks how the controller's own
 * status bar option and the defaults decide the top offset.
 */
package app.react;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import app.props.values.BooleanProp;
import app.props.values.ColorProp;
import app.props.values.StringProp;
import app.screen.TopBarFactory;
import app.utils.DimensionUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import component.ComponentConfig;
import component.ControllerOptions;
import controller.ChildRegistry;
import events.EventEmitter;
import java.util.ArrayList;
import java.util.List;
import layout.ComponentLayout;
import options.OptionsUpdater;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import parent.ParentController;
import reactbridge.ShadowArguments;
import utils.SystemBars;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class ExternalComponentControllerTest {
  private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
  private final List<String> events = new ArrayList<>();
  /**
   * Turns each emitted event into one string: the name, the componentId, then the buttonId for
   * button events or otherwise the component name and type.
   */
  private final ReactApplicationContext reactContext = new ReactApplicationContext(activity) {
    @Override public void emitDeviceEvent(String name, Object data) {
      ReadableMap map = (ReadableMap) data;
      events.add(name + " " + map.getString("componentId") + " " + (map.hasKey("buttonId") ? map.getString("buttonId") : map.getString("componentName") + " " + map.getString("componentType")));
    }
  };

  /**
   * Component id "c1", name "Map" and props {"zoom":3}. The defaults go to the OptionsUpdater and
   * the options to the controller, so tests can set each separately.
   */
  private ExternalComponentController controller(ControllerOptions defaults, ControllerOptions options) throws Exception {
    return new ExternalComponentController(activity, new ChildRegistry(), "c1", new OptionsUpdater(defaults),
        new ComponentConfig(new StringProp("Map"), new JSONObject("{\"zoom\":3}")), new ExternalComponentCreator(TextView.class),
        null, new EventEmitter(reactContext), new ExternalComponentPresenter(), options);
  }

  @Test public void createsComponentViewAppliesInsetAndOptionsAndEmitsEvents() throws Exception {
    ControllerOptions defaults = new ControllerOptions();
    // The defaults draw behind the status bar, so the status bar adds nothing to the offset.
    defaults.statusBar.drawBehind = new BooleanProp(true);
    ControllerOptions options = new ControllerOptions();
    options.backgroundColor = new ColorProp(Color.GREEN);
    ExternalComponentController controller = controller(defaults, options);
    ParentController stack = new ParentController(activity, new ChildRegistry(), "stack", new OptionsUpdater(new ControllerOptions()), new ControllerOptions(), new TopBarFactory());
    stack.push(controller);

    ViewGroup view = controller.getView();
    assertTrue(view instanceof ComponentLayout);
    // Pushing places the controller's view as the stack view's second child.
    assertSame(view, stack.getView().getChildAt(1));
    // The component's JSON props end up as the tag of the created TextView.
    assertEquals(3, ((JSONObject) view.getChildAt(0).getTag()).getInt("zoom"));
    // The view is inset below the top bar by its top margin.
    assertEquals(DimensionUtil.getTopBarHeight(activity), ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin);
    assertEquals(Color.GREEN, ((ColorDrawable) view.getBackground()).getColor());
    // The stack reports the name of the component it holds.
    assertEquals("Map", stack.getComponentName());

    controller.onViewAppeared();
    controller.onViewDisappear();
    // A button press on the stack reaches the child and is emitted with the child's id.
    stack.onButtonPressed("save");
    // Appearing emits one event, while disappearing emits a will and a did event, in that order.
    assertEquals(List.of("ComponentDidAppear c1 Map Component", "ComponentWillDisappear c1 Map Component",
        "ComponentDidDisappear c1 Map Component", "NavigationButtonPressed c1 save"), events);
  }

  @Test public void ownOptionsOverrideDefaultsAndStatusBarCountsWithoutParent() throws Exception {
    ControllerOptions defaults = new ControllerOptions();
    defaults.statusBar.drawBehind = new BooleanProp(true);
    ControllerOptions options = new ControllerOptions();
    options.statusBar.drawBehind = new BooleanProp(false);
    int statusBar = SystemBars.getStatusBarHeight(activity);
    assertTrue(statusBar > 0);
    // The controller's own drawBehind false overrides the default true, so the offset is the
    // status bar height even though the controller has no parent; with the defaults alone it is 0.
    assertEquals(statusBar, controller(defaults, options).computeOffset());
    assertEquals(0, controller(defaults, new ControllerOptions()).computeOffset());
  }
}
