package util.range;

public abstract class ProgressionUtilKt {
  /**
   * Last value actually reached going from i toward i2 with step i3. An empty progression returns
   * i2, and a zero step throws. Example: 1 to 9 step 3 gives 9 - 2 = 7 (1, 4, 7). Working modulo
   * the step avoids computing i2 - i, which could overflow.
   */
  public static final int lastElementInt(int i, int i2, int i3) {
    if (i3 <= 0) {
      if (i3 >= 0) {
        throw new IllegalArgumentException("Step is zero.");
      }
      if (i > i2) {
        return i2 + modDifferenceInt(i, i2, -i3);
      }
    } else if (i < i2) {
      return i2 - modDifferenceInt(i2, i, i3);
    }
    return i2;
  }

  /**
   * Same rule as lastElementInt, applied to long values.
   */
  public static final long lastElementLong(long j, long j2, long j3) {
    if (j3 <= 0) {
      if (j3 >= 0) {
        throw new IllegalArgumentException("Step is zero.");
      }
      if (j > j2) {
        return j2 + modDifferenceLong(j, j2, -j3);
      }
    } else if (j < j2) {
      return j2 - modDifferenceLong(j2, j, j3);
    }
    return j2;
  }

  /**
   * Java's % keeps the sign of i, so a negative remainder is shifted into 0..i2-1 for a positive
   * i2.
   */
  private static final int positiveMod(int i, int i2) {
    int i3 = i % i2;
    return i3 >= 0 ? i3 : i3 + i2;
  }

  private static final int modDifferenceInt(int i, int i2, int i3) {
    return positiveMod(positiveMod(i, i3) - positiveMod(i2, i3), i3);
  }

  private static final long positiveModLong(long j, long j2) {
    long j3 = j % j2;
    return j3 >= 0 ? j3 : j3 + j2;
  }

  private static final long modDifferenceLong(long j, long j2, long j3) {
    return positiveModLong(positiveModLong(j, j3) - positiveModLong(j2, j3), j3);
  }
}
