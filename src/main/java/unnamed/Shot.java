/*
 * Moves a shot in a straight line at a fixed angle and speed from its start point. It draws with
 * one of six shared shot images, or with a separate large image for type 99. The static block
 * loads those images once for all instances. The constructor takes width and height from them for
 * the rectangle test in hits. update removes the shot from its container at
 * GameScreen.currentIndex when it is inactive or off screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Shot extends Projectile {
  private short startX;
  private short startY;
  private short travel = 0;
  private short angle;
  private byte speed;
  private static Image[] frameImages;
  private byte kind, width, height;
  private static Image bigShotImage;

  static {
    frameImages = new Image[6];
    frameImages[0] = GameUtil.loadImage("/shoot0.png");
    frameImages[1] = GameUtil.loadImage("/shoot1.png");
    frameImages[2] = GameUtil.loadImage("/shoot2.png");
    frameImages[3] = GameUtil.loadImage("/shoot3.png");
    frameImages[4] = GameUtil.loadImage("/shoot4.png");
    frameImages[5] = GameUtil.loadImage("/shoot5.png");
    bigShotImage = GameUtil.loadImage("/shotlj.png");
  }

  public Shot(int x, int y, int angle, byte type, int damage, int speed) {
    super(GameScreen.shots);
    this.posX = (short) x;
    this.startX = this.posX;
    this.posY = (short) y;
    this.startY = this.posY;
    this.angle = (short) angle;
    this.speed = (byte) speed;
    this.kind = type;
    this.damage = (byte) damage;
    // Any type other than 99 indexes frameImages, so it has to be 0 to 5 or the lookup throws
    // ArrayIndexOutOfBoundsException.
    if (type == 99) {
      this.width = (byte) bigShotImage.getWidth();
      this.height = (byte) bigShotImage.getHeight();
    } else {
      this.width = (byte) frameImages[type].getWidth();
      this.height = (byte) frameImages[type].getHeight();
    }
  }

  public final void draw(Graphics g) {
    if (this.kind == 99) {
      g.drawImage(bigShotImage, this.posX, this.posY, 20);
    } else {
      g.drawImage(frameImages[this.kind], this.posX, this.posY, 20);
    }
  }

  public final void update() {
    this.travel += this.speed;
    // Rebuilt each frame from start and total travel: speed 6 after three updates puts the shot 18
    // units along its angle. The shift by 14 undoes FixedMath's scale.
    this.posX = (short) (this.startX + ((this.travel * FixedMath.cos(this.angle)) >> 14));
    this.posY = (short) (this.startY + ((this.travel * FixedMath.sin(this.angle)) >> 14));
    // Removal relies on GameScreen.currentIndex pointing at this shot in its container.
    if (!this.active || this.posX < -10 || this.posX > GameConfig.screenWidth || this.posY < -10 || this.posY > GameConfig.screenHeight) {
      // Shots are dropped 10 px beyond the left or top, but as soon as posX or posY passes the
      // right or bottom edge.
      this.container.removeElementAt(GameScreen.currentIndex);
    }
  }

  public final boolean hits(int x, int y, int width, int height) {
    // Inclusive overlap, so a rectangle that only touches the shot's edge counts as a hit.
    if (x + width >= this.posX && x <= this.posX + this.width && y + height >= this.posY && y <= this.posY + this.height) {
      return true;
    }
    return false;
  }
}
