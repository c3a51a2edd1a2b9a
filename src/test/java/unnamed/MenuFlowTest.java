/*
 * Drives the menus with key presses in the running game: the music prompt shown at start, the menu
 * where Left and Right choose a weapon or area, and StageSelect, where Left and Right step through
 * stages and Fire opens one. The first test answers the prompt that Emulator.start waits for, then
 * opens a second prompt itself. Other tests open the menu anew, so they do not depend on where an
 * earlier test left off.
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
 * The start and the menus, driven by keys: music prompt, weapon choice, stage choice.
 */
public class MenuFlowTest {
  @BeforeClass
  public static void startGame() {
    Emulator.start();
  }

  private static void openMenu() {
    ScreenManager.setScreen(new MenuScreen());
    // The menu ignores keys for its first 20 drawn frames.
    Emulator.waitFor(() -> GameScreen.tick > 25, 3000);
  }

  /**
   * Presses Right that many times in the menu, then Fire; 0 keeps the first choice.
   */
  private static void openStageSelect(int rightPresses) {
    openMenu();
    for (int i = 0; i < rightPresses; i++) {
      Emulator.press(Emulator.RIGHT);
    }
    Emulator.press(Emulator.FIRE);
    Emulator.waitFor(() -> Emulator.screen() instanceof StageSelect, 3000);
  }

  /** Fire in StageSelect opens the chosen stage of the chosen area. */
  private static void enterStage(int level) {
    Emulator.press(Emulator.FIRE);
    Emulator.waitFor(() -> Emulator.screen() instanceof GameScreen, 3000);
    assertEquals(level, GameScreen.level);
  }

  /** The start button stands at the bottom centre of StageSelect. */
  private static void assertStageSelectDrawsItsStartButton() {
    // Draws the current screen into a 360 by 640 image and compares the pixel at (120, 620) with
    // the top-left pixel of the start button image. The 0xFFFFFF mask leaves alpha out of the
    // comparison.
    Image frame = Image.createImage(360, 640);
    Emulator.screen().draw(frame.getGraphics());
    int[] pixel = new int[1];
    int[] start = new int[1];
    frame.getRGB(pixel, 0, 1, 120, 620, 1, 1);
    GameUtil.loadImage("/UIstarts.png").getRGB(start, 0, 1, 0, 0, 1, 1);
    assertEquals(start[0] & 0xFFFFFF, pixel[0] & 0xFFFFFF);
  }

  @Test
  public void musicPromptLeftSoftTurnsMusicOnAndRightSoftLeavesItOff() {
    // The device is started at 360 by 640, and GameConfig takes its screen size from it.
    assertEquals(360, GameConfig.screenWidth);
    assertEquals(640, GameConfig.screenHeight);
    // Left soft answers the prompt that is showing once the game has started.
    Emulator.press(Emulator.LEFT_SOFT);
    Emulator.waitFor(() -> Emulator.screen() instanceof MenuScreen, 3000);
    assertTrue(ScreenManager.musicOn);

    ScreenManager.setScreen(new MusicPromptScreen());
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.waitFor(() -> Emulator.screen() instanceof MenuScreen, 3000);
    assertFalse(ScreenManager.musicOn);
  }

  @Test
  public void rightChoosesTheNextWeaponAndFireOpensItsFirstStage() {
    // One Right picks the next weapon, whose first stage is level 4, right after area 0's levels 0
    // to 3.
    openStageSelect(1);
    enterStage(4);
  }

  @Test
  public void stageSelectStepsAndWrapsThroughTheAreasStages() {
    openStageSelect(0);
    // From the first stage, Right gives level 1.
    Emulator.press(Emulator.RIGHT);
    enterStage(1);

    openStageSelect(0);
    assertStageSelectDrawsItsStartButton();
    // Left from the first stage wraps round to level 3, the area's last.
    Emulator.press(Emulator.LEFT);
    enterStage(3);
  }

  @Test
  public void rightSoftKeyLeavesStageSelectForTheMenu() {
    openStageSelect(0);
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.waitFor(() -> Emulator.screen() instanceof MenuScreen, 3000);
  }

  @Test
  public void theOneStageAreaAsksForRegistrationAndUnpaidReturnsToTheMenu() {
    openMenu();
    Object menu = Emulator.screen();
    // Left from the first choice lands on the one-stage area.
    Emulator.press(Emulator.LEFT);
    Emulator.press(Emulator.FIRE);
    // StageSelect checks the registration in its first update and sends the player back.
    Emulator.waitFor(() -> Emulator.screen() instanceof MenuScreen && Emulator.screen() != menu, 3000);
    // The registration stays unconfirmed, so the area stays locked.
    assertFalse(Registration.confirmed);
  }

  @Test
  public void heldKeysAddUpTheirBitsAndAReleaseClearsOnlyItsOwn() {
    ScreenManager.setScreen(null);
    // No screen is set, yet key events still update ScreenManager.keyState. Left sets 0x1000 and
    // Fire sets 0x4000, so held together they give 0x5000, and each release clears only its own
    // bit.
    ScreenManager.keyState = 0;
    Emulator.display().keyPressed(Emulator.LEFT);
    Emulator.display().keyPressed(Emulator.FIRE);
    Emulator.waitFor(() -> ScreenManager.keyState == (0x1000 | 0x4000), 2000);
    Emulator.display().keyReleased(Emulator.LEFT);
    Emulator.waitFor(() -> ScreenManager.keyState == 0x4000, 2000);
    Emulator.display().keyReleased(Emulator.FIRE);
    Emulator.waitFor(() -> ScreenManager.keyState == 0, 2000);
    // A key code with no mapping gives mask 0.
    assertEquals(0, GameUtil.keyToMask(99));
  }
}
