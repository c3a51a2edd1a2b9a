/*
 * Stage-selection screen for one area. It draws the background, a start banner with blinking
 * arrows, and a two-digit stage number cut from a glyph strip, and it moves a cursor over the
 * area's stages with key input. An area with one stage skips selection and goes through a
 * registration check before starting GameScreen. A confirm key starts GameScreen at the cursor,
 * and another key returns to MenuScreen. The static images are dropped whenever the screen is
 * left.
 */
package unnamed;

import com.phoenix.phoenixdances.GameElement;
import com.phoenix.phoenixdances.ScreenManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 关卡选择类
 */

public final class StageSelect implements GameElement
{
        private Image background = null;
        private int stageIndex; //关卡标号
        private int cursor = 0; //记录选择的第几个菜单项
        /**
         * Time of the last arrow blink; draw toggles blinkState once more than 250 has passed.
         */
        private long lastBlinkTime;
        private int maxStage = 0; //最大关卡下标，关卡数为其加一
        /**
         * Either 0 or 2: the pixel offset that moves the two arrows toward each other and back.
         */
        private int blinkState;
        private int centerX;
        /**
         * Loaded when the class loads and again in each constructor, because leaving this screen
         * sets them to null.
         */
        private static Image startImage = GameUtil.loadImage("/UIstarts.png");
        private static Image arrowsImage = GameUtil.loadImage("/arrows.png");
        private static Image stageNumberImage = GameUtil.loadImage("/stageNumber.png");
        private int tensDigit; //十位数字
        private int onesDigit; //个位数字
	
	/**
         * 初始化stageSelect，由关卡背景图像、area取得max值，初始化各参数初值
         * @param area区域，代表关卡的分组情况
         * @param background背景图像
         */
        public StageSelect(int area, Image background)
        {
                this.background = background;
                startImage = GameUtil.loadImage("/UIstarts.png");
                arrowsImage = GameUtil.loadImage("/arrows.png");
                stageNumberImage = GameUtil.loadImage("/stageNumber.png");
                stageIndex = area;
                maxStage = GameConfig.stageMax[area];
		// Stage number 12 in stageData[1][cursor] gives tensDigit 0 and onesDigit 1, so draw takes
		// the 14-pixel glyphs at x 0 and x 14 of stageNumberImage.
		tensDigit = GameScreen.stageData[1][cursor] / 10 - 1;
		onesDigit = GameScreen.stageData[1][cursor] % 10 - 1;
		centerX = GameConfig.screenWidth >> 1;
        }	
	
	public final void draw(Graphics g)
        {
                if(GameConfig.now - lastBlinkTime - 250 > 0) //切换动画帧
                {
                        lastBlinkTime = GameConfig.now;
                        if(blinkState == 0)
                        {
                                blinkState = 2;
                        } else {
                                blinkState = 0;
                        }
                }
                if(background != null)
                {
                        g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
                }
		// The images can be null after update leaves this screen, so draw stops at the first
		// missing one.
		if(startImage == null)
		{
			return;
		}
		// t centres the start banner and y puts it 2 pixels above the bottom; the arrows and
		// digits are placed relative to both.
		int t = (GameConfig.screenWidth - startImage.getWidth()) >> 1;
		int y = GameConfig.screenHeight - startImage.getHeight() - 2;
		g.drawImage(startImage, t, y, Graphics.LEFT | Graphics.TOP);
                if(arrowsImage == null)
		{
			return;
		}
		// The left and right halves of arrowsImage are the two arrows, drawn near t - 15 and t +
		// 145 and shifted by blinkState in opposite directions.
		g.drawRegion(arrowsImage, 0, 0, arrowsImage.getWidth() / 2, arrowsImage.getHeight(),
			0, t - 15 + blinkState, y + 5, Graphics.LEFT | Graphics.TOP);
		g.drawRegion(arrowsImage, arrowsImage.getWidth() / 2, 0,
                        arrowsImage.getWidth() / 2, arrowsImage.getHeight(),
			0, t - blinkState + 145, y + 5, Graphics.LEFT | Graphics.TOP);
                if(stageNumberImage == null)
		{
			return;
		}
		g.drawRegion(stageNumberImage, tensDigit * 14, 0, 14, 16,
                        0, centerX - 30, y + 6, Graphics.LEFT | Graphics.TOP);
		// Between the two digit glyphs, a 20-pixel-wide piece from x 70 of the same strip is
		// drawn.
		g.drawRegion(stageNumberImage, 70, 0, 20, 16,
                        0, centerX - 30 + 5 + 14, y + 6, Graphics.LEFT | Graphics.TOP);
		g.drawRegion(stageNumberImage, onesDigit * 14, 0, 14, 16,
                        0, centerX - 30 + 13 + 14 + 20, y + 6, Graphics.LEFT | Graphics.TOP);
        }
	
	public final void update()
        {
		// The images are dropped and the game starts at once if Registration.isRegistered passes.
		// Otherwise it starts after Registration.prompt only if Registration.confirmed is set, and
		// MenuScreen is shown if not. keyState is not cleared on this path.
		if(maxStage == 0)//当前区域只有一关，直接进入游戏
                {
                        background = null;
                        arrowsImage = null;
                        startImage = null;
                        stageNumberImage = null;
                        //未注册时先弹出注册提示
                        if (Registration.isRegistered("001"))
			{
				ScreenManager.setScreen((GameElement) null);
				ScreenManager.setScreen(new GameScreen(stageIndex, 0));
			} else {
				Registration.prompt("支持正版，快乐游戏!!", 2, "001", 400, false);
				if(Registration.confirmed)
				{
					ScreenManager.setScreen((GameElement) null);
					ScreenManager.setScreen(new GameScreen(stageIndex, 0));
				} else {
					ScreenManager.setScreen((GameElement) null);
					ScreenManager.setScreen(new MenuScreen());
				}
			}
			return;
                }
                if((ScreenManager.keyState & 0x1010) != 0)
                {
                        // The cursor wraps over 0..maxStage, giving maxStage + 1 entries; moving
                        // back from 0 goes to maxStage.
                        if(--cursor < 0)
                        {
                                cursor = maxStage;
                        }
			tensDigit = GameScreen.stageData[1][cursor] / 10 - 1;
			onesDigit = GameScreen.stageData[1][cursor] % 10 - 1;
                } else if((ScreenManager.keyState & 0x2040) != 0)
                {
                        if(++cursor > maxStage)
                        {
                                cursor = 0;
                        }
			tensDigit = GameScreen.stageData[1][cursor] / 10 - 1;
			onesDigit = GameScreen.stageData[1][cursor] % 10 - 1;
                } else if((ScreenManager.keyState & 0x4000) != 0
			|| (ScreenManager.keyState & 0x8000) != 0) {
			// The static images are dropped before the game scene starts; a later StageSelect
			// loads them again in its constructor.
			background = null;
			arrowsImage = null;
			startImage = null;
			stageNumberImage = null;
			ScreenManager.setScreen((GameElement) null);
			ScreenManager.setScreen(new GameScreen(stageIndex, cursor));
		} else if((ScreenManager.keyState & 0x10000) != 0) {
			ScreenManager.setScreen((GameElement) null);
			ScreenManager.setScreen(new MenuScreen());
		}
		// Clearing keyState drops whatever was pressed, so a press is handled by at most one
		// update unless ScreenManager sets it again.
		ScreenManager.keyState = 0;
        }
}
