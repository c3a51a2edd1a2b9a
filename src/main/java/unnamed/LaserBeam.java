/*
 * A vertical laser effect that waits startDelay updates, then steps through phases -1 to 8 in
 * draw. Each phase shows a column of sprite-sheet strips or, in phase 8, three lines down the full
 * screen height. draw both renders and advances the phase when its time window, measured with
 * System.currentTimeMillis, runs out. update alternates flip and removes the effect from
 * GameScreen.effects once the phase passes 8. hitTest reports hits only during phases 1 to 6.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

///<summary>
/// 激光效果
///</summary>
public final class LaserBeam extends Effect {
    ///<summary>
    /// 每桢间的时间间隔：50 ms
    ///</summary>
    private short frameInterval = 50;
    ///<summary>
    /// 每桢的高度
    ///</summary>
    private byte stripHeight = 72;
    ///<summary>
    /// 当前正在画第几桢
    ///</summary>
    private byte phase = -1;

    ///<summary>
    /// 在0和1之间切换，选择图像区域的水平偏移（0或46个像素）
    ///</summary>
    private byte flip = 0;

    ///<summary>
    /// 上一次切换阶段的时间
    ///</summary>
    private long lastTick;

    ///<summary>
    /// 激光的X位置
    ///</summary>
    private short posX;
    ///<summary>
    /// 延迟出现时间
    ///</summary>
    private int startDelay;
    ///<summary>
    /// 已经过的更新次数
    ///</summary>
    private int tickCount;

    ///<summary>
    /// 使用行动后，等待xx桢后才会开始画出激光
    ///</summary>
    public LaserBeam(int posX, int startDelay) {
        // posX is stored as a short, so values outside -32768 to 32767 wrap.
        this.posX = (short)posX;
        this.startDelay = startDelay;
        // The phase timer starts from GameConfig.now, but draw compares it against
        // System.currentTimeMillis(), so the first phase's length depends on how close those two
        // clocks are.
        this.lastTick = GameConfig.now;
    }

    ///<summary>
    /// 画出激光效果
    ///</summary>
    public final void draw(Graphics g) {
        //未到时间
        if (tickCount < startDelay) {
            // Only update advances tickCount, so nothing is drawn until update has run startDelay
            // times.
            return;
        }
        LaserBeam laserBeam = this;
        long curTick = System.currentTimeMillis();

        // Each phase draws while its window lasts. On the first draw after the window ends, it
        // draws nothing, resets lastTick and moves on. Phases 0 to 5 and phase 7 last twice
        // frameInterval (100 ms); phases 6 and 8 last frameInterval (50 ms).
        switch (laserBeam.phase) {
            //从马上开始画第一条
            case -1: {
                    // Phase -1 draws nothing and leaves lastTick at its constructor value, which
                    // phase 0 then measures from.
                    laserBeam.phase++; return;
                }
            //第一条
            case 0: {
                    if (curTick - laserBeam.lastTick < (laserBeam.frameInterval << 1)) {
                        // Strips are tiled from the bottom up, 72 px each, while the top is above
                        // -72. With a screen height of 320, i takes 248, 176, 104, 32 and -40, so
                        // the last strip is partly above the top.
                        for (int i = GameConfig.screenHeight - laserBeam.stripHeight; i > -laserBeam.stripHeight; i -= laserBeam.stripHeight) {
                            // flip picks the first or the second 46-px column and alternates on
                            // every update.
                            g.drawRegion(GameConfig.laserSheet, 46 * laserBeam.flip, 0, 46, laserBeam.stripHeight, Sprite.TRANS_NONE, laserBeam.posX, i, 20);
                        }
                    }
                    else {
                        laserBeam.lastTick = curTick;
                        laserBeam.phase++;
                    }
                    return;
                }
            //第二条
            case 1: {
                    if (curTick - laserBeam.lastTick < (laserBeam.frameInterval << 1)) {
                        for (int i = GameConfig.screenHeight - laserBeam.stripHeight; i > -laserBeam.stripHeight; i -= laserBeam.stripHeight) {
                            // The sheet is read as 46-px columns at x 0, 46, 92, 138, 184, 230 and
                            // 276. This phase uses the column at 92.
                            g.drawRegion(GameConfig.laserSheet, 92, 0, 46, laserBeam.stripHeight, Sprite.TRANS_NONE, laserBeam.posX, i, 20);
                        }
                    }
                    else {
                        laserBeam.lastTick = curTick;
                        laserBeam.phase++;
                    }
                    return;
                }
            //第三条
            case 2: {
                    if (curTick - laserBeam.lastTick < (laserBeam.frameInterval << 1)) {
                        for (int i = GameConfig.screenHeight - laserBeam.stripHeight; i > -laserBeam.stripHeight; i -= laserBeam.stripHeight) {
                            g.drawRegion(GameConfig.laserSheet, 230, 0, 46, laserBeam.stripHeight, Sprite.TRANS_NONE, laserBeam.posX, i, 20);
                        }
                        // A second strip is drawn once, centred vertically at (screenHeight - 72)
                        // / 2, over the tiled column.
                        g.drawRegion(GameConfig.laserSheet, 138, 0, 46, laserBeam.stripHeight, Sprite.TRANS_NONE, laserBeam.posX, (GameConfig.screenHeight - laserBeam.stripHeight) >> 1, 20);
                    }
                    else {
                        laserBeam.lastTick = curTick;
                        laserBeam.phase++;
                    }
                    return;
                }
            //第四条
            case 3: {
                    if (curTick - laserBeam.lastTick < (laserBeam.frameInterval << 1)) {
                        for (int i = GameConfig.screenHeight - laserBeam.stripHeight; i > -laserBeam.stripHeight; i -= laserBeam.stripHeight) {
                            g.drawRegion(GameConfig.laserSheet, 276, 0, 46, laserBeam.stripHeight, Sprite.TRANS_NONE, laserBeam.posX, i, 20);
                        }
                        g.drawRegion(GameConfig.laserSheet, 184, 0, 46, laserBeam.stripHeight, Sprite.TRANS_NONE, laserBeam.posX, (GameConfig.screenHeight - laserBeam.stripHeight) >> 1, 20);
                    }
                    else {
                        laserBeam.lastTick = curTick;
                        // Phases 4 and 5 repeat the images of phases 2 and 3.
                        laserBeam.phase = 4;
                    }
                    return;
                }
            //第5条
            case 4: {
                    if (curTick - laserBeam.lastTick < (laserBeam.frameInterval << 1)) {
                        for (int i = GameConfig.screenHeight - laserBeam.stripHeight; i > -laserBeam.stripHeight; i -= laserBeam.stripHeight) {
                            g.drawRegion(GameConfig.laserSheet, 230, 0, 46, laserBeam.stripHeight, Sprite.TRANS_NONE, laserBeam.posX, i, 20);
                        }
                        g.drawRegion(GameConfig.laserSheet, 138, 0, 46, laserBeam.stripHeight, Sprite.TRANS_NONE, laserBeam.posX, (GameConfig.screenHeight - laserBeam.stripHeight) >> 1, 20);
                    }
                    else {
                        laserBeam.lastTick = curTick;
                        laserBeam.phase++;
                    }
                    return;
                }
            //第6条
            case 5: {
                    if (curTick - laserBeam.lastTick < (laserBeam.frameInterval << 1)) {
                        for (int i = GameConfig.screenHeight - laserBeam.stripHeight; i > -laserBeam.stripHeight; i -= laserBeam.stripHeight) {
                            g.drawRegion(GameConfig.laserSheet, 276, 0, 46, laserBeam.stripHeight, Sprite.TRANS_NONE, laserBeam.posX, i, 20);
                        }
                        g.drawRegion(GameConfig.laserSheet, 184, 0, 46, laserBeam.stripHeight, Sprite.TRANS_NONE, laserBeam.posX, (GameConfig.screenHeight - laserBeam.stripHeight) >> 1, 20);
                    }
                    else {
                        laserBeam.lastTick = curTick;
                        laserBeam.phase++;
                    }
                    return;
                }
            //生成激光光效
            //第7条
            case 6: {
                    // Phase 6 is the only strip phase with the short window, and it shows the
                    // column at 92 again.
                    if (curTick - laserBeam.lastTick < laserBeam.frameInterval) {
                        for (int i = GameConfig.screenHeight - laserBeam.stripHeight; i > -laserBeam.stripHeight; i -= laserBeam.stripHeight) {
                            g.drawRegion(GameConfig.laserSheet, 92, 0, 46, laserBeam.stripHeight, Sprite.TRANS_NONE, laserBeam.posX, i, 20);
                        }
                    }
                    else {
                        laserBeam.lastTick = curTick;
                        laserBeam.phase++;
                    }
                    return;
                }
            //生成激光光效
            //第8条
            case 7: {
                    // Phase 7 shows the flipping columns of phase 0 again.
                    if (curTick - laserBeam.lastTick < (laserBeam.frameInterval << 1)) {
                        for (int i = GameConfig.screenHeight - laserBeam.stripHeight; i > -laserBeam.stripHeight; i -= laserBeam.stripHeight) {
                            g.drawRegion(GameConfig.laserSheet, 46 * laserBeam.flip, 0, 46, laserBeam.stripHeight, 0, laserBeam.posX, i, 20);
                        }
                    }
                    else {
                        laserBeam.lastTick = curTick;
                        laserBeam.phase++;
                    }
                    return;
                }
            //激光持续攻击
            case 8: {
                    if (curTick - laserBeam.lastTick < laserBeam.frameInterval) {
                        // The three 1-px lines are centred on posX + 23, the middle of the 46-px
                        // strip, with white in the centre and blue either side. hitTest uses the
                        // same centre.
                        g.setColor(0xffffff);
                        g.drawLine(laserBeam.posX + 23, GameConfig.screenHeight, laserBeam.posX + 23, 0);
                        g.setColor(0x49b4fe);
                        g.drawLine(laserBeam.posX + 24, GameConfig.screenHeight, laserBeam.posX + 24, 0);
                        g.drawLine(laserBeam.posX + 22, GameConfig.screenHeight, laserBeam.posX + 22, 0);
                    }
                    else {
                        laserBeam.lastTick = curTick;
                        // Reaching phase 9 ends drawing, since no case matches it, and update then
                        // removes the effect.
                        laserBeam.phase++;
                    }
                    return;
                }
        }
    }

    public final void update() {
        if (tickCount < startDelay) {
            // After the delay tickCount stops counting, so draw and hitTest see it stay at
            // startDelay.
            tickCount++;
            return;
        }
        // After the delay, flip changes on every update, independent of the phase timer, so the
        // phase 0 and phase 7 strips flicker between the two columns.
        flip = (byte)(++flip % 2);
        // Removal is by index, so update must run while GameScreen.currentIndex holds this
        // effect's position in GameScreen.effects.
        if (phase > 8) {
            GameScreen.effects.removeElementAt(GameScreen.currentIndex);
        }
    }

    ///<summary>
    /// 判断是否碰到激光
    ///</summary>
    public final boolean hitTest(int x, int y, int width, int height) {
        // Phases 0, 7 and 8 draw but never hit, and nothing hits before the delay ends.
        if (tickCount < startDelay || (phase < 1 || phase > 6)) {
            return false;
        }
        // Only the x axis is tested, so the beam covers the full screen height. It hits when the
        // box's x span meets 12 px either side of the column centre posX+23. y is ignored.
        if (((x + width) >= (posX + 23 - 12)) && (x <= (posX + 23 + 12))) {
            return true;
        }
        return false;
    }
}
