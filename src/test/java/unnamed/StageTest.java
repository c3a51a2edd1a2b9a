/*
 * Plays stage screens of the running game and checks the player's movement and shots, enemy
 * bullets, items, bombs, the player's death, the zero-health rule for actors, and MergeSort's
 * ordering of bosses. Most tests open a stage through Emulator.play, which returns once the intro
 * has passed. They then add enemies, bullets or items to GameScreen's static lists while the stage
 * runs, and wait for the effect.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.phoenix.phoenixdances.ScreenManager;

/**
 * A stage played through the running game: loading, the player, waves, hits, items, bombs, death.
 */
public class StageTest {
  private final ChoiceState player = new ChoiceState((byte) 0);

  @BeforeClass
  public static void startGame() {
    Emulator.start();
  }

  @Test
  public void aStageLoadsShowsItsIntroThenSpawnsItsWaves() {
    // GameScreen.level is static and is set as soon as the screen is built, before it runs.
    GameScreen game = new GameScreen(0, 2);
    assertEquals(2, GameScreen.level);
    ScreenManager.setScreen(game);
    Emulator.waitFor(() -> game.getState() == 1, 5000);
    // Half a second into state 1 the tick is still 0, because the intro holds the stage; waves
    // appear only once the tick runs past 60.
    Emulator.sleep(500);
    assertEquals("the intro holds the stage", 0, GameScreen.tick);
    Emulator.waitFor(() -> GameScreen.tick > 60, 15000);
    assertFalse(GameScreen.enemies.isEmpty());
    // The stage copies the ship's position into Entity's static fields.
    assertEquals(game.playerX, Entity.playerX);
    assertEquals(game.playerY, Entity.playerY);
  }

  @Test
  public void thePlayerMovesAndItsShotsKillAnEnemyForItsPoints() {
    GameScreen game = Emulator.play(0, 0, player);
    int startX = game.playerX;
    // Right is held for 300 ms, long enough for several frames to move the ship.
    Emulator.hold(Emulator.RIGHT, 300);
    assertTrue(game.playerX > startX);

    // The bat is placed 20 pixels right of the ship's x, at y 200, where the held Fire can reach
    // it.
    Bat bat = new Bat(game.playerX + 20, 200, 1, 1);
    GameScreen.enemies.addElement(bat);
    Emulator.display().keyPressed(Emulator.FIRE);
    Emulator.waitFor(bat::isDead, 5000);
    Emulator.display().keyReleased(Emulator.FIRE);
    assertFalse(GameScreen.enemies.contains(bat));
    assertTrue(player.getScore() >= bat.getScoreValue());
    assertFalse(GameScreen.scores.isEmpty());
  }

  @Test
  public void aBatsAimedBulletFliesAtThePlayerAndHurtsIt() {
    GameScreen game = Emulator.play(0, 0, player);
    // The bat is 150 pixels to the right and high up, so its shot aimed at the player moves left
    // and down: over 200 ms, x falls and y grows.
    GameScreen.enemies.addElement(new Bat(game.playerX + 150, 150, 1, 1));
    Emulator.waitFor(() -> !GameScreen.bullets.isEmpty(), 1000);
    Bullet bullet = (Bullet) GameScreen.bullets.elementAt(0);
    int x = bullet.posX;
    int y = bullet.posY;
    Emulator.sleep(200);
    assertTrue(bullet.posX < x && bullet.posY > y);
    Emulator.waitFor(() -> !GameScreen.bullets.contains(bullet), 6000);
    // A hit costs at least 5 health but leaves the shot level at 3 and the turret still able to
    // fire.
    assertTrue(game.turret.getHealth() <= 95);
    assertEquals("a hit leaves the shot level", 3, game.turret.getLevel());
    assertTrue(game.turret.canFire());
  }

  @Test
  public void anItemThatReachesThePlayerApplies() {
    GameScreen game = Emulator.play(0, 0, player);
    // Up and Left are held until the ship rests at (0, 0), the top-left corner.
    Emulator.display().keyPressed(Emulator.UP);
    Emulator.display().keyPressed(Emulator.LEFT);
    Emulator.waitFor(() -> game.playerX == 0 && game.playerY == 0, 8000);
    Emulator.display().keyReleased(Emulator.UP);
    Emulator.display().keyReleased(Emulator.LEFT);
    // A bomb item that starts within the ship's reach at the top-left corner.
    BouncingEnemy item;
    // Items are built again until collides(0, 0, 14, 1) holds, so the item starts touching the
    // ship.
    do {
      item = new BouncingEnemy((byte) 1);
    } while (!item.collides(0, 0, 14, 1));
    int bombs = game.turret.getStock();
    game.items.addElement(item);
    Emulator.waitFor(() -> game.items.isEmpty(), 3000);
    // Picking the item up adds one bomb to the stock.
    assertEquals(bombs + 1, game.turret.getStock());
  }

  @Test
  public void aBombHurtsTheEnemiesItReaches() {
    GameScreen game = Emulator.play(0, 0, player);
    Behemoth behemoth = new Behemoth(180, 300, 1);
    GameScreen.enemies.addElement(behemoth);
    // The left soft key drops a bomb; the Behemoth at (180, 300) must lose health, and the stock
    // drops to 2.
    Emulator.press(Emulator.LEFT_SOFT);
    Emulator.waitFor(() -> behemoth.getHealth() < 300, 3000);
    assertEquals(2, game.turret.getStock());
  }

  @Test
  public void theLaserBombHurtsAnEnemyOverTheShipsCentreLine() {
    // Area 1 with ChoiceState 1 has a laser bomb; the bat sits 30 pixels right of the ship's x,
    // over its centre line.
    GameScreen game = Emulator.play(1, 0, new ChoiceState((byte) 1));
    Bat bat = new Bat(game.playerX + 30, 200, 1, 1);
    GameScreen.enemies.addElement(bat);
    Emulator.press(Emulator.LEFT_SOFT);
    Emulator.waitFor(() -> bat.getHealth() < bat.getMaxHealth(), 3000);
  }

  @Test
  public void thePlayersDeathEndsTheGameAsLost() {
    GameScreen game = Emulator.play(0, 0, player);
    Bullet bullet = new Bullet(game.playerX + 16, game.playerY - 60, 90, 4);
    // 120 damage is more than the turret's 100 health cap, so a single hit kills the ship.
    bullet.damage = 120;
    GameScreen.bullets.addElement(bullet);
    Emulator.waitFor(() -> Emulator.screen() instanceof GameOverScene, 3000);
    assertTrue(game.turret.isDead());
  }

  @Test
  public void anActorSurvivesExactlyZeroHealthAndDiesBelowIt() {
    // With no screen running, nothing else touches the bat while it is damaged directly.
    ScreenManager.setScreen(null);
    Bat bat = new Bat(100, 100, 1, 1);
    // With max health 20, a hit of 20 leaves exactly 0, and the bat lives and stays listed; one
    // more point kills it and removes it from enemies.
    bat.setMaxHealth(20);
    GameScreen.enemies.addElement(bat);
    bat.damage(20);
    assertFalse(bat.isDead());
    assertTrue(GameScreen.enemies.contains(bat));
    bat.damage(1);
    assertTrue(bat.isDead());
    assertFalse(GameScreen.enemies.contains(bat));
  }

  @Test
  public void mergeSortOrdersBossesByY() {
    Image image = Image.createImage(10, 10);
    int[] ys = {50, -3, 7, 7, 200, 0, 99, 12, -40, 5, 61};
    Boss[] bosses = new Boss[ys.length];
    for (int i = 0; i < ys.length; i++) {
      bosses[i] = new Boss(null, image, 100, 0);
      // Each boss's x is its index, so the x order shows which of two equal ys came first.
      bosses[i].setPosition(i, ys[i]);
    }
    MergeSort.sort(bosses);
    int[] sorted = {-40, -3, 0, 5, 7, 7, 12, 50, 61, 99, 200};
    for (int i = 0; i < sorted.length; i++) {
      assertEquals(sorted[i], bosses[i].getY());
    }
    // Equal keys keep their order.
    assertTrue(bosses[4].getX() < bosses[5].getX());
  }
}
