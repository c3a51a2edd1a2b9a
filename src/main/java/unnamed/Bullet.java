/*
 * Moves a bullet in one of three modes picked by the constructor. Mode 0 flies at a fixed angle
 * from its start, mode 1 flies along a unit vector aimed at a target point, and mode 2 steps by
 * fixed per-update deltas. Each update recomputes the position and then removes the bullet from
 * its container at GameScreen.currentIndex once it is inactive or well off screen. hits tests a
 * rectangle against the bullet image's size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Bullet extends Projectile {
  private short startX;
  private short startY;
  private short travel = 0;
  private short angle;
  private byte speed;
  private byte dx;
  private byte dy;
  /**
   * Read from GameConfig.bulletImage as each bullet is built, so that image has to be loaded
   * before any bullet exists.
   */
  private byte width = ((byte) GameConfig.bulletImage.getWidth());
  private byte height = ((byte) GameConfig.bulletImage.getHeight());
  private int dirX;
  private int dirY;
  private byte mode = 0;

  public Bullet(int x, int y, int angle, int speed) {
    super(GameScreen.bullets);
    this.damage = 10;
    // Damage is 5 below level 3 and 10 from level 3 on; every constructor that does not chain
    // repeats this rule.
    if (GameScreen.level < 3) {
      this.damage = 5;
    }
    this.posX = (short) x;
    this.startX = this.posX;
    this.posY = (short) y;
    this.startY = this.posY;
    this.angle = (short) angle;
    this.speed = (byte) speed;
  }

  public Bullet(int x, int y, int angle, int speed, int travel) {
    this(x, y, angle, speed);
    // A preset travel shifts the path forward: with travel 20 and speed 4, the first update places
    // the bullet 24 units from its start.
    this.travel = (short) travel;
  }

  public Bullet(int startX, int startY, int targetX, int targetY, int speed, byte type) {
    super(GameScreen.bullets);
    this.damage = 10;
    if (GameScreen.level < 3) {
      this.damage = 5;
    }
    this.mode = 1;
    this.posX = (short) startX;
    this.startX = this.posX;
    this.posY = (short) startY;
    this.startY = this.posY;
    this.speed = (byte) speed;
    // Aims at the target point offset by (12, 15).
    int dx = (targetX + 12) - this.posX;
    int dy = (targetY + 15) - this.posY;
    if (dx != 0 || dx != dy) {
      int distance = FixedMath.sqrt((dx * dx) + (dy * dy));
      if (distance == 0) {
        // Keeps the division below from dividing by zero when the bullet starts on the aim point.
        distance = 1;
      }
      // dirX and dirY form a unit vector scaled by 2^14. For dx 30, dy 40 and a distance of 50,
      // dirX is 9830 and dirY is 13107.
      this.dirX = (dx << 14) / distance;
      this.dirY = (dy << 14) / distance;
    }
  }

  public Bullet(int x, int y, int direction) {
    super(GameScreen.bullets);
    this.damage = 10;
    if (GameScreen.level < 3) {
      this.damage = 5;
    }
    this.mode = 2;
    this.posX = (short) x;
    this.posY = (short) y;
    // Mode 2 uses only these steps: dx is the given direction value and dy is fixed at 4 per
    // update, while start, travel and speed stay unused.
    this.dx = (byte) direction;
    this.dy = 4;
  }

  public final void draw(Graphics g) {
    g.drawImage(GameConfig.bulletImage, this.posX, this.posY, 20);
  }

  public final void update() {
    if (this.mode == 0) {
      this.travel += this.speed;
      // The position is rebuilt from start plus travel each frame rather than accumulated, so
      // rounding does not build up. The product is shifted right by 14, the same scale dirX and
      // dirY use in mode 1.
      this.posX = (short) (this.startX + ((this.travel * FixedMath.cos(this.angle)) >> 14));
      this.posY = (short) (this.startY + ((this.travel * FixedMath.sin(this.angle)) >> 14));
    } else if (this.mode == 1) {
      this.travel += this.speed;
      this.posX = (short) (this.startX + ((this.travel * this.dirX) >> 14));
      this.posY = (short) (this.startY + ((this.travel * this.dirY) >> 14));
    } else {
      this.posX += this.dx;
      this.posY += this.dy;
    }
    // Removal uses GameScreen.currentIndex, so update must only be called while iterating its own
    // container at that index.
    if (!this.active || this.posX < -100 || this.posX > GameConfig.screenWidth + 100 || this.posY < -20 || this.posY > GameConfig.screenHeight) {
      // The bounds allow 100 px past either side and 20 px above the top, but nothing below the
      // bottom edge.
      this.container.removeElementAt(GameScreen.currentIndex);
    }
  }

  public final boolean hits(int x, int y, int width, int height) {
    // Overlap is inclusive, so touching edges count: a target at x 0 with width 10 hits a bullet
    // at posX 10.
    if (x + width >= this.posX && x <= this.posX + this.width && y + height >= this.posY && y <= this.posY + this.height) {
      return true;
    }
    return false;
  }
}
