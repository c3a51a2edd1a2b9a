/*
 * Runs a three-stage boss whose stage, held in state, moves from 0 to 1 to 2 as damage drops
 * health below 70% and then 30% of maxHealth. In stage 0 the winged body patrols five zig-zag
 * waypoints while firing spreads and rings. In stage 1 it walks to a start point, then sweeps
 * across and back on a sine path while keeping two Hand enemies alive. In stage 2 only the head
 * remains; it chases five points on a circle faster and fires bursts at randomised times. update,
 * draw and getBounds all branch on state, and advancePhase rewrites the size, position and path
 * data that update reads.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FiendBoss extends Entity
{
    /**
     * 0, 1 or 2; changed only through advancePhase.
     */
    private byte            state;
    private Image           bodyImage;
    private Image           headImage;
    private Image           wingImage;
    private Image           takeImage;
    /**
     * Five top-left positions. Stage 0 fills them through resetWaypoints, and stage 2 replaces
     * them with circle points; stage 1 does not read them.
     */
    private int[][]         waypoints;
    /**
     * The point being chased, wrapping from 5 back to 0. It is not reset between stages, so stage
     * 2 starts from whatever index stage 0 left.
     */
    private byte            waypointIndex;
    private byte            frameCount;
    private long            animTime;
    private long            spreadTime;
    private long            ringTime;
    private long            sweepTime;
    /**
     * Hands exist from stage 1 onward. update replaces each one whenever it is null or reports
     * isDead.
     */
    private Hand            leftHand;
    private Hand            rightHand;
    private int             animInterval;
    private int             spreadInterval;
    private int             ringInterval;
    private int             sweepInterval;
    private byte            moveSpeed;
    /**
     * Angle for the right-side spread, cycling 90, 100, 110, 120, 130; the left side fires at 180
     * minus this value.
     */
    private int             spreadAngle;
    private int             upperThreshold;
    private int             lowerThreshold;
    private GameScreen      owner;
    /**
     * Stage 1 data set in advancePhase: the point the sprite centre walks to, which is also the
     * starting line and centre height of the sweep.
     */
    private int             targetX;
    private int             targetY;
    /**
     * -1 while walking to the start point; otherwise the horizontal progress of the sweep, running
     * up to about 2 * orbitRadius.
     */
    private int             orbitPhase;
    private int             orbitRadius;
    private int             orbitAngle;

    public FiendBoss(final GameScreen owner)
    {
        this.state = 0;
        // All five pairs are overwritten by resetWaypoints at the end of the constructor.
        this.waypoints = new int[][] { { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 } };
        this.bodyImage = GameUtil.loadImage("/fiendBody.png");
        this.headImage = GameUtil.loadImage("/fiendHead.png");
        this.wingImage = GameUtil.loadImage("/fiendWing.png");
        this.takeImage = GameUtil.loadImage("/take.png");
        this.frameCount = 0;
        this.leftHand = null;
        this.rightHand = null;
        this.animInterval = 250;
        this.spreadInterval = 1000;
        this.ringInterval = 1000;
        this.sweepInterval = 1000;
        this.moveSpeed = 1;
        this.spreadAngle = 90;
        this.owner = owner;
        this.health = 10000;
        this.maxHealth = 10000;
        this.upperThreshold = this.maxHealth * 70 / 100;
        this.lowerThreshold = this.maxHealth * 30 / 100;
        this.imageWidth = 106;
        this.imageHeight = 83;
        // Centred horizontally as (screenWidth - 106) >> 1, because - binds before >>.
        this.posX = (short)(GameConfig.screenWidth - this.imageWidth >> 1);
        this.posY = (short)(this.imageHeight >> 1);
        // Starting animTime at now delays the first flap. The shot timers stay at 0, so each fires
        // on the first update once GameConfig.now exceeds its interval.
        this.animTime = GameConfig.now;
        this.speed = 1;
        this.scoreValue = 127;
        this.resetWaypoints();
    }

    /**
     * Sets health and maxHealth together and recomputes both bands. The value passes through a
     * short cast, so it must fit in -32768..32767 to arrive unchanged.
     */
    public final void setHealth(final int health)
    {
        this.health = this.maxHealth = (short)health;
        this.upperThreshold = this.maxHealth * 70 / 100;
        this.lowerThreshold = this.maxHealth * 30 / 100;
    }

    /**
     * Builds the stage 0 zig-zag. It reads imageWidth and imageHeight, so the full 106x83 size
     * must be set first. With half sizes 53 and 41, the sprite centres sit at x 26, then at a
     * quarter, half and three quarters of the screen width, then 26 in from the right. The y
     * values come out as 15, 30, 15, 54, 15.
     */
    private void resetWaypoints()
    {
        final int w = this.imageWidth >> 1;
        final int h = this.imageHeight >> 1;
        this.waypoints[0][0] = (short)((this.imageWidth >> 2) - w);
        this.waypoints[0][1] = (short)((this.imageHeight >> 2) - h + 36);
        this.waypoints[1][0] = (short)((GameConfig.screenWidth >> 2) - w);
        this.waypoints[1][1] = (short)(this.imageHeight - h - 12);
        this.waypoints[2][0] = (short)((GameConfig.screenWidth >> 1) - w);
        this.waypoints[2][1] = (short)((this.imageHeight >> 2) - h + 36);
        this.waypoints[3][0] = (short)((GameConfig.screenWidth >> 1) + (GameConfig.screenWidth >> 2) - w);
        this.waypoints[3][1] = (short)(this.imageHeight - h + 12);
        this.waypoints[4][0] = (short)(GameConfig.screenWidth - (this.imageWidth >> 2) - w);
        this.waypoints[4][1] = (short)((this.imageHeight >> 2) - h + 36);
    }

    /**
     * In stage 2, advancePhase has already moved posX by +34 and posY by -14. Drawing at posX,
     * posY therefore puts the head where the earlier stages drew it.
     */
    private void drawFace(final Graphics g)
    {
        if (this.state == 2)
        {
            g.drawImage(this.headImage, this.posX, this.posY, 20);
        }
        else
        {
            g.drawImage(this.headImage, this.posX + 34, this.posY - 14, 20);
        }
    }

    /**
     * drawBodyUp and drawBodyDown are the two alternating lower-body frames; draw picks one by the
     * parity of frameCount.
     */
    private void drawBodyUp(final Graphics g)
    {
        g.drawRegion(this.bodyImage, 116, 0, 58, 29, 0, this.posX + 32, this.posY + 78, 20);
    }

    private void drawBodyDown(final Graphics g)
    {
        g.drawRegion(this.bodyImage, 116, 29, 58, 36, 0, this.posX + 28, this.posY + 77, 20);
    }

    private void drawBody(final Graphics g)
    {
        // Anchor 20 is Graphics.TOP | LEFT here as in every draw of this class.
        g.drawRegion(this.bodyImage, 0, 0, 116, 83, 0, this.posX, this.posY, 20);
    }

    public final void draw(final Graphics g)
    {
        // Stages 0 and 1 share the flapping body; only stage 0 adds wings, drawn first so the body
        // covers them. Stage 2 draws the head alone and stops advancing the animation clock.
        if (this.state == 0)
        {
            g.drawImage(this.wingImage, this.posX - 49, this.posY - 28, 20);
            if (GameConfig.now - this.animTime - this.animInterval > 0L)
            {
                this.animTime = GameConfig.now;
                ++this.frameCount;
            }

            if (this.frameCount % 2 == 0)
            {
                this.drawBodyUp(g);
            }
            else
            {
                this.drawBodyDown(g);
            }

            this.drawBody(g);
            this.drawFace(g);
        }
        else if (this.state == 1)
        {
            if (GameConfig.now - this.animTime - this.animInterval > 0L)
            {
                this.animTime = GameConfig.now;
                ++this.frameCount;
            }

            if (this.frameCount % 2 == 0)
            {
                this.drawBodyUp(g);
            }
            else
            {
                this.drawBodyDown(g);
            }

            this.drawBody(g);
            this.drawFace(g);
        }
        else
        {
            this.drawFace(g);
        }
    }

    public final void update()
    {
        if (this.state == 0)
        {
            if (GameConfig.now - this.spreadTime - this.spreadInterval > 0L)
            {
                this.spreadTime = GameConfig.now;

                for (int i = 0; i < 4; ++i)
                {
                    // Each side fires four bullets at the same angle, differing only in the last
                    // argument (0, 16, 32, 48). The two origins sit 48 pixels beyond each edge,
                    // and their angles mirror each other around 90.
                    GameScreen.bullets.addElement(new Bullet(this.posX - 48, this.posY - 27, 180 - this.spreadAngle, this.state + GameConfig.fastSpeed(this.speed), i << 4));
                }

                for (int i = 0; i < 4; ++i)
                {
                    GameScreen.bullets.addElement(new Bullet(this.posX + this.imageWidth + 48, this.posY - 27, this.spreadAngle, this.state + GameConfig.fastSpeed(this.speed), i << 4));
                }

                // Steps from 90 to 130 by 10. After 130 the sum is 140, which exceeds 135, so it
                // wraps to 90, giving five angles.
                this.spreadAngle += 10;
                if (this.spreadAngle > 135)
                {
                    this.spreadAngle = 90;
                }
            }

            if (GameConfig.now - this.ringTime - this.ringInterval > 0L)
            {
                // Nine bullets leave the top centre every 15 degrees from 30 to 150. The ones on
                // multiples of 30 get the extra argument 8.
                GameScreen.bullets.addElement(new Bullet(this.posX + (this.imageWidth >> 1), this.posY, 30, this.state + GameConfig.mediumSpeed(this.speed), 8));
                GameScreen.bullets.addElement(new Bullet(this.posX + (this.imageWidth >> 1), this.posY, 60, this.state + GameConfig.mediumSpeed(this.speed), 8));
                GameScreen.bullets.addElement(new Bullet(this.posX + (this.imageWidth >> 1), this.posY, 45, this.state + GameConfig.mediumSpeed(this.speed)));
                GameScreen.bullets.addElement(new Bullet(this.posX + (this.imageWidth >> 1), this.posY, 75, this.state + GameConfig.mediumSpeed(this.speed)));
                GameScreen.bullets.addElement(new Bullet(this.posX + (this.imageWidth >> 1), this.posY, 90, this.state + GameConfig.mediumSpeed(this.speed), 8));
                GameScreen.bullets.addElement(new Bullet(this.posX + (this.imageWidth >> 1), this.posY, 120, this.state + GameConfig.mediumSpeed(this.speed), 8));
                GameScreen.bullets.addElement(new Bullet(this.posX + (this.imageWidth >> 1), this.posY, 150, this.state + GameConfig.mediumSpeed(this.speed), 8));
                GameScreen.bullets.addElement(new Bullet(this.posX + (this.imageWidth >> 1), this.posY, 105, this.state + GameConfig.mediumSpeed(this.speed)));
                GameScreen.bullets.addElement(new Bullet(this.posX + (this.imageWidth >> 1), this.posY, 135, this.state + GameConfig.mediumSpeed(this.speed)));
                this.ringTime = GameConfig.now;
            }

            // Waypoints are top-left positions, so posX and posY are compared with them directly.
            final int distX = Math.abs(this.posX - this.waypoints[this.waypointIndex][0]);
            final int distY = Math.abs(this.posY - this.waypoints[this.waypointIndex][1]);
            // With moveSpeed 1, arrival needs both distances to be exactly 0.
            if (distX < this.moveSpeed && distY < this.moveSpeed)
            {
                ++this.waypointIndex;
                if (this.waypointIndex == 5)
                {
                    this.waypointIndex = 0;
                }
            }
            else
            {
                int stepX = 0;
                int stepY = 0;
                // The longer axis moves a full step and the shorter a proportional integer share.
                // With distX 10 and distY 4 the steps are 1 and 0, so the boss slides along x
                // until both distances are 4, then moves diagonally. In the else branch distY is
                // never 0, because distY 0 forces distX 0 and the arrival test would have matched
                // first.
                if (distX > distY)
                {
                    stepX = this.moveSpeed;
                    stepY = this.moveSpeed * distY / distX;
                }
                else
                {
                    stepY = this.moveSpeed;
                    stepX = this.moveSpeed * distX / distY;
                }

                // The sign of each axis comes separately from target minus position.
                if (this.waypoints[this.waypointIndex][0] - this.posX < 0)
                {
                    stepX = -stepX;
                }

                if (this.waypoints[this.waypointIndex][1] - this.posY < 0)
                {
                    stepY = -stepY;
                }

                this.posX += stepX;
                this.posY += stepY;
            }
        }
        else if (this.state == 1)
        {
            // Each second, three bullets fire at 90 degrees from the left edge, the centre and the
            // right edge of the top row.
            if (GameConfig.now - this.sweepTime - this.sweepInterval > 0L)
            {
                this.sweepTime = GameConfig.now;
                GameScreen.bullets.addElement(new Bullet(this.posX + (this.imageWidth >> 1), this.posY, 90, this.state + GameConfig.mediumSpeed(this.speed)));
                GameScreen.bullets.addElement(new Bullet(this.posX, this.posY, 90, this.state + GameConfig.mediumSpeed(this.speed)));
                GameScreen.bullets.addElement(new Bullet(this.posX + this.imageWidth, this.posY, 90, this.state + GameConfig.mediumSpeed(this.speed)));
            }

            // Hands spawn 40 pixels either side of the centre and 50 below the top, and are added
            // to GameScreen.enemies. A dead hand is replaced on the next update.
            if (this.leftHand == null || this.leftHand.isDead())
            {
                this.leftHand = new Hand(this, this.takeImage, this.posX + (this.imageWidth >> 1) - 40, this.posY + 50, this.posX + (this.imageWidth >> 1) - 40);
                GameScreen.enemies.addElement(this.leftHand);
            }

            if (this.rightHand == null || this.rightHand.isDead())
            {
                this.rightHand = new Hand(this, this.takeImage, this.posX + (this.imageWidth >> 1) + 40, this.posY + 50, this.posX + (this.imageWidth >> 1) + 40);
                GameScreen.enemies.addElement(this.rightHand);
            }

            // -1: still moving towards the start of the orbit
            if (this.orbitPhase == -1)
            {
                // Distances are measured from the sprite centre to the target, while stage 0
                // measures from the top-left corner.
                final int distX = Math.abs(this.posX - this.targetX + (this.imageWidth >> 1));
                final int distY = Math.abs(this.posY - this.targetY + (this.imageHeight >> 1));
                // On arrival, orbitPhase 0 starts the sweep on the next update.
                if (distX < this.moveSpeed && distY < this.moveSpeed)
                {
                    this.orbitPhase = 0;
                }
                else
                {
                    int stepX = 0;
                    int stepY = 0;
                    if (distX > distY)
                    {
                        stepX = this.moveSpeed;
                        stepY = this.moveSpeed * distY / distX;
                    }
                    else
                    {
                        stepY = this.moveSpeed;
                        stepX = this.moveSpeed * distX / distY;
                    }

                    // The nested tests give the same signs as two independent checks. x flips when
                    // the target centre has a lower x, and y flips when it has a lower y.
                    if (this.targetX - (this.imageWidth >> 1) - this.posX < 0)
                    {
                        stepX = -stepX;
                        if (this.targetY - (this.imageHeight >> 1) - this.posY < 0)
                        {
                            stepY = -stepY;
                        }
                    }
                    else if (this.targetY - (this.imageHeight >> 1) - this.posY < 0)
                    {
                        stepY = -stepY;
                    }

                    this.posX += stepX;
                    this.posY += stepY;
                }
            }
            else
            {
                // orbitPhase rises by 2 per update. Once it passes 2 * orbitRadius it restarts at
                // 1, so later cycles run on odd values.
                if (this.orbitPhase > this.orbitRadius << 1)
                {
                    this.orbitPhase = 1;
                    this.orbitAngle = 0;
                }
                else
                {
                    this.orbitPhase += 2;
                }

                // The angle grows by 360 for every orbitRadius of progress, so one trip out and
                // back spans 0 to 720.
                this.orbitAngle = this.orbitPhase * 360 / this.orbitRadius;
                // offset is a triangle wave: it follows orbitPhase up to orbitRadius, then falls
                // as 2 * orbitRadius - orbitPhase. On a 240-wide screen orbitRadius is 187, so the
                // centre travels from x 26 out to 213 and back in about 187 updates.
                int offset = this.orbitPhase;
                if (offset > this.orbitRadius)
                {
                    offset = (this.orbitRadius << 1) - this.orbitPhase;
                }

                // Both coordinates are rebuilt from the target each update rather than stepped.
                // The vertical swing around targetY reaches screenHeight / 10 at the sine's peak.
                this.posX = (short)(this.targetX + offset - (this.imageWidth >> 1));
                // sine is fixed point with 14 fractional bits
                this.posY = (short)(this.targetY + (GameConfig.screenHeight * FixedMath.sin(this.orbitAngle) >> 14) / 10 - (this.imageHeight >> 1));
            }
        }
        else
        {
            final int[] target;
            // Twelve angles every 30 degrees, each with a second bullet 15 degrees on, make 24
            // bullets, with last arguments 16 and -8.
            if (GameConfig.now - this.ringTime - this.ringInterval > 0L)
            {
                for (int angle = 0; angle < 360; angle += 30)
                {
                    GameScreen.bullets.addElement(new Bullet(this.posX + (this.imageWidth >> 1), this.posY + 5, angle, this.state + GameConfig.mediumSpeed(this.speed), 16));
                    GameScreen.bullets.addElement(new Bullet(this.posX + (this.imageWidth >> 1), this.posY + 5, angle + 15, this.state + GameConfig.mediumSpeed(this.speed), -8));
                }

                // Setting ringTime ahead of now by GameUtil.randomBelow(500) adds a random extra
                // wait before the next ring.
                this.ringTime = GameConfig.now + GameUtil.randomBelow(500);
            }

            if (GameConfig.now - this.sweepTime - this.sweepInterval > 0L)
            {
                // Five bullets at 90 degrees from each top corner, differing only in the last
                // argument, from -18 to 54 in steps of 18.
                GameScreen.bullets.addElement(new Bullet(this.posX, this.posY + 5, 90, this.state + GameConfig.mediumSpeed(this.speed), -18));
                GameScreen.bullets.addElement(new Bullet(this.posX, this.posY + 5, 90, this.state + GameConfig.mediumSpeed(this.speed), 0));
                GameScreen.bullets.addElement(new Bullet(this.posX, this.posY + 5, 90, this.state + GameConfig.mediumSpeed(this.speed), 18));
                GameScreen.bullets.addElement(new Bullet(this.posX, this.posY + 5, 90, this.state + GameConfig.mediumSpeed(this.speed), 36));
                GameScreen.bullets.addElement(new Bullet(this.posX, this.posY + 5, 90, this.state + GameConfig.mediumSpeed(this.speed), 54));
                GameScreen.bullets.addElement(new Bullet(this.posX + this.imageWidth, this.posY + 5, 90, this.state + GameConfig.mediumSpeed(this.speed), -18));
                GameScreen.bullets.addElement(new Bullet(this.posX + this.imageWidth, this.posY + 5, 90, this.state + GameConfig.mediumSpeed(this.speed), 0));
                GameScreen.bullets.addElement(new Bullet(this.posX + this.imageWidth, this.posY + 5, 90, this.state + GameConfig.mediumSpeed(this.speed), 18));
                GameScreen.bullets.addElement(new Bullet(this.posX + this.imageWidth, this.posY + 5, 90, this.state + GameConfig.mediumSpeed(this.speed), 36));
                GameScreen.bullets.addElement(new Bullet(this.posX + this.imageWidth, this.posY + 5, 90, this.state + GameConfig.mediumSpeed(this.speed), 54));
                this.sweepTime = GameConfig.now + GameUtil.randomBelow(500);
            }

            target = this.waypoints[this.waypointIndex];
            final int distX = Math.abs(this.posX - target[0]);
            final int distY = Math.abs(this.posY - target[1]);
            // Stage 2 uses moveSpeed + 2 = 3 both as the step and as the arrival bound, so it can
            // stop up to 2 pixels short of a point. The divisor below is never 0, for the same
            // reason as in stage 0.
            if (distX < this.moveSpeed + 2 && distY < this.moveSpeed + 2)
            {
                ++this.waypointIndex;
                if (this.waypointIndex == 5)
                {
                    this.waypointIndex = 0;
                }
            }
            else
            {
                int stepX = 0;
                int stepY = 0;
                // With distX 10 and distY 4 the steps are 3 and 12 / 10 = 1.
                if (distX > distY)
                {
                    stepX = this.moveSpeed + 2;
                    stepY = (this.moveSpeed + 2) * distY / distX;
                }
                else
                {
                    stepY = this.moveSpeed + 2;
                    stepX = (this.moveSpeed + 2) * distX / distY;
                }

                if (this.waypoints[this.waypointIndex][0] - this.posX < 0)
                {
                    stepX = -stepX;
                }

                if (this.waypoints[this.waypointIndex][1] - this.posY < 0)
                {
                    stepY = -stepY;
                }

                this.posX += stepX;
                this.posY += stepY;
            }
        }

    }

    /**
     * Switches stage and rebuilds the data the new stage reads: size, position and circle
     * waypoints for 2; the walk target and sweep radius for 1; full size and the zig-zag for 0.
     */
    private void advancePhase()
    {
        // Pre-increment, then wrap in 0..2. damage only calls this from state 0 or 1, so it
        // moves 0 to 1 to 2.
        this.state = (byte)(++this.state % 3);
        // The head is 37x48 and is shifted by +34, -14, the offset drawFace used before, so it
        // stays in place on screen.
        if (this.state == 2)
        {
            this.imageHeight = 48;
            this.imageWidth = 37;
            this.posX += 34;
            this.posY -= 14;
            // waypoints on a circle, visited in steps of 144 degrees
            int centerX = GameConfig.screenWidth >> 1;
            // On a 240-wide screen the circle has centre (120, 95) and radius 83. Each point is
            // shifted by half the head size so the head's centre lands on it. The sequence 270,
            // 54, 198, 342, 126 traces a five-pointed star.
            int radius = (GameConfig.screenWidth >> 1) - this.imageWidth;
            int centerY = radius + (this.imageHeight >> 2);
            this.waypoints[0][0] = (short)(centerX + (radius * FixedMath.cos(270) >> 14) - (this.imageWidth >> 1));
            this.waypoints[0][1] = (short)(centerY + (radius * FixedMath.sin(270) >> 14) - (this.imageHeight >> 1));
            this.waypoints[1][0] = (short)(centerX + (radius * FixedMath.cos(54) >> 14) - (this.imageWidth >> 1));
            this.waypoints[1][1] = (short)(centerY + (radius * FixedMath.sin(54) >> 14) - (this.imageHeight >> 1));
            this.waypoints[2][0] = (short)(centerX + (radius * FixedMath.cos(198) >> 14) - (this.imageWidth >> 1));
            this.waypoints[2][1] = (short)(centerY + (radius * FixedMath.sin(198) >> 14) - (this.imageHeight >> 1));
            this.waypoints[3][0] = (short)(centerX + (radius * FixedMath.cos(342) >> 14) - (this.imageWidth >> 1));
            this.waypoints[3][1] = (short)(centerY + (radius * FixedMath.sin(342) >> 14) - (this.imageHeight >> 1));
            this.waypoints[4][0] = (short)(centerX + (radius * FixedMath.cos(126) >> 14) - (this.imageWidth >> 1));
            this.waypoints[4][1] = (short)(centerY + (radius * FixedMath.sin(126) >> 14) - (this.imageHeight >> 1));
        }
        else if (this.state == 1)
        {
            this.imageWidth = 106;
            this.imageHeight = 83;
            // -1 makes update walk the sprite centre to (targetX, targetY) before sweeping; with
            // the 106x83 sprite that point is (26, 61).
            this.orbitPhase = -1;
            this.targetX = this.imageWidth >> 2;
            this.targetY = 20 + (this.imageHeight >> 1);
            // This is the sweep width, screenWidth - 53; update also divides by it.
            this.orbitRadius = GameConfig.screenWidth - (this.imageWidth >> 1);
        }
        else
        {
            this.imageWidth = 106;
            this.imageHeight = 83;
            // resetWaypoints reads the size, so it runs after the two assignments above.
            this.resetWaypoints();
        }

    }

    /**
     * Health always drops; the stage and death checks run only while dying is false.
     */
    public final void damage(final int damage)
    {
        this.health -= damage;
        if (!this.dying)
        {
            Vector explosions;
            Explosion left;
            Explosion right;
            Explosion center;
            Explosion top;
            Explosion bottom;
            // Each band fires once. After advancePhase the state no longer matches, so later hits
            // in the same band only lower health. A value exactly on a threshold matches no
            // branch.
            if (this.health < this.upperThreshold && this.health > this.lowerThreshold)
            {
                if (this.state == 0)
                {
                    // Five explosions form a plus shape 35 pixels around the bottom-right corner.
                    // Each goes to GameScreen.effects and to the list passed to
                    // owner.addExplosions. Only this burst passes the extra arguments 12, 10, 11
                    // and 12.
                    explosions = new Vector<Explosion>();
                    left = new Explosion(this.posX + this.imageWidth - 35, this.posY + this.imageHeight, 12);
                    explosions.addElement(left);
                    GameScreen.effects.addElement(left);
                    right = new Explosion(this.posX + this.imageWidth + 35, this.posY + this.imageHeight, 10);
                    explosions.addElement(right);
                    GameScreen.effects.addElement(right);
                    center = new Explosion(this.posX + this.imageWidth, this.posY + this.imageHeight);
                    explosions.addElement(center);
                    GameScreen.effects.addElement(center);
                    top = new Explosion(this.posX + this.imageWidth, this.posY + this.imageHeight - 35, 11);
                    explosions.addElement(top);
                    GameScreen.effects.addElement(top);
                    bottom = new Explosion(this.posX + this.imageWidth, this.posY + this.imageHeight + 35, 12);
                    explosions.addElement(bottom);
                    GameScreen.effects.addElement(bottom);
                    // The explosions are placed before advancePhase, so they use the stage 0 size
                    // and position.
                    this.owner.addExplosions(explosions, true);
                    this.advancePhase();
                }
            }
            else if (this.health > 0 && this.health < this.lowerThreshold)
            {
                if (this.state == 1)
                {
                    explosions = new Vector<Explosion>();
                    left = new Explosion(this.posX + this.imageWidth - 35, this.posY + this.imageHeight);
                    explosions.addElement(left);
                    GameScreen.effects.addElement(left);
                    right = new Explosion(this.posX + this.imageWidth + 35, this.posY + this.imageHeight);
                    explosions.addElement(right);
                    GameScreen.effects.addElement(right);
                    center = new Explosion(this.posX + this.imageWidth, this.posY + this.imageHeight);
                    explosions.addElement(center);
                    GameScreen.effects.addElement(center);
                    top = new Explosion(this.posX + this.imageWidth, this.posY + this.imageHeight - 35);
                    explosions.addElement(top);
                    GameScreen.effects.addElement(top);
                    bottom = new Explosion(this.posX + this.imageWidth, this.posY + this.imageHeight + 35);
                    explosions.addElement(bottom);
                    GameScreen.effects.addElement(bottom);
                    this.owner.addExplosions(explosions, true);
                    // From state 1 this moves to stage 2, which shrinks the sprite down to the
                    // head.
                    this.advancePhase();
                }
            }
            else if (this.health < 0 && !this.dead)
            {
                // Setting dead first means a later hit below zero skips this branch.
                this.dead = true;
                explosions = new Vector<Explosion>();
                left = new Explosion(this.posX + this.imageWidth - 35, this.posY + this.imageHeight);
                explosions.addElement(left);
                GameScreen.effects.addElement(left);
                right = new Explosion(this.posX + this.imageWidth + 35, this.posY + this.imageHeight);
                explosions.addElement(right);
                GameScreen.effects.addElement(right);
                center = new Explosion(this.posX + this.imageWidth, this.posY + this.imageHeight);
                explosions.addElement(center);
                GameScreen.effects.addElement(center);
                top = new Explosion(this.posX + this.imageWidth, this.posY + this.imageHeight - 35);
                explosions.addElement(top);
                GameScreen.effects.addElement(top);
                bottom = new Explosion(this.posX + this.imageWidth, this.posY + this.imageHeight + 35);
                explosions.addElement(bottom);
                GameScreen.effects.addElement(bottom);
                this.owner.addExplosions(explosions, true);
                GameScreen.enemies.removeElement(this);
            }
        }
    }

    /**
     * Hit boxes differ by stage. Stage 0 uses a 140x50 box starting 17 left of and 33 above the
     * corner. Stage 1 uses only a 37x30 box at +34, +11. Stage 2 uses the whole head image.
     */
    public final int[] getBounds()
    {
        final int[] out = new int[4];
        if (this.state == 0)
        {
            out[0] = this.posX - 17;
            out[1] = this.posY - 33;
            out[2] = 140;
            out[3] = 50;
        }
        else if (this.state == 1)
        {
            out[0] = this.posX + 34;
            out[1] = this.posY + 11;
            out[2] = 37;
            out[3] = 30;
        }
        else
        {
            out[0] = this.posX;
            out[1] = this.posY;
            out[2] = this.imageWidth;
            out[3] = this.imageHeight;
        }

        return out;
    }

    public final int getCenterX()
    {
        // Uses the current image size, so it follows the shrink to 37x48 in stage 2.
        return this.posX + (this.imageWidth >> 1);
    }

    public final int getCenterY()
    {
        return this.posY + (this.imageHeight >> 1);
    }
}
