package unnamed;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.phoenix.phoenixdances.GameElement;
import com.phoenix.phoenixdances.ScreenManager;

/**
 * Starts the game in-process in headless MicroEmulator and presses its keys as a user would.
 */
final class Emulator {
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

  interface Condition {
    boolean holds();
  }

  /** Starts the MIDlet and waits for its first screen. */
  static void start() {
    // Record stores are kept in memory. The 360 by 640 device size is the screen size MenuFlowTest
    // checks and reads pixels from.
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "360", "640",
        "com.phoenix.phoenixdances.GameMIDlet"});
    waitFor(() -> ScreenManager.current instanceof MusicPromptScreen, 10000);
  }

  static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  /** Presses and releases a key, holding it long enough for a few frames to see it. */
  static void press(int key) {
    hold(key, 120);
  }

  static void hold(int key, long millis) {
    display().keyPressed(key);
    sleep(millis);
    display().keyReleased(key);
    // The pause after release lets a frame see the key up before the next press.
    sleep(60);
  }

  /** Opens a stage and waits until its intro has scrolled away and it plays. */
  static GameScreen play(int area, int stage, ChoiceState player) {
    // Clearing the screen first stops the previous stage's frames before the new GameScreen is
    // built.
    ScreenManager.setScreen(null);
    sleep(60);
    GameScreen game = new GameScreen((byte) area, stage, player);
    ScreenManager.setScreen(game);
    // During the intro the tick stays at 0, so a tick past 3 means the stage is playing.
    waitFor(() -> game.getState() == 1 && GameScreen.tick > 3, 15000);
    return game;
  }

  static GameElement screen() {
    return ScreenManager.current;
  }

  /**
   * Polls every 20 ms. Once millis have passed, it throws an AssertionError naming the current
   * screen.
   */
  static void waitFor(Condition condition, long millis) {
    long end = System.currentTimeMillis() + millis;
    while (!condition.holds()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out; screen is " + ScreenManager.current);
      }
      sleep(20);
    }
  }

  static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      // Wrapped so that callers need no throws clause.
      throw new AssertionError(e);
    }
  }
}
