/*
 * Plays each stage of area 0 in the running game, skips it to its boss, and checks the bosses'
 * attacks, phases, splits and deaths, then the result screen that follows. The tests share
 * GameScreen's static state (tick, enemies, bullets, effects, homingShots). Helpers therefore
 * pause the frame loop by clearing the current screen, change that state between frames, and hand
 * the game back to ScreenManager. waitAlive refills the turret's health on every poll, so a long
 * wait cannot end in a game over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import com.phoenix.phoenixdances.ScreenManager;

/**
 * Each stage's boss through the running game, and the result screen that follows it.
 */
public class BossTest {
  /**
   * JUnit builds a new test instance for each test, so each test starts from a score of zero.
   */
  private final ChoiceState player = new ChoiceState((byte) 0);

  @BeforeClass
  public static void startGame() {
    // Starts the game once for the class; every test then swaps screens within that one running
    // game.
    Emulator.start();
  }

  /** Stops the frame loop from running the stage, so that the test can act between frames. */
  private static void pause() {
    ScreenManager.setScreen(null);
    // The sleep allows for a frame that may still be running when the screen is cleared.
    Emulator.sleep(80);
  }

  /**
   * Returns the enemy of the given type at position skip among matches (counting from 0), or null
   * when there are fewer. skip is decremented only on a match, so other enemies do not count; for
   * example, skip 1 returns the second Hand in the list.
   */
  private static Object find(Class<?> type, int skip) {
    for (int i = 0; i < GameScreen.enemies.size(); i++) {
      if (type.isInstance(GameScreen.enemies.elementAt(i)) && skip-- == 0) {
        return GameScreen.enemies.elementAt(i);
      }
    }
    return null;
  }

  /** Lets every wave come at once, clears them away and waits for the stage's boss. */
  private static <T> T boss(GameScreen game, Class<T> type) {
    pause();
    // Moving tick far ahead lets one update release every wave of the stage at once. Clearing the
    // list then removes them, so the only match found afterwards is the boss that the running
    // stage spawns next.
    GameScreen.tick = 100000;
    game.update();
    GameScreen.enemies.removeAllElements();
    ScreenManager.setScreen(game);
    Emulator.waitFor(() -> find(type, 0) != null, 3000);
    return type.cast(find(type, 0));
  }

  /** Deals damage between two frames, as a hit does, and lets the stage run on. */
  private static void hit(GameScreen game, Actor target, int damage) {
    pause();
    // The damage lands between frames rather than during one that may be updating the same actor.
    target.damage(damage);
    ScreenManager.setScreen(game);
  }

  /** Waits for the condition while keeping the player alive. */
  private static void waitAlive(GameScreen game, Emulator.Condition condition, long millis) {
    Emulator.waitFor(() -> {
      // Health is reset to 100 on each poll, every 20 ms, so enemy fire cannot kill the turret and
      // switch to the game-over screen during the wait.
      game.turret.setHealth(100);
      return condition.holds();
    }, millis);
  }

  @Test
  public void composerFiresTakesShotsAndItsDeathLeadsToTheResultAndTheNextStage() {
    GameScreen game = Emulator.play(0, 0, player);
    Composer composer = boss(game, Composer.class);
    // Waits for the composer's volley to put at least 24 bullets on screen.
    waitAlive(game, () -> GameScreen.bullets.size() >= 24, 3000);
    // Fire is held down rather than pressed, so the turret keeps shooting through both of the
    // waits below.
    Emulator.display().keyPressed(Emulator.FIRE);
    waitAlive(game, () -> composer.getHealth() < 8000, 15000);
    // With health at 1, the next player shot kills it without playing out the rest of the fight.
    composer.health = 1;
    waitAlive(game, composer::isDead, 15000);
    Emulator.display().keyReleased(Emulator.FIRE);
    // Checked straight after death, while the explosion's shake groups are still queued; by the
    // time the result screen shows, they have been cleared.
    assertFalse("its explosions shake the frame", game.shakeGroups.isEmpty());
    assertTrue(player.getScore() >= 110);
    Emulator.waitFor(() -> Emulator.screen() instanceof ResultScreen, 5000);
    assertTrue(game.shakeGroups.isEmpty());
    // The first Fire on the result screen does not leave it; the second opens the next stage,
    // level 1.
    Emulator.press(Emulator.FIRE);
    assertTrue(Emulator.screen() instanceof ResultScreen);
    Emulator.press(Emulator.FIRE);
    Emulator.waitFor(() -> Emulator.screen() instanceof GameScreen, 3000);
    assertEquals(1, GameScreen.level);
  }

  @Test
  public void composersHomingMissileRisesThenBurstsIntoARingAndIsGone() {
    GameScreen game = Emulator.play(0, 0, player);
    Composer composer = boss(game, Composer.class);
    pause();
    // Both lists are emptied, so the counts checked afterwards come only from the missile's burst.
    GameScreen.bullets.removeAllElements();
    GameScreen.effects.removeAllElements();
    HomingMissile missile = new HomingMissile(composer, GameUtil.loadImage("/take.png"), composer.getX(),
        composer.getY() + 30, composer.getX() - 12, (byte) 1);
    GameScreen.bullets.addElement(missile);
    // The missile is stepped by hand up to 200 times, 25 ms apart. Before each update,
    // currentIndex is pointed at the missile's slot in bullets, and the loop stops as soon as the
    // missile leaves the list.
    for (int i = 0; i < 200 && GameScreen.bullets.contains(missile); i++) {
      GameScreen.currentIndex = GameScreen.bullets.indexOf(missile);
      missile.update();
      Emulator.sleep(25);
    }
    assertFalse("the spent missile is removed", GameScreen.bullets.contains(missile));
    // The burst leaves a ring of 12 bullets and a single effect.
    assertEquals(12, GameScreen.bullets.size());
    assertEquals(1, GameScreen.effects.size());
    // The burst must happen lower than 30 pixels above mid-screen: >> 1 halves the height, so 640
    // gives 320 and a bound of 290.
    assertTrue(missile.y > (GameConfig.screenHeight >> 1) - 30);
  }

  @Test
  public void fiendBossRunsItsThreeStatesAndReplacesAHandThatIsShotDown() {
    GameScreen game = Emulator.play(0, 1, player);
    FiendBoss fiend = boss(game, FiendBoss.class);
    waitAlive(game, () -> !GameScreen.bullets.isEmpty(), 3000);
    // The third bounds entry is 140 in the first state.
    assertEquals(140, fiend.getBounds()[2]);
    // A hit of 3001 moves the fiend out of its first state: the third bounds entry drops to 37,
    // and two Hands appear (find with skip 1 looks for the second).
    hit(game, fiend, 3001);
    waitAlive(game, () -> find(Hand.class, 1) != null, 3000);
    assertEquals(37, fiend.getBounds()[2]);
    Hand hand = (Hand) find(Hand.class, 0);
    // The Hand is killed while the stage is paused. Once the stage runs again, the fiend must have
    // put a new Hand in its place, so neither of the two found afterwards is the old one.
    pause();
    hand.damage(1000);
    assertTrue(hand.isDead());
    ScreenManager.setScreen(game);
    waitAlive(game, () -> find(Hand.class, 1) != null, 3000);
    assertNotSame(hand, find(Hand.class, 0));
    assertNotSame(hand, find(Hand.class, 1));
    pause();
    // A further 4000, 7001 in all, moves the fiend to its third state, in which the fourth bounds
    // entry reads 48.
    fiend.damage(4000);
    assertEquals(48, fiend.getBounds()[3]);
    GameScreen.bullets.removeAllElements();
    // With the frame loop stopped, the fiend is updated by hand and bullets are cleared before
    // each update. The loop therefore ends at the first single update that fires 24 or more
    // bullets, the head's ring, or else after 100 tries.
    for (int i = 0; i < 100 && GameScreen.bullets.size() < 24; i++) {
      GameScreen.bullets.removeAllElements();
      fiend.update();
      Emulator.sleep(25);
    }
    assertTrue("the head's ring starts at its centre",
        Math.abs(((Bullet) GameScreen.bullets.elementAt(0)).posX - fiend.getCenterX()) <= 3);
    // 3000 more damage, 10001 in all, finishes the fiend, and resuming the stage leads to the
    // result screen.
    fiend.damage(3000);
    ScreenManager.setScreen(game);
    Emulator.waitFor(() -> Emulator.screen() instanceof ResultScreen, 5000);
  }

  @Test
  public void shooterEnemySplitsIntoARingOfThreeThatEndsTheStageWhenAllAreDead() {
    GameScreen game = Emulator.play(0, 2, player);
    ShooterEnemy shooter = boss(game, ShooterEnemy.class);
    waitAlive(game, () -> !GameScreen.bullets.isEmpty(), 3000);
    pause();
    // 901 and then 1200, 2101 in all, take the shooter past both damage thresholds in two steps.
    // It leaves the enemy list, and three Boss pieces with an OrbitRing take its place.
    shooter.damage(901);
    shooter.damage(1200);
    assertFalse(GameScreen.enemies.contains(shooter));
    // find with skip 0, 1 and 2 takes the first three Boss instances; a non-null pieces[2] shows
    // that all three exist.
    Boss[] pieces = {(Boss) find(Boss.class, 0), (Boss) find(Boss.class, 1), (Boss) find(Boss.class, 2)};
    OrbitRing ring = (OrbitRing) find(OrbitRing.class, 0);
    assertTrue(ring != null && pieces[2] != null);
    // With two of the three pieces dead, the ring must still be alive and the stage still running
    // after 1.5 s of play.
    pieces[0].damage(1000);
    pieces[1].damage(1000);
    ScreenManager.setScreen(game);
    Emulator.sleep(1500);
    assertFalse(ring.isDead());
    assertTrue(Emulator.screen() instanceof GameScreen);
    pause();
    // Killing the last piece ends the stage and takes the ring down with it.
    pieces[2].damage(1000);
    ScreenManager.setScreen(game);
    Emulator.waitFor(() -> Emulator.screen() instanceof ResultScreen, 5000);
    assertTrue(ring.isDead());
  }

  @Test
  public void aShooterEnemyHitPastBothThresholdsAtOnceStillSplits() {
    GameScreen game = Emulator.play(0, 2, player);
    pause();
    // Runs twice, with 2500 and then 3500. Each is a single hit past both thresholds on a fresh
    // ShooterEnemy that is alone in the list.
    for (int damage = 2500; damage <= 3500; damage += 1000) {
      ShooterEnemy shooter = new ShooterEnemy(game);
      // The list is cleared, so the finds below see only the pieces of this split.
      GameScreen.enemies.removeAllElements();
      GameScreen.enemies.addElement(shooter);
      shooter.damage(damage);
      assertFalse(GameScreen.enemies.contains(shooter));
      assertTrue(find(OrbitRing.class, 0) != null && find(Boss.class, 2) != null);
    }
  }

  @Test
  public void aGhostBossHomingShotRisesThenFliesFromTheTopAtThePlayer() {
    GameScreen game = Emulator.play(0, 0, player);
    pause();
    GameScreen.homingShots.removeAllElements();
    // The shot's GhostBoss owner is built but never added to enemies, and this shot is the only
    // entry in homingShots.
    HomingShot shot = new HomingShot(GameUtil.loadImage("/ufo.png"), new GhostBoss(game), 20, 300, 20);
    GameScreen.homingShots.addElement(shot);
    ScreenManager.setScreen(game);
    // The wait ends either when the shot becomes active or when it leaves the list; only the
    // active case passes, which the assertion reads as a hit on the player.
    waitAlive(game, () -> shot.isActive() || !GameScreen.homingShots.contains(shot), 10000);
    assertTrue("it hits the player", shot.isActive());
  }

  @Test
  public void ballSequencerSlidesInItsThreeBossesAndTheLastStageEndsTheGame() {
    // Stage 3 is the area's last, so its end leads to game over rather than a next stage.
    GameScreen game = Emulator.play(0, 3, player);
    BallSequencer sequencer = boss(game, BallSequencer.class);
    PathEnemy path = (PathEnemy) find(PathEnemy.class, 0);
    // The sequencer's first boss is still active, sliding in, as soon as the boss is found. A
    // second later it is still sliding and no bullets exist, so it holds fire during the slide.
    assertTrue("slid in by the sequencer", path.active);
    Emulator.sleep(1000);
    assertTrue("it does not fire while sliding in", path.active && GameScreen.bullets.isEmpty());
    // active clears when the slide ends, and only then is the boss hit.
    Emulator.waitFor(() -> !path.active, 10000);
    // 10000 damage kills it, and the sequencer then slides in a GhostBoss.
    hit(game, path, 10000);
    waitAlive(game, () -> find(GhostBoss.class, 0) != null, 3000);
    GhostBoss ghost = (GhostBoss) find(GhostBoss.class, 0);
    waitAlive(game, () -> !ghost.active, 10000);
    // 2000 damage leaves the ghost alive, and the wait shows it still sends homing shots before
    // 10000 more kills it.
    hit(game, ghost, 2000);
    waitAlive(game, () -> !GameScreen.homingShots.isEmpty(), 8000);
    hit(game, ghost, 10000);
    waitAlive(game, () -> find(ShooterEnemy.class, 0) != null, 3000);
    ShooterEnemy shooter = (ShooterEnemy) find(ShooterEnemy.class, 0);
    waitAlive(game, () -> !shooter.active, 12000);
    pause();
    // 1501 and then 2000 split the shooter. The loop then kills the three Boss pieces one by one,
    // each time the first Boss still listed, with 5000 damage each.
    shooter.damage(1501);
    shooter.damage(2000);
    for (int i = 0; i < 3; i++) {
      ((Boss) find(Boss.class, 0)).damage(5000);
    }
    // The sequencer does not die while the stage is paused; it dies only once the stage runs
    // again.
    assertFalse(sequencer.isDead());
    ScreenManager.setScreen(game);
    waitAlive(game, sequencer::isDead, 8000);
    Emulator.waitFor(() -> Emulator.screen() instanceof ResultScreen, 5000);
    // Two Fire presses leave the result screen, which after the last stage leads to GameOverScene.
    Emulator.press(Emulator.FIRE);
    Emulator.press(Emulator.FIRE);
    Emulator.waitFor(() -> Emulator.screen() instanceof GameOverScene, 3000);
  }

  @Test
  public void theResultGradesTheStageAtStrictThresholds() throws Exception {
    ResultScreen result = new ResultScreen();
    // gradeText is private, so it is read by reflection.
    Field grade = ResultScreen.class.getDeclaredField("gradeText");
    grade.setAccessible(true);
    // Four inputs pinned to the grades B, S, SS and D. The S and SS rows differ only in the fourth
    // argument, 0 against 1, so a single unit there crosses a threshold.
    result.setResult(100, 3, 2, 50);
    assertEquals("B", grade.get(result).toString());
    result.setResult(100, 28, 0, 0);
    assertEquals("S", grade.get(result).toString());
    result.setResult(100, 28, 0, 1);
    assertEquals("SS", grade.get(result).toString());
    result.setResult(-50, 8, 0, 0);
    assertEquals("D", grade.get(result).toString());
  }
}
