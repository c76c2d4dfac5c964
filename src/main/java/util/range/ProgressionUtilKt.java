package util.range;

public abstract class ProgressionUtilKt {
  /**
   * Last value actually reached going from start toward end by step. An empty progression returns
   * end, and a zero step throws. Example: 1 to 9 step 3 gives 9 - 2 = 7 (1, 4, 7). Working modulo
   * the step avoids computing end - start, which could overflow.
   */
  public static final int lastElementInt(int start, int end, int step) {
    if (step <= 0) {
      if (step >= 0) {
        throw new IllegalArgumentException("Step is zero.");
      }
      if (start > end) {
        return end + modDifferenceInt(start, end, -step);
      }
    } else if (start < end) {
      return end - modDifferenceInt(end, start, step);
    }
    return end;
  }

  /**
   * Same rule as lastElementInt, applied to long values.
   */
  public static final long lastElementLong(long start, long end, long step) {
    if (step <= 0) {
      if (step >= 0) {
        throw new IllegalArgumentException("Step is zero.");
      }
      if (start > end) {
        return end + modDifferenceLong(start, end, -step);
      }
    } else if (start < end) {
      return end - modDifferenceLong(end, start, step);
    }
    return end;
  }

  /**
   * Java's % keeps the sign of a, so a negative remainder is shifted into 0..mod-1 for a positive
   * mod.
   */
  private static final int positiveMod(int a, int mod) {
    int remainder = a % mod;
    return remainder >= 0 ? remainder : remainder + mod;
  }

  private static final int modDifferenceInt(int a, int b, int mod) {
    return positiveMod(positiveMod(a, mod) - positiveMod(b, mod), mod);
  }

  private static final long positiveModLong(long a, long mod) {
    long remainder = a % mod;
    return remainder >= 0 ? remainder : remainder + mod;
  }

  private static final long modDifferenceLong(long a, long b, long mod) {
    return positiveModLong(positiveModLong(a, mod) - positiveModLong(b, mod), mod);
  }
}
