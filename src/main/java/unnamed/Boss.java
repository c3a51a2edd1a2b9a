/*
 * Controls one boss enemy. draw renders its image centred on posX and posY, and update fires a
 * five-bullet fan into GameScreen.bullets on a timer. damage replaces the boss with five
 * explosions and removes it from GameScreen.enemies once health falls below zero. Both timers read
 * GameConfig.now, so that value must advance between calls for the boss to animate or shoot.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

///<summary>
/// Boss敌机
///</summary>
public final class Boss extends Entity
{
    private long lastShot;

    private Image image;
    private byte frame = 0;

    ///<summary>
    /// 动画桢间隔和发射子弹间隔
    ///</summary>
    private int shotInterval = 250, spawnInterval = 2100;

    ///<summary>
    /// 上一次发射子弹的时间
    ///</summary>
    private long lastSpawn;

    private GameScreen game;

    /**
     * lastSpawn starts spawnDelay ahead of now, so the first volley waits spawnDelay plus
     * spawnInterval. With a spawnDelay of 1000 and the default interval of 2100, that is 3100
     * after construction.
     */
    public Boss(GameScreen game, Image image, int health, int spawnDelay) {
        this.game = game;
        this.image = image;
        this.health = this.maxHealth = (short)health;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.lastShot = GameConfig.now;
        this.speed = 3;
        this.scoreValue = 25;
        this.lastSpawn = GameConfig.now + spawnDelay;
    }

    public final void draw(Graphics g) {
        // Subtracting before comparing toggles the frame only once strictly more than shotInterval
        // has passed since lastShot.
        if (GameConfig.now - this.lastShot - this.shotInterval > 0L) {
            lastShot = GameConfig.now;
            frame = (byte)(++frame % 2);
        }
        // Anchor 20 is TOP|LEFT, so subtracting half the width and half the height centres the
        // image on posX, posY.
        g.drawRegion(this.image, 0, 0, this.width, this.height, 0, this.posX - (this.width >> 1), this.posY - (this.height >> 1), 20);
    }

    public final void renderOverlay(Graphics g) { }

    ///<summary>
    /// 实现发射
    ///</summary>
    public final void update() {
        if (GameConfig.now - this.lastSpawn - this.spawnInterval > 0L) {
            // All five bullets leave from a quarter image width right of posX and 10 below posY.
            // Their angles run from 50 to 130 in steps of 20, and each has speed 4 plus
            // GameConfig.speedBonus(speed).
            GameScreen.bullets.addElement(new Bullet(this.posX + (this.width >> 2), this.posY + 10, 90, 4 + GameConfig.speedBonus(this.speed)));
            GameScreen.bullets.addElement(new Bullet(this.posX + (this.width >> 2), this.posY + 10, 110, 4 + GameConfig.speedBonus(this.speed)));
            GameScreen.bullets.addElement(new Bullet(this.posX + (this.width >> 2), this.posY + 10, 70, 4 + GameConfig.speedBonus(this.speed)));
            GameScreen.bullets.addElement(new Bullet(this.posX + (this.width >> 2), this.posY + 10, 130, 4 + GameConfig.speedBonus(this.speed)));
            GameScreen.bullets.addElement(new Bullet(this.posX + (this.width >> 2), this.posY + 10, 50, 4 + GameConfig.speedBonus(this.speed)));
            this.lastSpawn = GameConfig.now;
        }
    }

    public final void setPosition(int x, int y) {
        this.posX = (short)x;
        this.posY = (short)y;
    }

    ///<summary>
    /// 碰撞矩形：X，Y，宽，高
    ///</summary>
    public final int[] getBounds() {
        // The box is fixed and does not come from the image: x runs from posX-24 to posX+16 and y
        // from posY-49 to posY+1. A new array is returned on each call.
        int[] frameRect = new int[4];
        frameRect[0] = this.posX - 24;
        frameRect[1] = this.posY - 49;
        frameRect[2] = 40;
        frameRect[3] = 50;
        return frameRect;
    }

    public final void damage(int damage) {
        this.health -= damage;
        // The dead flag limits the burst to one. A health of exactly 0 still counts as alive.
        if (this.health < 0 && !this.dead) {
            this.dead = true;
            // Explosions at the centre and 35 to the left, right, above and below it go both into
            // GameScreen.effects and into this list for addExplosions.
            Vector tempEffectArray = new Vector();
            Explosion tempEffect = new Explosion((this.posX + (this.width >> 1)) - 35, this.posY + (this.height >> 1), GameUtil.randomBelow(30));
            tempEffectArray.addElement(tempEffect);
            GameScreen.effects.addElement(tempEffect);
            tempEffect = new Explosion((this.posX + (this.width >> 1)) + 35, this.posY + (this.height >> 1), GameUtil.randomBelow(30));
            tempEffectArray.addElement(tempEffect);
            GameScreen.effects.addElement(tempEffect);
            tempEffect = new Explosion(this.posX + (this.width >> 1), this.posY + (this.height >> 1), GameUtil.randomBelow(10));
            tempEffectArray.addElement(tempEffect);
            GameScreen.effects.addElement(tempEffect);
            tempEffect = new Explosion(this.posX + (this.width >> 1), (this.posY + (this.height >> 1)) - 35, GameUtil.randomBelow(30));
            tempEffectArray.addElement(tempEffect);
            GameScreen.effects.addElement(tempEffect);
            tempEffect = new Explosion(this.posX + (this.width >> 1), (this.posY + (this.height >> 1)) + 35, GameUtil.randomBelow(30));
            tempEffectArray.addElement(tempEffect);
            GameScreen.effects.addElement(tempEffect);
            this.game.addExplosions(tempEffectArray, true);
            GameScreen.enemies.removeElement(this);
        }
    }

    public final int compareByY(Object obj) {
        // obj must be a Boss or the cast throws. A negative result means this boss has the smaller
        // y and sorts first.
        Actor other = (Boss)obj;
        return this.posY - other.getSortY();
    }

    public final int getX() {
        return this.posX;
    }

    public final int getY() {
        return this.posY;
    }
}
