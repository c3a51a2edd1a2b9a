/*
 * Runs a boss enemy that slides back and forth near the top of the screen. It fires timed fans of
 * bullets, and every third time it crosses the centre it may launch homing missiles, then pauses.
 * update and draw compare the shared clock GameConfig.now with their own timestamps, so each timer
 * fires once its interval has passed since it last fired. damage lowers health and sets a phase
 * from it. The phase raises projectile speed and changes how many missiles a strike launches. On
 * death the boss queues explosions with its owning GameScreen and removes itself from
 * GameScreen.enemies.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Composer extends Entity
{
    private byte            frameCount;
    private byte            direction;
    /**
     * 0, 1 or 2, set only by damage. It is added to every projectile speed in update, and phase 2
     * stops missiles from firing.
     */
    private byte            phase;
    /**
     * Counts passes through the screen centre; a strike happens when the count is a multiple of
     * three.
     */
    private byte            strikeCount;
    private Image           composeImage;
    private Image           takeImage;
    private long            animTime;
    private long            spawnTime;
    private long            attackTime;
    /**
     * Loop counter for the bullet fan, reset to 0 after each burst.
     */
    private byte            burstCount;
    /**
     * True while the pause after a strike runs. Movement and the centre test are skipped until
     * attackInterval has passed since attackTime.
     */
    private boolean         attacking;
    private int             animInterval;
    private int             spawnInterval;
    private int             attackInterval;
    private int             upperThreshold;
    private int             lowerThreshold;
    private GameScreen      owner;

    public Composer(final GameScreen owner)
    {
        this.composeImage = GameUtil.loadImage("/compose.png");
        this.takeImage = GameUtil.loadImage("/take.png");
        this.animInterval = 250;
        this.spawnInterval = 2000;
        this.attackInterval = 2000;
        this.frameCount = 0;
        this.direction = 0;
        this.phase = 0;
        this.burstCount = 0;
        this.strikeCount = 0;
        this.attacking = false;
        this.owner = owner;
        this.health = 8000;
        this.maxHealth = 8000;
        // With maxHealth 8000 the phase bands split at 5600 and 2400. damage compares health
        // against these stored values, so they must be recomputed if maxHealth changes.
        this.upperThreshold = this.maxHealth * 70 / 100;
        this.lowerThreshold = this.maxHealth * 30 / 100;
        this.speed = 1;
        this.imageWidth = 114;
        this.imageHeight = 149;
        // Starts at the left turning point that update uses: 28 - 57 = -29, so part of the sprite
        // begins off the left edge.
        this.posX = (short)((this.imageWidth >> 2) - (this.imageWidth >> 1));
        this.posY = 10;
        this.scoreValue = 110;
    }

    /**
     * A health value exactly on a threshold matches neither band and keeps the current phase. The
     * dead flag makes sure a later hit below zero does not queue explosions or remove the boss a
     * second time.
     */
    public final void damage(final int damage)
    {
        this.health -= damage;
        if (this.health < this.upperThreshold && this.health > this.lowerThreshold)
        {
            this.phase = 1;
        }
        else if (this.health > 0 && this.health < this.lowerThreshold)
        {
            this.phase = 2;
        }
        else if (this.health < 0 && !this.dead)
        {
            this.dead = true;
            // Each explosion goes into both GameScreen.effects and this list, which is passed to
            // owner.addExplosions with true. The five bursts form a plus shape, 35 pixels each way
            // around the sprite's bottom-right corner.
            final Vector explosions = new Vector<Explosion>();
            final Explosion left = new Explosion(this.posX + this.imageWidth - 35, this.posY + this.imageHeight, 12);
            explosions.addElement(left);
            GameScreen.effects.addElement(left);
            final Explosion right = new Explosion(this.posX + this.imageWidth + 35, this.posY + this.imageHeight, 10);
            explosions.addElement(right);
            GameScreen.effects.addElement(right);
            final Explosion center = new Explosion(this.posX + this.imageWidth, this.posY + this.imageHeight);
            explosions.addElement(center);
            GameScreen.effects.addElement(center);
            final Explosion top = new Explosion(this.posX + this.imageWidth, this.posY + this.imageHeight - 35, 11);
            explosions.addElement(top);
            GameScreen.effects.addElement(top);
            final Explosion bottom = new Explosion(this.posX + this.imageWidth, this.posY + this.imageHeight + 35, 12);
            explosions.addElement(bottom);
            GameScreen.effects.addElement(bottom);
            this.owner.addExplosions(explosions, true);
            GameScreen.enemies.removeElement(this);
        }
    }

    public final int[] getBounds()
    {
        int[] out = new int[4];
        out[0] = this.posX;
        out[1] = this.posY;
        out[2] = this.imageWidth;
        // The height is fixed at 70, so only the top 70 of the 149 image rows count as hits.
        out[3] = 70;
        return out;
    }

    private void drawBody(final Graphics g)
    {
        // Region 0,0 at 114x149 is the main body. Anchor 20 is Graphics.TOP | LEFT, so posX, posY
        // is the top-left corner.
        g.drawRegion(this.composeImage, 0, 0, this.imageWidth, this.imageHeight, 0, this.posX, this.posY, 20);
    }

    public final void draw(final Graphics g)
    {
        // Advances the two-frame animation at most once per animInterval (250 ms). The timer lives
        // in draw, so it only ticks while the boss is being drawn.
        if (GameConfig.now - this.animTime - this.animInterval > 0L)
        {
            ++this.frameCount;
            this.animTime = GameConfig.now;
        }

        // Both frames draw their back pieces first, then the body, then two pieces on top at
        // posX+31 and posX+60. The draw order sets the layering.
        if (this.frameCount % 2 == 0)
        {
            g.drawRegion(this.composeImage, 332, 0, 15, 23, 0, this.posX + 49, this.posY - 12, 20);
            g.drawRegion(this.composeImage, 114, 0, 218, 79, 0, this.posX - 53, this.posY, 20);
            this.drawBody(g);
            g.drawRegion(this.composeImage, 332, 90, 23, 24, 0, this.posX + 31, this.posY + 65, 20);
            g.drawRegion(this.composeImage, 332, 46, 23, 22, 0, this.posX + 60, this.posY + 66, 20);
        }
        else
        {
            g.drawRegion(this.composeImage, 114, 79, 214, 87, 0, this.posX - 50, this.posY, 20);
            g.drawRegion(this.composeImage, 332, 23, 15, 23, 0, this.posX + 49, this.posY - 12, 20);
            this.drawBody(g);
            g.drawRegion(this.composeImage, 332, 114, 23, 24, 0, this.posX + 31, this.posY + 65, 20);
            g.drawRegion(this.composeImage, 332, 68, 23, 22, 0, this.posX + 60, this.posY + 66, 20);
        }

    }

    public final void update()
    {
        // spawnTime starts at 0, so the first burst fires on the first update once GameConfig.now
        // exceeds 2000.
        if (GameConfig.now - this.spawnTime - this.spawnInterval > 0L)
        {
            // fan of bullets from both sides, angles taken after the increment
            while (this.burstCount++ < 6)
            {
                // The body runs with burstCount from 1 to 6. The left fan gets 115, 95, ... 15 and
                // the right fan 65, 85, ... 165. The shots with the trailing 40 are shifted 10
                // degrees, which makes 24 bullets per burst.
                GameScreen.bullets.addElement(new Bullet(this.posX, this.posY + 10, 135 - this.burstCount * 20, this.phase + GameConfig.slowSpeed(this.speed)));
                GameScreen.bullets.addElement(new Bullet(this.posX + this.imageWidth, this.posY + 10, 45 + this.burstCount * 20, this.phase + GameConfig.slowSpeed(this.speed)));
                GameScreen.bullets.addElement(new Bullet(this.posX, this.posY + 10, 145 - this.burstCount * 20, this.phase + GameConfig.slowSpeed(this.speed), 40));
                GameScreen.bullets.addElement(new Bullet(this.posX + this.imageWidth, this.posY + 10, 55 + this.burstCount * 20, this.phase + GameConfig.slowSpeed(this.speed), 40));
            }

            // The check that ends the loop leaves burstCount at 7. Without this reset, the next
            // burst would fire nothing.
            this.burstCount = 0;
            this.spawnTime = GameConfig.now;
        }

        if (this.attacking)
        {
            if (GameConfig.now - this.attackTime - this.attackInterval > 0L)
            {
                this.attacking = false;
            }
        }
        else
        {
            switch (this.direction)
            {
                case 0:
                    ++this.posX;
                    // One pixel per update. The boss turns left once posX passes screenWidth - 85
                    // and turns right once it drops below -29.
                    if (this.posX > GameConfig.screenWidth - (this.imageWidth >> 2) - (this.imageWidth >> 1))
                    {
                        this.direction = 1;
                    }
                    break;
                case 1:
                    --this.posX;
                    if (this.posX < (this.imageWidth >> 2) - (this.imageWidth >> 1))
                    {
                        this.direction = 0;
                    }
            }

            // every third pass through the screen centre fires missiles and pauses
            if (this.posX == GameConfig.screenWidth - this.imageWidth >> 1)
            {
                // The centre value is (screenWidth - imageWidth) >> 1, because - binds tighter
                // than >>. One-pixel steps land exactly on it once per pass; on a 240-wide screen
                // that value is 63.
                ++this.strikeCount;
                if (this.strikeCount % 3 == 0)
                {
                    // Phase 0 fires two outer missiles, phase 1 adds two inner ones, and phase 2
                    // fires none, yet the pause below still starts.
                    if (this.phase != 2)
                    {
                        GameScreen.bullets.addElement(new HomingMissile(this, this.takeImage, this.posX, this.posY + 30, this.posX - 12, (byte)(this.phase + this.speed)));
                        GameScreen.bullets.addElement(new HomingMissile(this, this.takeImage, this.posX + this.imageWidth, this.posY + 30, this.posX + this.imageWidth + 12, (byte)(this.phase + this.speed)));
                    }

                    if (this.phase == 1)
                    {
                        GameScreen.bullets.addElement(new HomingMissile(this, this.takeImage, this.posX + 33, this.posY + 30, this.posX + 21, (byte)(this.phase + this.speed)));
                        GameScreen.bullets.addElement(new HomingMissile(this, this.takeImage, this.posX + this.imageWidth - 33, this.posY + 30, this.posX + this.imageWidth - 21, (byte)(this.phase + this.speed)));
                    }

                    // The pause leaves posX on the centre value. The next move steps off it, so
                    // each pass is counted once.
                    this.attackTime = GameConfig.now;
                    this.attacking = true;
                }
            }
        }

    }

    public final int getCenterX()
    {
        // Centre of the full 114x149 image, not of the 70-high hit box.
        return this.posX + (this.imageWidth >> 1);
    }

    public final int getCenterY()
    {
        return this.posY + (this.imageHeight >> 1);
    }
}
