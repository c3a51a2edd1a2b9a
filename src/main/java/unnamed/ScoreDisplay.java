/*
 * Shows a number as sprite digits from GameConfig.digitSheet that rise from y by a shrinking step
 * and then remove themselves from GameScreen.scores.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.phoenix.phoenixdances.GameElement;

public final class ScoreDisplay implements GameElement {
    private short x; //数字的初始X
    private short y; //当前Y，初始为爆炸位置
    private int lastTick; //上一次减速的时间
    private byte fallSpeed = 7; //垂直速度（向上为正）
    private byte[] digits = null; //分离出来的每位数字

    public ScoreDisplay(int x, int y, int scoreMultiplier, int lastTick) {
        this.x = (short)x;
        this.y = (short)y;
        this.lastTick = lastTick;

        // Each decimal character minus '0' indexes an 8-px-wide digit region.
        char[] sNumbers = String.valueOf(scoreMultiplier).toCharArray();
        this.digits = new byte[sNumbers.length];
        for (int i = 0; i < sNumbers.length; i++) {
            this.digits[i] = (byte)(sNumbers[i] - 48); //'0'的编码是48
        }
    }

    public final void draw(Graphics g) {
        for (int i = 0; i < this.digits.length; i++) {
            g.drawRegion(GameConfig.digitSheet, 8 * this.digits[i], 0, 8, 11, 0, this.x + (i << 3), this.y, 20);
        }
    }

    public final void update() {
        // The step drops by 2 each time more than one tick has passed: 7, 5, 3, 1, then -1. At -1
        // the display is removed by GameScreen.currentIndex, and that same call still moves it
        // down 1.
        if ((GameScreen.tick - this.lastTick) > 1) {
            this.lastTick = GameScreen.tick;
            this.fallSpeed -= 2;
            if (this.fallSpeed < 0) {
                GameScreen.scores.removeElementAt(GameScreen.currentIndex);
            }
        }
        this.y -= this.fallSpeed;
    }
}
