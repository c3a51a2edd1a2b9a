/*
 * A rocket effect that waits startDelay updates, then climbs 20 px per update from its start. It
 * cycles six 37-px-wide frames of GameConfig.rocketSheet and removes itself from
 * GameScreen.effects once it is fully above the top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

///<summary>
/// 火箭效果
///</summary>
public final class Rocket extends Effect {
    ///<summary>
    /// 总高度
    ///</summary>
    private byte height = 83;
    ///<summary>
    /// 当前桢
    ///</summary>
    private byte frame = 0;
    ///<summary>
    /// 火箭的出现时间延迟
    ///</summary>
    private short startDelay;
    private short tickCount;

    private short posX;
    private short posY;
    ///<summary>
    /// 上一次切换桢的时间
    ///</summary>
    private long lastTime;

    //从屏幕底部出发
    private Rocket(int posX, int startDelay) {
        this.posX = (short)posX;
        // The rocket starts with its top 83 px above the bottom, so the whole sprite is on screen.
        this.posY = (short)(GameConfig.screenHeight - this.height);
        this.startDelay = (short)startDelay;
        // Frames change at most once every 250 ms by GameConfig.now, whatever the update rate.
        this.lastTime = GameConfig.now;
    }

    //指定起始Y坐标
    public Rocket(int posX, int posY, int startDelay) {
        this(posX, startDelay);
        this.posY = (short)posY;
    }

    public final void draw(Graphics g) {
        if (tickCount < startDelay) {
            return;
        }
        g.drawRegion(GameConfig.rocketSheet, 37 * frame, 0, 37, height, 0, posX, posY, 20);
    }

    public final void update() {
        if (tickCount < startDelay) {
            tickCount++;
            return;
        }
        posY -= 20;
        if (GameConfig.now - this.lastTime - 250L > 0L) {
            this.lastTime = GameConfig.now;
            frame = (byte)(++frame % 6);
        }
        // With a screen height of 320 the start is 237, and the 17th climbing update takes posY to
        // -103, the first value below -83, which removes the rocket. Removal uses
        // GameScreen.currentIndex, so update must run while that index points at this effect.
        if (posY < -height) {
            GameScreen.effects.removeElementAt(GameScreen.currentIndex);
        }
    }

    public final boolean hitTest(int x, int y, int width, int height) {
        if (((x + width) >= this.posX) && (x <= (this.posX + 37)) &&
            ((y + height) >= this.posY) && (y <= (this.posY + 83))) {
            return true;
        }
        return false;
    }
}
