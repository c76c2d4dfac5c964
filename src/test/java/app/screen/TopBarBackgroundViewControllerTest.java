/*
 * Checks that TopBarBackgroundViewController builds its view through the given creator, passing
 * the activity and the id and name from ComponentOptions. It then forwards will-appear and
 * disappear to the view's component lifecycle calls. A recording subclass logs those calls in
 * place of sending them, so the test asserts one ordered list covering creation and lifecycle.
 */
package app.screen;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;

import app.props.values.StringProp;
import com.reactnativenavigation.options.ComponentOptions;
import com.reactnativenavigation.viewcontrollers.stack.topbar.TopBarBackgroundViewCreator;
import com.reactnativenavigation.views.stack.topbar.TopBarBackgroundView;
import events.ComponentKind;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopBarBackgroundViewControllerTest {
  private final List<String> calls = new ArrayList<>();

  /**
   * Overrides the three send methods to append to the test's list, so the order of create and
   * lifecycle calls can be asserted together.
   */
  class RecordingView extends TopBarBackgroundView {
    RecordingView(Context context, String id, String name) { super(context, id, name); }
    @Override public void sendComponentWillStart(ComponentKind type) { calls.add("willStart " + type); }
    @Override public void sendComponentStart(ComponentKind type) { calls.add("start " + type); }
    @Override public void sendComponentStop(ComponentKind type) { calls.add("stop " + type); }
  }

  @Test public void createsBackgroundViewFromOptionsAndForwardsLifecycle() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The creator asserts that it gets the controller's activity and logs the id and name it is
    // asked for.
    TopBarBackgroundViewController controller = new TopBarBackgroundViewController(activity, new TopBarBackgroundViewCreator() {
      @Override public TopBarBackgroundView create(Activity a, String id, String name) {
        assertSame(activity, a);
        calls.add("create " + id + " " + name);
        return new RecordingView(a, id, name);
      }
    });
    ComponentOptions options = new ComponentOptions();
    options.name = new StringProp("Gradient");
    options.componentId = new StringProp("bg1");
    controller.setComponent(options);

    assertEquals("Gradient", controller.getCurrentComponentName());
    // Will-appear produces both willStart and start; disappear produces stop, each with the
    // Background kind.
    controller.onViewWillAppear();
    controller.onViewDisappear();
    assertEquals(List.of("create bg1 Gradient", "willStart Background", "start Background", "stop Background"), calls);
  }
}
