// STAND-IN: React Native's Arguments.createMap() builds a WritableNativeMap, whose native library
// (reactnativejni) does not load on the JVM. This Robolectric shadow hands out React Native's own
// pure-Java JavaOnlyMap instead. Use it with
// @Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge").
package reactbridge;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Arguments.class)
public class ShadowArguments {
    /**
     * Only createMap is replaced; Arguments' other factories still run their own code.
     */
    @Implementation
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
