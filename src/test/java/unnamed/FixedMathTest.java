/*
 * Checks FixedMath's sine and cosine, which take whole degrees, including negative angles and
 * angles past 360, and return values scaled by 16384. Also checks its integer square root, which
 * floors non-squares and gives 0 for negatives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedMathTest {
  @Test
  public void sinAndCosAreScaledBy2To14ForAnyAngle() {
    assertEquals(0, FixedMath.sin(0));
    assertEquals(16384, FixedMath.sin(90));
    assertEquals(-16384, FixedMath.sin(270));
    assertEquals(-16384, FixedMath.sin(-90));
    assertEquals(16384, FixedMath.sin(90 + 360 * 5));
    assertEquals(8192, FixedMath.sin(30));
    assertEquals(16384, FixedMath.cos(0));
    assertEquals(-16384, FixedMath.cos(180));
    assertEquals(-16384, FixedMath.cos(-180));
    assertEquals(FixedMath.sin(240 + 90), FixedMath.cos(240 + 720));
  }

  @Test
  public void sqrtIsTheIntegerRoot() {
    assertEquals(0, FixedMath.sqrt(0));
    assertEquals(0, FixedMath.sqrt(-4));
    assertEquals(50, FixedMath.sqrt(2500));
    assertEquals(49, FixedMath.sqrt(2499));
    // 46340 is the floor of the root of 2147483647, since 46341 squared is 2147488281, which is
    // past it.
    assertEquals(46340, FixedMath.sqrt(Integer.MAX_VALUE));
  }
}
