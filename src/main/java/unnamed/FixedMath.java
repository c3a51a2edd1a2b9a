package unnamed;

/**
 * Integer trigonometry in degrees, scaled by 2^14, and an integer square root.
 */
public final class FixedMath {
  /**
   * Sine of each whole degree times 16384, rounded half up: SIN[30] is 8192 and SIN[90] is 16384.
   */
  private static final int[] SIN = new int[360];

  static {
    for (int i = 0; i < 360; i++) {
      SIN[i] = (int) Math.floor(Math.sin(Math.toRadians(i)) * 16384 + 0.5);
    }
  }

  public static int sin(int deg) {
    deg %= 360;
    return SIN[deg < 0 ? deg + 360 : deg];
  }

  public static int cos(int deg) {
    return sin(deg % 360 + 90);
  }

  /** The largest r with r * r <= n; 0 for n <= 0. */
  public static int sqrt(int n) {
    if (n <= 0) {
      return 0;
    }
    int r = (int) Math.sqrt(n);
    // Long products keep r * r from overflowing near the int limit.
    while ((long) r * r > n) {
      r--;
    }
    while ((long) (r + 1) * (r + 1) <= n) {
      r++;
    }
    return r;
  }
}
