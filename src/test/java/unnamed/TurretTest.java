/*
 * Checks a standalone Turret's limits without the running game. Out-of-range stock is ignored,
 * level stays between 0 and 9, health caps at 100 and charge caps at its maximum. tryTick paces
 * fire by GameScreen.tick. Each test gets a new turret.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The limits of the player's turret: stock, level, health, charge and the fire pace.
 */
public class TurretTest {
  private final Turret turret = new Turret(100, 100, (byte) 0);

  @Test
  public void stockLevelHealthAndChargeStayWithinTheirLimits() {
    // 10 and -1 are both rejected, so the starting stock of 3 remains.
    turret.setStock(10);
    turret.setStock(-1);
    assertEquals(3, turret.getStock());
    turret.setStock(9);
    assertEquals(9, turret.getStock());
    for (int i = 0; i < 12; i++) {
      turret.raiseLevel();
    }
    assertEquals(9, turret.getLevel());
    for (int i = 0; i < 12; i++) {
      turret.lowerLevel();
    }
    assertEquals(0, turret.getLevel());
    turret.setHealth(500);
    assertEquals(100, turret.getHealth());
    for (int i = 0; i < 1000; i++) {
      turret.chargeUp();
    }
    assertEquals(turret.getMaxCharge(), turret.getCharge());
    turret.resetCharge();
    assertEquals(0, turret.getCharge());
  }

  @Test
  public void exactlyZeroHealthIsAliveAndBelowIsDead() {
    turret.applyDamage(100);
    assertEquals(0, turret.getHealth());
    assertFalse(turret.isDead());
    turret.applyDamage(1);
    assertTrue(turret.isDead());
  }

  @Test
  public void firingNeedsALevelAboveZeroUnlessAmmoIsInfiniteAndComesEveryFourthTick() {
    // The turret can fire at first, and three lowerings stop it, so it starts at level 3;
    // infiniteAmmo overrides that.
    assertTrue(turret.canFire());
    for (int i = 0; i < 3; i++) {
      turret.lowerLevel();
    }
    assertFalse(turret.canFire());
    GameScreen.infiniteAmmo = true;
    assertTrue(turret.canFire());
    // infiniteAmmo is static, so it is switched back off for later tests.
    GameScreen.infiniteAmmo = false;

    // At tick 10 the first try fires, and a second try in the same tick does not. 13 is too soon,
    // while 14, four ticks after 10, fires again.
    GameScreen.tick = 10;
    assertTrue(turret.tryTick());
    assertFalse(turret.tryTick());
    GameScreen.tick = 13;
    assertFalse(turret.tryTick());
    GameScreen.tick = 14;
    assertTrue(turret.tryTick());
  }
}
