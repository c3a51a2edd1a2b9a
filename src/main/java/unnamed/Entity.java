package unnamed;

/**
 * Base of the bosses and their parts: a box of width x height at posX, posY.
 */
public abstract class Entity extends Actor {
  /** The player's top-left corner, set by GameScreen every frame; the bosses aim at it. */
  public static int playerX;
  public static int playerY;
  protected int width;
  protected int height;
  protected int imageWidth;
  protected int imageHeight;
  protected int shotLevel;
  protected boolean dying;
  /** True while a BallSequencer slides this in; GameScreen then leaves its update alone. */
  protected boolean active;

  /**
   * Subclasses return {x, y, width, height}. getHitBox reuses it unless overridden.
   */
  public abstract int[] getBounds();

  public int[] getHitBox() {
    return getBounds();
  }

  /**
   * Uses width and height. Subclasses that size themselves by imageWidth override this.
   */
  public int getCenterX() {
    return posX + (width >> 1);
  }

  public int getCenterY() {
    return posY + (height >> 1);
  }

  public int getX() {
    return posX;
  }

  public int getY() {
    return posY;
  }

  public void setX(int x) {
    // The short cast wraps values outside -32768..32767.
    posX = (short) x;
  }

  public void setY(int y) {
    posY = (short) y;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public void setActive(boolean active) {
    this.active = active;
  }
}
