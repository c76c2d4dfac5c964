/*
 * Exercises the prop value wrappers: reading a value and falling back when it is absent,
 * invalidation, the three-state boolean queries, colour transparency and formatting, dp-to-pixel
 * conversion, and light/dark pairs. It also covers colour parsing through React Native. The
 * qualifier-bound test shows that dimensions and pairs follow the configured density and night
 * mode.
 */
package app.props.values;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.graphics.Color;

import app.core.ColorPropContext;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PropValuesTest {
  @Test public void valueApi() {
    StringProp text = new StringProp("abc");
    assertEquals("abc", text.getValue());
    assertEquals(3, text.getLength());
    // After invalidate the prop has no value, so getValue throws, valueOr gives the fallback and
    // toString prints "No Value".
    text.invalidate();
    assertFalse(text.hasValue());
    assertEquals("x", text.valueOr("x"));
    assertEquals("No Value", text.toString());
    assertThrows(RuntimeException.class, text::getValue);
    // sameValue compares the held values, not the instances.
    assertTrue(text.sameValue(new StringProp("abc")));
    assertFalse(new IntProp(1).sameValue(new IntProp(2)));

    // Every empty or null variant, of any value type, reports no value and returns the fallback
    // from valueOr.
    for (Prop absent : new Prop[] {new EmptyStringProp(), new ZeroIntProp(), new ZeroDoubleProp(), new ZeroFloatProp(),
        new ZeroDimensionProp(), new NullBooleanProp(), new NullColorProp(), new FloatProp(null)}) {
      assertFalse(absent.hasValue());
      assertEquals("default", absent.valueOr("default"));
    }
    assertEquals(7, new IntProp(7).getValue());
    assertEquals(0.5, new DoubleProp(0.5).getValue());
    assertEquals(1.5f, new FloatProp(1.5f).getValue());

    BooleanProp no = new BooleanProp(false);
    assertTrue(no.isFalse() && no.isNotTrue() && !no.isTrue() && !no.isNotFalse());
    BooleanProp unset = new NullBooleanProp();
    // An unset boolean is neither true nor false, so both negated queries hold.
    assertTrue(!unset.isFalse() && unset.isNotTrue() && !unset.isTrue() && unset.isNotFalse());

    // The alpha byte is left out of the printed colour, yet 0x80 alpha still counts as visible;
    // only alpha 0 is transparent.
    assertEquals("#FF0000", new ColorProp(0x80FF0000).toString());
    assertFalse(new ColorProp(0x80FF0000).isTransparent());
    assertTrue(new ColorProp(0x00FFFFFF).isTransparent());
    NoColorProp noColor = new NoColorProp();
    // NoColorProp holds a value that is not a usable colour.
    assertTrue(noColor.hasValue());
    assertFalse(noColor.isValid());

    float density = Resources.getSystem().getDisplayMetrics().density;
    // Dimensions are dp, converted to pixels as round(dp × density).
    assertEquals(Math.round(10 * density), ((Integer) new DimensionProp(10).getValue()).intValue());

    // By default the pair yields its first colour; under night mode the test below gets the
    // second.
    assertEquals(Color.RED, new DualProp(new ColorProp(Color.RED), new ColorProp(Color.BLUE)).get());
    assertFalse(new NullPairProp().hasValue());
  }

  @Config(qualifiers = "night-xhdpi")
  @Test public void dimensionAndDualColorFollowDevice() {
    // xhdpi means density 2, so 10 dp becomes 20 px.
    assertEquals(20, ((Integer) new DimensionProp(10).getValue()).intValue());
    assertEquals(Color.BLUE, new DualProp(new ColorProp(Color.RED), new ColorProp(Color.BLUE)).get());
  }

  @Test public void platformColorIsResolvedThroughReactNative() {
    // ColorPropParser resolves resource paths through this static context, so it is set first.
    ColorPropContext.context = RuntimeEnvironment.getApplication();
    Integer color = ColorPropParser.parseColor(JavaOnlyMap.of("resource_paths", JavaOnlyArray.of("@android:color/holo_red_dark")));
    assertEquals(0xffcc0000, color.intValue());
  }
}
