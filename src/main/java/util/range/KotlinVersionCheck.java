package util.range;

import kotlin.KotlinVersion;

import platform.DefaultPlatformFunctions;

public abstract class KotlinVersionCheck {
  public static final PlatformFunctions DEFAULT_SOURCE = new DefaultPlatformFunctions();

  /**
   * True when the running Kotlin runtime is at least the given major.minor.patch version.
   */
  public static final boolean isKotlinAtLeast(int m, int m2, int m3) {
    return KotlinVersion.CURRENT.isAtLeast(m, m2, m3);
  }
}
