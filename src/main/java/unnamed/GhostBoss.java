/*
 * Runs a three-phase boss enemy whose movement and firing pattern depend on healthPhase, which
 * damage alone changes after construction as health falls past 70% and 30% of maxHealth. In phases
 * 0 and 2 it steers through a zigzag of waypoints and fires aimed three-bullet bursts. It pauses
 * at three stops to fire a five-bullet fan, and on the leg back to waypoint 0 it takes an extra
 * step per update and fires aimed single shots. In phase 1 it heads to the top-center waypoint and
 * sweeps left and right, firing fans, launching four HomingShots every specialInterval and resting
 * after every third pass through the center. All shots and effects go into the shared GameScreen
 * lists, timing reads GameConfig.now, and HomingShot reads the boss back through getX, getTargetX
 * and getTargetY.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GhostBoss extends Entity {

    // --- Өзгермелі мәндер ---
    private Image ghostSheet
        = GameUtil.loadImage("/strengthGhost.png");
    private Image ufoImage
        = GameUtil.loadImage("/ufo.png");

    /**
     * 0 above phaseHighHp, 1 between the thresholds, 2 below phaseLowHp; it is also added to the
     * random term passed to each Bullet, so later phases raise that value.
     */
    private byte healthPhase;
    /**
     * Only its parity matters, choosing between two pairs of side pieces in draw; as a byte it
     * wraps from 127 to -128, and since Java's % keeps the sign, odd negatives give -1 and still
     * take the odd branch, so the alternation continues.
     */
    private byte frameCounter;
    /**
     * Pixels per step along the longer axis; starts at 2, gains one when waypointIndex wraps to 0
     * and loses it again when the index reaches 1, so it stays at least 2.
     */
    private byte speed;
    /**
     * Phase 1 sweep direction: 0 moves right, 1 moves left.
     */
    private byte moveDirection;
    /**
     * Counts phase 1 passes through waypoint 2's x; every third pass starts a rest.
     */
    private byte attackCount;

    /**
     * Every interval test subtracts the stored time from GameConfig.now first and then checks the
     * sign of what is left.
     */
    private long lastBurstTime;
    private long lastShotTime;
    private long restStartTime;
    private long lastSpecialTime;

    /**
     * burstDelay is read only by draw, as a clock value the side-piece animation waits for; the
     * other intervals are millisecond spans.
     */
    private int burstDelay;
    private int burstInterval;
    private int shotInterval;
    private int restDuration;
    private int specialInterval;

    /**
     * Top-left positions the boss steers to; each x subtracts width / 2 so the boss is centered on
     * a point across the screen, and the constructor fills them only after width and height are
     * set.
     */
    private short[][] waypoints;
    
    /**
     * Index of the waypoint moveAlongWaypoints is currently steering to.
     */
    private byte waypointIndex;
    /**
     * In phases 0 and 2 a rest ends with a fan after restDuration; in phase 1 it lasts twice as
     * long.
     */
    private boolean resting;
    /**
     * True only on the leg from waypoint 4 back to waypoint 0.
     */
    private boolean wrapped;

    /**
     * Thresholds compared against health in damage to choose healthPhase.
     */
    private int phaseHighHp;
    private int phaseLowHp;

    /**
     * Receives the death explosion group through addExplosions.
     */
    private GameScreen screen;

    public GhostBoss(GameScreen screen) {

        // --- Базалық мәндер ---
        this.healthPhase     = 0;
        this.frameCounter    = 0;
        this.speed           = 2;
        this.moveDirection   = 0;
        this.attackCount     = 0;

        this.burstDelay      = 500;
        this.burstInterval   = 1000;
        this.shotInterval    = 60;
        this.restDuration    = 500;
        this.specialInterval = 2000;

        this.waypoints       = new short[][] {
            {0, 0},
            {0, 0},
            {0, 0},
            {0, 0},
            {0, 0},
            {0, 0}
        };

        this.waypointIndex   = 0;
        this.resting         = false;
        this.wrapped         = false;

        this.screen = screen;

        // --- Level-based HP scaling ---
        int stageIndex = GameScreen.level / 3;
        // Integer division groups levels in threes: levels 0 to 2 give 3000 HP, 3 to 5 give 5000,
        // and every higher level 6000.
        if (stageIndex == 0) {
            this.maxHealth = 3000;
            this.health    = 3000;
        } else if (stageIndex == 1) {
            this.maxHealth = 5000;
            this.health    = 5000;
        } else {
            this.maxHealth = 6000;
            this.health    = 6000;
        }

        // --- Phase оқшаулары ---
        this.phaseHighHp = (maxHealth * 7) / 10;
        // With 3000 HP the thresholds are 2100 and 900; integer division floors them for other
        // totals.
        this.phaseLowHp  = (maxHealth * 3) / 10;

        // --- Өлшем ---
        this.width  = 106;
        // Matches the 106 x 113 body region draw cuts from the sheet.
        this.height = 113;

        // --- Орталыққа орналасу ---
        this.posX = (short)((GameConfig.screenWidth - this.width) >> 1);
        this.posY = 30;

        this.shotLevel = 1;
        this.scoreValue = 100;

        // --- Waypoints ---
        this.waypoints[0][0] = (short)((width >> 2) - (width >> 1));
        // With width 106 and height 113 the upper row sits at y = 28 - 56 = -28 and the lower row
        // at 113 - 56 - 20 = 37, so the path alternates high and low: waypoint 0 at x = 26 - 53 =
        // -27, waypoints 1 to 3 at the quarter, half and three-quarter screen points minus 53, and
        // waypoint 4 at screenWidth - 79.
        this.waypoints[0][1] = (short)((height >> 2) - (height >> 1));

        this.waypoints[1][0] = (short)((GameConfig.screenWidth >> 2) - (width >> 1));
        this.waypoints[1][1] = (short)(height - (height >> 1) - 20);

        this.waypoints[2][0] = (short)((GameConfig.screenWidth >> 1) - (width >> 1));
        this.waypoints[2][1] = (short)((height >> 2) - (height >> 1));

        this.waypoints[3][0] = (short)((GameConfig.screenWidth >> 1)
                              + (GameConfig.screenWidth >> 2) - (width >> 1));
        this.waypoints[3][1] = (short)(height - (height >> 1) - 20);

        this.waypoints[4][0] = (short)(GameConfig.screenWidth
                               - (width >> 2) - (width >> 1));
        this.waypoints[4][1] = (short)((height >> 2) - (height >> 1));

        this.waypoints[5][0] = (short)((GameConfig.screenWidth >> 1)
                               - (width >> 1));
        this.waypoints[5][1] = (short)((height >> 2) - (height >> 1));
    }

    /**
     * Phase comes from the new health: with 3000 HP, 2000 gives phase 1, 800 gives phase 2 and -5
     * starts the death sequence; health exactly at a threshold or exactly 0 leaves the phase as it
     * was, and only a negative result kills.
     */
    public final void damage(final int amount) {
        if (dead) {
            return;
        }
        health -= amount;

        if (health < phaseHighHp && health > phaseLowHp) {
            healthPhase = 1;
        } else if (health > 0 && health < phaseLowHp) {
            healthPhase = 2;
        } else if (health < 0 && dead == false) {
            dead = true;
            // Each explosion goes into the shared effects list and also into a local group handed
            // to addExplosions.
            Vector burst = new Vector();
            Explosion ex;
            // The five blasts surround the point (posX + width, posY + height): 35 pixels left,
            // right, up and down of it, plus one on the point itself.
            ex = new Explosion(posX + width - 35, posY + height, 12);
            burst.addElement(ex); GameScreen.effects.addElement(ex);
            ex = new Explosion(posX + width + 35, posY + height, 10);
            burst.addElement(ex); GameScreen.effects.addElement(ex);
            ex = new Explosion(posX + width, posY + height);
            burst.addElement(ex); GameScreen.effects.addElement(ex);
            ex = new Explosion(posX + width, posY + height - 35, 11);
            burst.addElement(ex); GameScreen.effects.addElement(ex);
            ex = new Explosion(posX + width, posY + height + 35, 12);
            burst.addElement(ex); GameScreen.effects.addElement(ex);
            screen.addExplosions(burst, true);
            // Removed by reference rather than by GameScreen.currentIndex, so the call does not
            // depend on which list slot is being iterated.
            GameScreen.enemies.removeElement(this);
            // The images are released only once the boss is off the enemies list, since draw reads
            // ghostSheet without checking dead.
            ghostSheet = null;
            ufoImage   = null;
        }
    }

    /**
     * Returns x, y, width and height of a 58 x 60 hitbox inset 30 pixels into the sprite; after
     * death every entry is 0.
     */
    public final int[] getBounds() {
        int[] rect = new int[4];
        if (dead) {
            return rect;
        }
        rect[0] = posX + 30;
        rect[1] = posY + 30;
        rect[2] = 58;
        rect[3] = 60;
        return rect;
    }

    /**
     * Draws the body, then one of two pairs of side pieces at posY + 86 chosen by frameCounter
     * parity; once GameConfig.now exceeds burstDelay the counter advances on each draw, so the
     * pieces alternate every frame.
     */
    public final void draw(final Graphics g) {
        if (GameConfig.now - burstDelay > 0) {
            ++frameCounter;
        }

        g.drawRegion(ghostSheet, 0, 0, 106, 113,
                     0, posX, posY,
                     Graphics.TOP | Graphics.LEFT);

        if (frameCounter % 2 == 0) {
            g.drawRegion(ghostSheet, 106, 0, 37, 31,
                         0, posX - 7, posY + 86,
                         Graphics.TOP | Graphics.LEFT);
            g.drawRegion(ghostSheet, 106, 31, 37, 31,
                         0, posX + 76, posY + 86,
                         Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawRegion(ghostSheet, 106, 62, 44, 39,
                         0, posX - 12, posY + 86,
                         Graphics.TOP | Graphics.LEFT);
            g.drawRegion(ghostSheet, 150, 62, 44, 39,
                         0, posX + 75, posY + 86,
                         Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void update() {
        if (dead == true) {
            return;
        }

        // Phases 0 and 2 share this pattern and differ only in the healthPhase added to bullet
        // values.
        if (healthPhase == 0 || healthPhase == 2) {
            if (resting == false) {
                // Every burstInterval ms, three aimed bullets are fired from the left edge, the
                // middle and the right edge toward playerX, playerY.
                if (GameConfig.now - lastBurstTime - burstInterval > 0) {
                    GameScreen.bullets.addElement(new Bullet(posX,
                                                    posY + 40, playerX, playerY,
                                                    healthPhase
                                                    + GameConfig.getRandomSpeed(shotLevel),
                                                    (byte) 1));
                    GameScreen.bullets.addElement(new Bullet(posX + (width >> 1),
                                                    posY + 40, playerX, playerY,
                                                    healthPhase
                                                    + GameConfig.getRandomSpeed(shotLevel),
                                                    (byte) 1));
                    GameScreen.bullets.addElement(new Bullet(posX + width,
                                                    posY + 40, playerX, playerY,
                                                    healthPhase
                                                    + GameConfig.getRandomSpeed(shotLevel),
                                                    (byte) 1));
                    lastBurstTime = GameConfig.now;
                }
                // Movement here runs only while not resting, so the boss holds still during a
                // pause.
                moveAlongWaypoints();
            } else if (GameConfig.now - restStartTime - restDuration > 0) {
                // A pause set by moveAlongWaypoints ends with five bullets at 90, 90 ± 15 and 90 ±
                // 30; lastBurstTime is reset so the aimed burst then waits a full burstInterval.
                resting = false;
                lastBurstTime = GameConfig.now;
                GameScreen.bullets.addElement(new Bullet(posX + (width >> 1),
                                                posY + 40, 90,
                                                healthPhase
                                                + GameConfig.getRandomAngle(shotLevel)));
                int i = 1;
                while (i < 3) {
                    GameScreen.bullets.addElement(new Bullet(posX + (width >> 1),
                                                    posY + 40, 90 + i * 15,
                                                    healthPhase
                                                    + GameConfig.getRandomAngle(shotLevel)));
                    GameScreen.bullets.addElement(new Bullet(posX + (width >> 1),
                                                    posY + 40, 90 - i * 15,
                                                    healthPhase
                                                    + GameConfig.getRandomAngle(shotLevel)));
                    ++i;
                }
            }
            // after a full lap the boss also fires aimed shots and moves a second step
            if (wrapped) {
                // No aimed shots while posX is in the left quarter of the screen, and at most one
                // per shotInterval.
                if (posX > GameConfig.screenWidth >> 2
                    && GameConfig.now - lastShotTime - shotInterval > 0) {
                    GameScreen.bullets.addElement(new Bullet(posX + (width >> 1),
                                                    posY + 40, playerX, playerY,
                                                    healthPhase
                                                    + GameConfig.getRandomSpeed(shotLevel),
                                                    (byte) 1));
                    lastShotTime = GameConfig.now;
                }
                // wrapped is checked after the first step, so the update that reaches waypoint 4
                // already takes this extra step.
                moveAlongWaypoints();
            }
        } else if (healthPhase == 1) {
            // Approach waypoint 2 only while both coordinates differ from it; once the boss is
            // snapped there, the sweep below changes only posX, so the equal posY keeps this
            // branch from running again.
            if (posY != waypoints[2][1] && posX != waypoints[2][0]) {
                int dx = Math.abs(posX - waypoints[2][0]);
                int dy = Math.abs(posY - waypoints[2][1]);
                // Within one step on both axes the boss snaps exactly onto the waypoint, which the
                // sweep and the center-crossing test rely on.
                if (dx < (speed) && dy < (speed)) {
                    posY = waypoints[2][1];
                    posX = waypoints[2][0];
                    return;
                }
                // The longer axis moves speed pixels and the shorter a proportional integer share:
                // dx = 30, dy = 20, speed 2 give xMove 2 and yMove 40 / 30 = 1; both distances are
                // nonzero here, so the division is defined.
                int xMove = 0, yMove = 0;
                if (dx > dy) {
                    xMove = speed;
                    yMove = speed * dy / dx;
                } else {
                    yMove = speed;
                    xMove = speed * dx / dy;
                }
                if (waypoints[2][0] - posX < 0) {
                    xMove = -xMove;
                }
                if (waypoints[2][1] - posY < 0) {
                    yMove = -yMove;
                }
                posX += xMove;
                posY += yMove;
            } else if (resting == false) {
                // While sweeping, a fan of five at 90, 90 ± 15 and 90 ± 30 fires every
                // burstInterval.
                if (GameConfig.now - lastBurstTime - burstInterval > 0) {
                    GameScreen.bullets.addElement(new Bullet(posX + (width >> 1),
                                                    posY + 40, 90,
                                                    healthPhase
                                                    + GameConfig.getRandomAngle(shotLevel)));
                    int i = 1;
                    while (i < 3) {
                        GameScreen.bullets.addElement(new Bullet(posX + (width >> 1),
                                                        posY + 40, 90 + i * 15,
                                                        healthPhase
                                                        + GameConfig.getRandomAngle(shotLevel)));
                        GameScreen.bullets.addElement(new Bullet(posX + (width >> 1),
                                                        posY + 40, 90 - i * 15,
                                                        healthPhase
                                                        + GameConfig.getRandomAngle(shotLevel)));
                        ++i;
                    }
                    lastBurstTime = GameConfig.now;
                }
                // Four HomingShots start at posY + 60, spread across the body's width, and each
                // rises toward a point 40 or 20 pixels further outward than its start.
                if (GameConfig.now - lastSpecialTime - specialInterval > 0) {
                    GameScreen.homingShots.addElement(new HomingShot(ufoImage, this,
                                                        posX, posY + 60, posX - 40));
                    GameScreen.homingShots.addElement(new HomingShot(ufoImage, this,
                                                        posX + (width >> 2), posY + 60,
                                                        posX + (width >> 2) - 20));
                    GameScreen.homingShots.addElement(new HomingShot(ufoImage, this,
                                                        posX + width - (width >> 2), posY + 60,
                                                        posX + width - (width >> 2) + 20));
                    GameScreen.homingShots.addElement(new HomingShot(ufoImage, this,
                                                        posX + width, posY + 60,
                                                        posX + width + 40));
                    lastSpecialTime = GameConfig.now;
                }
                // Moves one pixel per update, reversing once posX passes waypoint 4's x on the
                // right or waypoint 0's x on the left.
                switch (moveDirection) {
                    case 0:
                        ++posX;
                        if (posX > waypoints[4][0]) {
                            moveDirection = 1;
                        }
                        break;
                    case 1:
                        --posX;
                        if (posX < waypoints[0][0]) {
                            moveDirection = 0;
                        }
                        break;
                    default:
                        break;
                }
                // At one pixel per step posX meets the center x exactly once per crossing; the
                // check follows the move, so leaving waypoint 2 at the start of the sweep does not
                // count.
                if (posX == waypoints[2][0]) {
                    ++attackCount;
                    if (attackCount % 3 == 0) {
                        resting = true;
                        restStartTime = GameConfig.now;
                    }
                }
            } else if (GameConfig.now - restStartTime - restDuration - restDuration > 0) {
                // After the doubled rest, a tighter fan fires at 90, 90 ± 10 and 90 ± 20, using
                // getRandomOffset for the random term.
                resting = false;
                GameScreen.bullets.addElement(new Bullet(posX + (width >> 1),
                                                posY + 40, 90,
                                                healthPhase
                                                + GameConfig.getRandomOffset(shotLevel)));
                int i = 1;
                while (i < 3) {
                    GameScreen.bullets.addElement(new Bullet(posX + (width >> 1),
                                                    posY + 40, 90 + i * 10,
                                                    healthPhase
                                                    + GameConfig.getRandomOffset(shotLevel)));
                    GameScreen.bullets.addElement(new Bullet(posX + (width >> 1),
                                                    posY + 40, 90 - i * 10,
                                                    healthPhase
                                                    + GameConfig.getRandomOffset(shotLevel)));
                    ++i;
                }
                // Reset so the regular sweep fan does not fire straight after this one.
                lastBurstTime = GameConfig.now;
            }
        }
    }

    /**
     * Steps toward waypoints[waypointIndex]; within speed on both axes it advances the index
     * instead of moving that update, without snapping onto the point. Reaching waypoint 4 wraps
     * the index to 0, sets wrapped and adds one to speed, and reaching waypoint 0 after that
     * restores speed and clears wrapped. Arrivals at waypoints 1, 2 and 3 set the index to 2, 3 or
     * 4 and start a rest.
     */
    private void moveAlongWaypoints() {
        int dx = Math.abs(posX - waypoints[waypointIndex][0]);
        int dy = Math.abs(posY - waypoints[waypointIndex][1]);
        if (dx < speed && dy < speed) {
            ++waypointIndex;
            if (waypointIndex == 5) {
                waypointIndex = 0;
                wrapped = true;
                ++speed;
            }
            if (waypointIndex == 1) {
                if (wrapped) {
                    --speed;
                }
                wrapped = false;
            }
            if (waypointIndex == 2 || waypointIndex == 3
                || waypointIndex == 4) {
                restStartTime = GameConfig.now;
                resting = true;
            }
            return;
        }
        // This is the same proportional step as phase 1; speed is at least 2 and the arrival test
        // has already returned when both distances are below it, so the divisor is never zero.
        int xMove = 0, yMove = 0;
        if (dx > dy) {
            xMove = speed;
            yMove = speed * dy / dx;
        } else {
            yMove = speed;
            xMove = speed * dx / dy;
        }
        if (waypoints[waypointIndex][0] - posX < 0) {
            xMove = -xMove;
        }
        if (waypoints[waypointIndex][1] - posY < 0) {
            yMove = -yMove;
        }
        posX += xMove;
        posY += yMove;
    }

    /**
     * Report the player position that HomingShots aim at once they finish rising.
     */
    public final int getTargetX() {
        return playerX;
    }

    public final int getTargetY() {
        return playerY;
    }

    /**
     * Center of the 106 x 113 sprite box.
     */
    public final int getCenterX() {
        return posX + (width >> 1);
    }

    public final int getCenterY() {
        return posY + (height >> 1);
    }
}
