/*
 * Moves one rising shot launched by GhostBoss through the numbered phases of update. It holds for
 * delay ms, rises toward y = 0 while its x follows the boss's horizontal movement, hovers there
 * for another delay, aims once at the boss's target, and flies straight at a higher speed until it
 * leaves the screen. Positions use 14-bit fixed-point direction vectors multiplied by the distance
 * travelled. activate switches draw from the two-frame flying sprite to an impact or explosion
 * animation that ends the shot. Removal in draw and in update uses GameScreen.currentIndex, so
 * both must be called while that index points at this shot in GameScreen.homingShots.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.phoenix.phoenixdances.GameElement;

public final class HomingShot implements GameElement {

    private Image sprite = null;
    private long lastFrameTime = 0L;
    private int frameIndex = -1;
    private int frameCount;
    private int frameWidth;
    private int frameHeight;

    private int x;
    private int y;
    private int damage;
    private boolean started;
    private boolean idle;

    private GhostBoss target;
    private int moveSpeed;
    private int vx;
    private int vy;

    private int startProjX;
    private int startProjY;
    private int progress;

    /**
     * Boss x at spawn; x = startProjX + (boss x now - startEnemyX) keeps the shot's offset from
     * the boss while it rises and hovers.
     */
    private int startEnemyX;
    /**
     * 0 rising, 1 hovering at the top, 2 aiming (passed within one update), 3 flying at the
     * target; only phase 3 can hit.
     */
    private byte phase;

    private long spawnTime;
    private int delay;

    private int width;
    private int height;

    private Image image;
    private long lastAnimTime;
    private byte animFrame;

    public final boolean isIdle() {
        return idle;
    }

    public final boolean isActive() {
        return started;
    }

    public final int getPower() {
        return damage;
    }

    /**
     * Only the first call has an effect: a hit plays a four-frame 35 x 32 explosion, otherwise one
     * 17 x 48 impact frame is shown, and from then on draw shows that instead of the flying
     * sprite.
     */
    public final void activate(boolean isHit) {
        if (started == false) {
            started = true;
            idle = false;
            if (isHit) {
                sprite = GameConfig.smallExplosionImage;
                frameCount = 4;
                frameWidth = 35;
                frameHeight = 32;
            } else {
                sprite = GameConfig.impactImages[0];
                frameCount = 1;
                frameWidth = 17;
                frameHeight = 48;
            }
        }
    }

    public HomingShot(Image img, GhostBoss tgt, int cx, int cy, int tx) {
        this.damage = 5;
        this.height = 9;

        this.moveSpeed = 3;
        this.progress = 0;
        this.phase = 0;
        this.delay = 500;

        this.width = 14;

        this.started = false;
        this.idle = true;

        this.frameIndex = -1;
        this.lastFrameTime = 0L;

        this.target = tgt;
        this.image = img;
        this.target = tgt;
        this.startEnemyX = tgt.getX();

        this.startProjX = cx;
        this.x = cx;
        this.startProjY = cy;
        this.y = cy;

        this.spawnTime = GameConfig.now;

        int dx = tx - this.x;
        int dy = 0 - this.y;

        // When the start already is the goal point, the 14 x 9 default size and a zero direction
        // are kept.
        if (dx == 0 && dx == dy) {
            return;
        }

        // The image holds two frames side by side, so one frame is half its width.
        this.width  = img.getWidth() >> 1;
        this.height = img.getHeight();

        // Direction is scaled by 1 << 14 = 16384: straight up from y = 90 with a root of 90 gives
        // vy = -16384, so 30 units of progress move y by -30.
        int dist = FixedMath.sqrt(dx * dx + dy * dy);
        this.vx = (dx << 14) / dist;
        this.vy = (dy << 14) / dist;
    }

    // draw
    public final void draw(final Graphics g) {
        // frameIndex starts at -1 and lastFrameTime at 0, so the first draw after activation moves
        // straight to frame 0; each later frame lasts 40 ms, and reaching frameCount removes the
        // shot, so the single impact frame shows for 40 ms.
        if (started == true) {
            boolean dead = false;
            long now = GameConfig.now;
            if (now - lastFrameTime - 40L > 0L) {
                ++frameIndex;
                lastFrameTime = now;
                if (frameIndex == frameCount) {
                    dead = true;
                }
            }
            if (dead) {
                GameScreen.homingShots.removeElementAt(GameScreen.currentIndex);
            } else {
                g.drawRegion(sprite, frameIndex * frameWidth, 0,
                             frameWidth, frameHeight, 0,
                             x - (frameWidth >> 1), y - (frameHeight >> 1),
                             Graphics.TOP | Graphics.LEFT);
            }
        } else {
            // The flying sprite toggles between two 32 x 46 frames every 300 ms; animFrame << 5 is
            // the frame's x offset in the image.
            if (GameConfig.now - lastAnimTime - 300L > 0L) {
                lastAnimTime = GameConfig.now;
                ++animFrame;
                if (animFrame > 1) {
                    animFrame = 0;
                }
            }
            g.drawRegion(image, animFrame << 5, 0,
                         32, 46, 0,
                         x, y,
                         Graphics.TOP | Graphics.LEFT);
        }
    }

    // update
    public final void update() {
        // During the first delay and during the hover at the top only x moves, keeping the offset
        // from the boss.
        if (GameConfig.now - spawnTime - delay < 0L) {
            x = startProjX + target.getX() - startEnemyX;
            return;
        }
        // Once the hover's delay ends, phase 1 becomes 2 and the phase 2 branch below aims in this
        // same update.
        if (phase == 1) {
            phase = 2;
        }
        if (phase == 0) {
            // rise while following the boss horizontally
            progress += moveSpeed;
            x = startProjX + target.getX() - startEnemyX;
            y = startProjY + (progress * vy >> 14);
            // Rising stops once y is within one step of the top; resetting spawnTime makes the
            // hover last delay ms.
            if (y < moveSpeed) {
                spawnTime = GameConfig.now;
                phase = 1;
            }
        } else if (phase == 2) {
            phase = 3;
            int dx = target.getTargetX() - x;
            int dy = target.getTargetY() - y;
            if (dx == 0 && dx == dy) {
                return;
            }
            int dist = FixedMath.sqrt(dx * dx + dy * dy);
            vx = (dx << 14) / dist;
            vy = (dy << 14) / dist;
            // The straight flight runs 12 faster than the rise and restarts progress from the
            // current point.
            moveSpeed += 12;
            progress = 0;
            startProjX = x;
            startProjY = y;
        } else if (phase == 3) {
            // Мақсатқа бағыттау
            progress += moveSpeed;
            // Position is recomputed from the start point plus the distance travelled, so no
            // rounding error builds up. The start point is reset to the aiming point after the
            // rise, so the aimed line starts where the shot was aimed.
            x = startProjX + (progress * vx >> 14);
            y = startProjY + (progress * vy >> 14);
            // Removed when more than 100 pixels beyond either side or the top, or anywhere below
            // the bottom edge.
            if (x < -100 || x > GameConfig.screenWidth + 100
                || y < -100 || y > GameConfig.screenHeight) {
                GameScreen.homingShots.removeElementAt(GameScreen.currentIndex);
            }
        }
    }

    /**
     * Edges are inclusive, so rectangles that only touch count as a hit; a shot not yet flying at
     * the target never hits.
     */
    public final boolean hitTest(int bx, int by, int bw, int bh) {
        if (phase != 3) {
            return false;
        }
        if (bx + bw >= x && bx <= x + width
            && by + bh >= y && by <= y + height) {
            return true;
        }
        return false;
    }

    /**
     * A rising or hovering shot returns a rectangle of zeros.
     */
    public final int[] getBounds() {
        if (phase != 3) {
            return new int[]{0, 0, 0, 0};
        }
        int[] rect = new int[4];
        rect[0] = x;
        rect[1] = y;
        rect[2] = width;
        rect[3] = height;
        return rect;
    }
}
