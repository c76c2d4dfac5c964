/*
 * Tests the FabMenu and FabButton widgets inside a Robolectric activity. The first test covers
 * three things: the menu's action list, collapse on scroll through a ScrollEventListener wrapped
 * around a plain view, and opening and closing by clicking the menu's own FloatingActionButton
 * child, which menuButton finds. The second test writes a small PNG to a temp file and loads it
 * with a two-colour prop. It then polls until the icon arrives, checks the icon's tint, and checks
 * hide and show.
 */
package app.fab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import app.options.ScrollEventListener;
import app.props.values.ColorProp;
import app.props.values.DualProp;
import com.github.clans.fab.FloatingActionButton;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FabTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Test public void menuHoldsActionsCollapsesWithScrollAndToggles() {
    FabMenu menu = new FabMenu(activity, "menu");
    menu.getActions().add(new FabButton(activity, "share"));
    menu.getActions().add(new FabButton(activity, "share"));
    menu.getActions().add(new FabButton(activity, "edit"));
    // Three adds leave two actions, because the second add uses a name, share, that is already
    // present; buttons with different names are unequal.
    assertEquals(2, menu.getActions().size());
    assertNotEquals(new FabButton(activity, "share"), new FabButton(activity, "edit"));

    View content = new View(activity);
    menu.enableCollapse(new ScrollEventListener(content));
    // Scrolling down to 100 hides the menu and scrolling back up to 40 shows it again; after
    // disableCollapse, even a scroll to 200 leaves it shown.
    content.scrollTo(0, 100);
    assertTrue(menu.isMenuHidden());
    content.scrollTo(0, 40);
    assertFalse(menu.isMenuHidden());
    menu.disableCollapse();
    content.scrollTo(0, 200);
    assertFalse(menu.isMenuHidden());

    menuButton(menu).performClick();
    // Idling the main looper runs the work the click posted before isOpened is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(menu.isOpened());
    menuButton(menu).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(menu.isOpened());
  }

  @Test public void buttonLoadsTintedIconAndHides() throws Exception {
    File file = File.createTempFile("icon", ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Drawable[] icon = new Drawable[1];
    // The anonymous subclass records the drawable passed to setImageDrawable, so the test can tell
    // when the loaded icon has been applied.
    FabButton button = new FabButton(activity, "fab") {
      @Override public void setImageDrawable(Drawable drawable) {
        icon[0] = drawable;
        super.setImageDrawable(drawable);
      }
    };
    button.loadImage(file.getPath(), new DualProp(new ColorProp(Color.RED), new ColorProp(Color.BLUE)));
    // The drawable arrives asynchronously, so the test polls up to 500 rounds of a 10 ms sleep and
    // a looper idle, about 5 s, and stops as soon as the icon is set.
    for (int i = 0; i < 500 && icon[0] == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNotNull(icon[0]);
    // Only the DualProp's first colour, red, is expected, applied as an SRC_IN filter.
    assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), icon[0].getColorFilter());

    button.hide();
    assertTrue(button.isHidden());
    button.show();
    assertFalse(button.isHidden());
  }

  /**
   * Returns the first FloatingActionButton among the menu's direct children, the button whose
   * clicks toggle the menu, and fails the test if there is none.
   */
  private static View menuButton(FabMenu menu) {
    for (int i = 0; i < menu.getChildCount(); i++) {
      if (menu.getChildAt(i) instanceof FloatingActionButton) return menu.getChildAt(i);
    }
    throw new AssertionError("no menu button");
  }
}
