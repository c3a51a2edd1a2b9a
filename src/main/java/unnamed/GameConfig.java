/*
 * A static holder read across the game. The screen size is written by the ScreenManager
 * constructor, and now is stamped once per frame. The images load when the class first
 * initializes. The small formulas turn a difficulty level into shot speeds, steps and offsets.
 * Most formulas grow by one per level, some halve the level, and the random ones add a
 * GameUtil.randomBelow term on top.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Screen size, the frame clock, the shared images and the bullet-speed rules.
 */
public final class GameConfig {
  public static int screenWidth;
  public static int screenHeight;
  /** Set by the frame loop at the start of every frame. */
  public static long now;

  /** Last stage index of each of the three areas. */
  public static int[] stageMax = {3, 3, 0};

  /**
   * These loads run during class initialization, which the ScreenManager constructor's write to
   * screenWidth triggers before any screen runs.
   */
  public static Image firstWeaponImage = GameUtil.loadImage("/weapon0.png");
  public static Image secondWeaponImage = GameUtil.loadImage("/weapon1.png");
  public static Image thirdWeaponImage = GameUtil.loadImage("/weapon2.png");
  public static Image weaponOverlayImage = GameUtil.loadImage("/weaponOverlay.png");
  public static Image flameImage = GameUtil.loadImage("/flame.png");
  public static Image bulletImage = GameUtil.loadImage("/bullet.png");
  public static Image explosionImage = GameUtil.loadImage("/explosion.png");
  public static Image[] impactImages = {GameUtil.loadImage("/impact0.png"), GameUtil.loadImage("/impact1.png")};
  public static Image smallExplosionImage = GameUtil.loadImage("/smallExplosion.png");
  public static Image digitSheet = GameUtil.loadImage("/digits.png");
  public static Image rocketSheet = GameUtil.loadImage("/rocket.png");
  public static Image laserSheet = GameUtil.loadImage("/laser.png");
  public static Image enemySheet = GameUtil.loadImage("/items.png");

  /**
   * Level 0 gives 2 and level 3 gives 5.
   */
  public static int getBulletType(int level) {
    return 2 + level;
  }

  public static int slowSpeed(int level) {
    return 1 + level;
  }

  public static int mediumSpeed(int level) {
    return 2 + level;
  }

  public static int fastSpeed(int level) {
    return 3 + level;
  }

  /**
   * The base grows with the level, and randomBelow(2) adds a varying part on each call.
   */
  public static int getRandomSpeed(int level) {
    return 3 + level + GameUtil.randomBelow(2);
  }

  public static int getRandomAngle(int level) {
    return 2 + level + GameUtil.randomBelow(2);
  }

  public static int getRandomOffset(int level) {
    return 2 + level + GameUtil.randomBelow(3);
  }

  public static int shotSpeed(int level) {
    return 2 + level;
  }

  public static int shotSpeedSide(int level) {
    return level;
  }

  /**
   * Halves the level with a shift, so levels 0 and 1 give 0 and level 5 gives 2.
   */
  public static int shotSpeedCenter(int level) {
    return level >> 1;
  }

  public static int speedBonus(int level) {
    return level >> 1;
  }

  /**
   * Integer division makes the step shrink toward 5: level 0 gives 35, level 1 gives 20, level 2
   * gives 15 and level 5 gives 10.
   */
  public static int spreadStep(int level) {
    return 5 + 30 / (1 + level);
  }

  /**
   * Level 0 gives 5, levels 1 and 2 give 3, and level 3 and above give 2.
   */
  public static int ringStep(int level) {
    return 2 + 3 / (1 + level);
  }
}
