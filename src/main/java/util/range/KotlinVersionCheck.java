/*
 * Exposes a shared JDK 8 Kotlin platform-implementations instance and a check of whether the
 * running Kotlin version is at least a given major.minor.patch.
 */
package util.range;

import kotlin.KotlinVersion;
import kotlin.internal.PlatformImplementations;
import kotlin.internal.jdk8.JDK8PlatformImplementations;

public abstract class KotlinVersionCheck {
  public static final PlatformImplementations PLATFORM_IMPLEMENTATIONS = new JDK8PlatformImplementations();

  public static final boolean isKotlinAtLeast(int major, int minor, int patch) {
    return KotlinVersion.CURRENT.isAtLeast(major, minor, patch);
  }
}
