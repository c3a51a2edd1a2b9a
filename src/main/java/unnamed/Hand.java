/*
 * Drives a boss hand through phases by time and a step counter. For the first 500 ms it only
 * shifts sideways as the owner moves. It then advances along a fixed-point unit vector toward
 * targetX at the top of the screen. Near the top it re-aims at the player's position at that
 * moment, speeds up by 6, and flies straight. Once off screen it marks itself dead and removes
 * itself from GameScreen.enemies at currentIndex.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A FiendBoss's hand: follows its owner across for 500 ms, rises, aims once at the player and
 * flies off. It can be shot down, and then the boss makes a new one.
 */
public final class Hand extends Entity {
  private FiendBoss owner;
  private Image image;
  private int startX;
  private int startY;
  private int ownerStartX;
  private int progress;
  private int moveSpeed = 3;
  private int vx;
  private int vy;
  private byte phase;
  private long spawnTime;
  private long lastFrameTime;
  private byte frame;

  public Hand(FiendBoss owner, Image take, int x, int y, int targetX) {
    this.owner = owner;
    this.image = take;
    this.width = 34;
    this.height = 34;
    this.startX = x;
    this.startY = y;
    this.posX = (short) x;
    this.posY = (short) y;
    // Kept so the hand can move with the owner by the owner's offset from this starting x.
    this.ownerStartX = owner.getX();
    this.spawnTime = GameConfig.now;
    this.scoreValue = 10;
    setMaxHealth(60);
    aim(targetX, 0);
  }

  private void aim(int targetX, int targetY) {
    int dx = targetX - posX;
    int dy = targetY - posY;
    // Example: dx 30 and dy -40 give dist 50, vx 9830 and vy -13107. At progress 10 the hand has
    // moved 5 px in x and -8 px in y, because the shift rounds down.
    int dist = FixedMath.sqrt(dx * dx + dy * dy);
    // A zero distance would divide by zero, so it is made 1.
    if (dist == 0) {
      dist = 1;
    }
    vx = (dx << 14) / dist;
    vy = (dy << 14) / dist;
  }

  public final void draw(Graphics g) {
    // Advances one of four 34 px frames every 300 ms or more.
    if (GameConfig.now - lastFrameTime - 300L > 0L) {
      lastFrameTime = GameConfig.now;
      frame = (byte) ((frame + 1) % 4);
    }
    g.drawRegion(image, frame * 34, 0, 34, 34, 0, posX, posY, 20);
  }

  public final void update() {
    if (GameConfig.now - spawnTime - 500L < 0L) {
      posX = (short) (startX + owner.getX() - ownerStartX);
      return;
    }
    progress += moveSpeed;
    if (phase == 0) {
      // Rises while still following the owner sideways.
      posX = (short) (startX + owner.getX() - ownerStartX + (progress * vx >> 14));
      posY = (short) (startY + (progress * vy >> 14));
      // Switches to phase 1 once the hand is within one step of the top. Position and progress are
      // rebased there so the new vector starts from this point.
      if (posY < moveSpeed) {
        phase = 1;
        startX = posX;
        startY = posY;
        progress = 0;
        moveSpeed += 6;
        aim(playerX, playerY);
      }
    } else {
      posX = (short) (startX + (progress * vx >> 14));
      posY = (short) (startY + (progress * vy >> 14));
      // The removal uses GameScreen.currentIndex, so it is only valid while runAll is updating
      // this hand.
      if (posX < -34 || posX > GameConfig.screenWidth || posY < -34 || posY > GameConfig.screenHeight) {
        dead = true;
        GameScreen.enemies.removeElementAt(GameScreen.currentIndex);
      }
    }
  }

  public final int[] getBounds() {
    return new int[] {posX, posY, width, height};
  }
}
