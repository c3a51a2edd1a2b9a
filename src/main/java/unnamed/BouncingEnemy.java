/*
 * Moves a sprite in straight legs from a start point, and the distance along the current angle
 * grows by 4 on each update. The angle is reflected off the screen edges up to maxBounces times.
 * After that the sprite flies on until it leaves the screen by more than a margin, which sets
 * dead. render steps through a five-frame strip from GameConfig.enemySheet on GameScreen.tick, and
 * collides tests a box against the current frame bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

///<summary>
/// 弹跳的怪物
///</summary>
public final class BouncingEnemy {
    ///<summary>
    /// 反弹次数上限，达到后不再反弹
    ///</summary>
    private byte maxBounces = 10;

    ///<summary>
    /// 当前桢，初始为怪物的类型
    ///</summary>
    private byte frame = 0;

    ///<summary>
    /// 总共图片数量
    ///</summary>
    private static int frameCount = 5;

    private int frameWidth;
    private int frameHeight;
    private int lastFrameTime; //上桢图的时间
    private int x;
    private int y; //当前X，Y
    private int startX;
    private int startY; //当前这段运动起点的坐标
    private byte bounces; //当前反弹次数

    private boolean dead = false;

    ///<summary>
    /// 怪物的移动轨迹
    ///</summary>
    private int angle = 60;
    private int speed = 0;

    ///<summary>
    /// 每种类型的效果名称
    ///</summary>
    private static String[] itemDescriptions = new String[] {"威力加大", "炸弹增加", "回复生命", "召唤僚机", "变得无敌"};

    public BouncingEnemy(byte type) {
        this.lastFrameTime = GameScreen.tick;
        this.frame = type;

        // randomBelow(screenWidth - 10) gives 0 to screenWidth - 11, so the first leg starts at an
        // x of 10 to screenWidth - 1 and a y of 0.
        this.startX = 10 + GameUtil.randomBelow(GameConfig.screenWidth - 10);
        this.x = this.startX;
        this.startY = 0;

        // Without a sheet the frame size stays 0. render then draws nothing and collides tests a
        // zero-size box.
        if (GameConfig.enemySheet != null) {
            this.frameWidth = GameConfig.enemySheet.getWidth() / frameCount;
            this.frameHeight = GameConfig.enemySheet.getHeight();
        }
    }

    public final void update() {
        this.speed += 4;

        //敌机位置
        this.x = this.startX + ((this.speed * FixedMath.cos(this.angle)) >> 14);
        // Position is recomputed from the leg's start rather than stepped. That is why a bounce
        // resets speed and start: it begins a new leg at the impact point.
        this.y = this.startY + ((this.speed * FixedMath.sin(angle)) >> 14);

        // The else-if chain handles only one edge per update. 180 - angle mirrors the x direction,
        // and 360 - angle or -angle mirrors y. Starting from 60, the right edge gives 120 and then
        // the bottom gives 240.
        if (bounces < maxBounces) { //还没过反弹限制，反弹10次
            if (this.x < 0) { //左边撞上
                this.speed = 4;
                this.startX = 0;
                this.startY = this.y;
                this.angle = 180 - this.angle;
                this.bounces++;
            }
            else if (this.x > (GameConfig.screenWidth - 25)) { //右边撞上
                this.speed = 4;
                this.startX = GameConfig.screenWidth - 25;
                this.startY = this.y;
                this.angle = 180 - this.angle;
                this.bounces++;
            }
            else if (this.y < 0) { //上边
                this.speed = 4;
                this.startX = this.x;
                this.startY = 0;
                this.angle = -this.angle;
                this.bounces++;
            }
            else if (this.y > (GameConfig.screenHeight - 50)) { //下边
                this.speed = 4;
                this.startX = this.x;
                this.startY = GameConfig.screenHeight - 50;
                this.angle = 360 - this.angle;
                this.bounces++;
            }
        }

        //离开屏幕则标记为死亡
        if (this.y < -30 || this.y > (GameConfig.screenHeight + 10) ||
            this.x < -30 || this.x > (GameConfig.screenWidth + 10)) {
            this.dead = true;
        }
    }

    /**
     * The frame advances when more than 50 ticks have passed and wraps to 0 after frame 4. The
     * type given to the constructor therefore only picks the starting frame.
     */
    public final void render(Graphics g) {
        //更新图片
        if (GameScreen.tick - this.lastFrameTime - 50 > 0) {
            this.lastFrameTime = GameScreen.tick;
            this.frame++;
            if (this.frame > (frameCount - 1)) {
                this.frame = 0;
            }
        }
        if (GameConfig.enemySheet != null) {
            g.drawRegion(GameConfig.enemySheet, this.frameWidth * this.frame, 0, this.frameWidth, this.frameHeight, 0, this.x, this.y, 20);
        }
    }

    ///<summary>
    /// 测试碰撞
    ///</summary>
    public final boolean collides(int posX, int posY, int width, int height) {
        if (((posX + width) >= this.x) && (posX <= (this.x + this.frameWidth)) &&
            ((posY + height) >= (this.y) && (posY <= (this.y + this.frameHeight)))) {
            return true;
        }
        return false;
    }

    public final boolean isDead() {
        return this.dead;
    }

    public final void kill() {
        this.dead = true;
    }

    public final byte getFrame() {
        return this.frame;
    }
}
