/*
 * Animates one of several sprite-sheet effects, chosen by the constructor. Kind -1 uses 80x75
 * explosion frames, either played once after an optional delay or, with homing set, moved outward
 * from the screen centre along an angle while looping. Kinds 0 and 1 play two impact frames, and
 * kind 3 plays four small-explosion frames. Frames advance against GameConfig.now. Finished or
 * off-screen effects remove themselves from GameScreen.effects at GameScreen.currentIndex, so both
 * draw and update rely on being called while that vector is walked at this index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Explosion extends Effect {
  private long lastFrameTime = 0;
  private byte frame = 0;
  private byte frameWidth, frameHeight;
  private short posX, posY;
  private short travel, targetAngle;
  private int delay, elapsed;
  private boolean ready = true;
  private boolean homing = false;
  private byte kind = -1;

  public Explosion(int x, int y) {
    // draw subtracts (40, 37) again, so the sheet's top-left lands 80 px left of and 74 px above
    // the given point.
    this.posX = (short) (x - 40);
    this.posY = (short) (y - 37);
  }

  public Explosion(int x, int y, int delay) {
    this.posX = (short) (x - 40);
    this.posY = (short) (y - 37);
    this.delay = delay;
    this.ready = false;
  }

  /**
   * The boolean only selects this overload; update places the effect travel units from the screen
   * centre along startAngle.
   */
  public Explosion(int startAngle, int distance, boolean dummy) {
    this.homing = true;
    this.targetAngle = (short) startAngle;
    this.travel = (short) distance;
  }

  /**
   * Kind 3 sets no frame size because draw uses fixed 35x32 frames. A kind other than -1, 0, 1 or
   * 3 keeps position 0, and both draw and update return without acting.
   */
  public Explosion(int x, int y, byte kind) {
    this.kind = kind;
    if (kind == 0) {
      this.posX = (short) (x - 8);
      this.posY = (short) (y - 24);
      this.frameWidth = 17;
      this.frameHeight = 48;
    } else if (kind == 1) {
      this.posX = (short) (x - 11);
      this.posY = (short) (y - 30);
      this.frameWidth = 22;
      this.frameHeight = 61;
    } else if (kind == 3) {
      this.posX = (short) (x - 15);
      this.posY = (short) (y - 16);
    }
  }

  public final void draw(Graphics g) {
    long current;
    if (this.kind == -1) {
      if (this.homing) {
        g.drawRegion(GameConfig.explosionImage, this.frame * 80, 0, 80, 75, 0, this.posX - 40, this.posY - 37, 20);
        return;
      }
      // The delay counts draws; until it has passed the explosion neither draws nor animates.
      if (!this.ready && this.elapsed++ > this.delay) {
        // elapsed is compared before it increments, so with delay 3 the first four draws are
        // skipped and the fifth sets ready and goes on to animate in the same call.
        this.ready = true;
      }
      if (!this.ready) {
        return;
      }
      // Advance at most one frame per 100 ms; after six frames the effect removes itself at
      // GameScreen.currentIndex.
      if ((current = GameConfig.now) - this.lastFrameTime - 100 > 0) {
        this.frame = (byte) (this.frame + 1);
        this.lastFrameTime = current;
      }
      if (this.frame >= 6) {
        GameScreen.effects.removeElementAt(GameScreen.currentIndex);
        return;
      } else {
        g.drawRegion(GameConfig.explosionImage, this.frame * 80, 0, 80, 75, 0, this.posX - 40, this.posY - 37, 20);
        return;
      }
    } else if (this.kind == 0 || this.kind == 1) {
      // Impact frames step every 40 ms and the effect ends after frame 1. Centring subtracts half
      // the frame on top of the constructor's offset: kind 0 at x 100 draws from 100 - 8 - 8 = 84.
      if ((current = GameConfig.now) - this.lastFrameTime - 40 > 0) {
        this.frame = (byte) (this.frame + 1);
        this.lastFrameTime = current;
      }
      if (this.frame >= 2) {
        GameScreen.effects.removeElementAt(GameScreen.currentIndex);
        return;
      } else {
        g.drawRegion(GameConfig.impactImages[this.kind], this.frame * this.frameWidth, 0, this.frameWidth, this.frameHeight, 0, this.posX - (this.frameWidth >> 1), this.posY - (this.frameHeight >> 1), 20);
        return;
      }
    } else if (this.kind == 3) {
      // Four 35x32 frames at 40 ms each, drawn straight at posX/posY, which is 15 px left of and
      // 16 px above the given point.
      if ((current = GameConfig.now) - this.lastFrameTime - 40 > 0) {
        this.frame = (byte) (this.frame + 1);
        this.lastFrameTime = current;
      }
      if (this.frame >= 4) {
        GameScreen.effects.removeElementAt(GameScreen.currentIndex);
        return;
      } else {
        g.drawRegion(GameConfig.smallExplosionImage, this.frame * 35, 0, 35, 32, 0, this.posX, this.posY, 20);
        return;
      }
    } else {
      return;
    }
  }

  public final void update() {
    if (this.kind != -1 || !this.homing) {
      return;
    }
    // Adding 8 to travel and rebuilding the position from the screen centre each call makes the
    // effect run straight outward along targetAngle.
    this.travel += 8;
    this.posX = (short) ((GameConfig.screenWidth >> 1) + ((this.travel * FixedMath.cos(this.targetAngle)) >> 14));
    this.posY = (short) ((GameConfig.screenHeight >> 1) + ((this.travel * FixedMath.sin(this.targetAngle)) >> 14));
    // Frames step every 25 ms and wrap after 5, so this variant loops until it leaves the screen
    // instead of ending after six frames.
    if (GameConfig.now - this.lastFrameTime - 25 > 0) {
      this.lastFrameTime = GameConfig.now;
      this.frame = (byte) (this.frame + 1);
    }
    if (this.frame > 5) {
      this.frame = 0;
    }
    // Checked on posX/posY before draw's extra (-40, -37) shift. Passing -40 on the left, -33 at
    // the top, or the right or bottom edge removes it.
    if (this.posX < -80 / 2 || this.posX > GameConfig.screenWidth || this.posY < -33 || this.posY > GameConfig.screenHeight) {
      GameScreen.effects.removeElementAt(GameScreen.currentIndex);
    }
  }

  public final boolean hitTest(int targetX, int targetY, int width, int height) {
    // The box spans posX ± 40 and posY - 37 to posY + 74, inclusive, measured without draw's extra
    // offset.
    if (targetX + width >= this.posX - 40 && targetX <= this.posX + 40 && targetY + height >= this.posY - 37 && targetY <= this.posY + 74) {
      return true;
    }
    return false;
  }
}
