/*
 * Builds a StackLayout on a Robolectric activity and checks that it keeps its stack id and puts a
 * TopBarView first, sized to DimensionUtil's top-bar height with a ScrollDIsabledBehavior. It then
 * shows that canPop stays false until a ComponentLayout child holds a view of its own.
 */
package navigation.stack;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.screen.TopBarFactory;
import app.utils.DimensionUtil;
import com.reactnativenavigation.views.stack.topbar.ScrollDIsabledBehavior;
import content.TopBarView;
import layout.ComponentLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StackLayoutTest {
  @Test public void holdsTopBarAndContentAndTellsWhetherItCanPop() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    StackLayout stack = new StackLayout(activity, new TopBarFactory(), "stack1");
    assertEquals("stack1", stack.getStackId());
    assertTrue(stack.getChildAt(0) instanceof TopBarView);
    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) stack.getChildAt(0).getLayoutParams();
    assertEquals(DimensionUtil.getTopBarHeight(activity), params.height);
    assertTrue(params.getBehavior() instanceof ScrollDIsabledBehavior);
    // A stack that holds only its top bar cannot pop.
    assertFalse(stack.canPop());

    ComponentLayout content = new ComponentLayout(activity);
    stack.addView(content);
    // Adding an empty ComponentLayout is not enough. The next assertions show that canPop turns
    // true only once that layout has a child.
    assertFalse(stack.canPop());
    content.addView(new View(activity));
    assertTrue(stack.canPop());
  }
}
