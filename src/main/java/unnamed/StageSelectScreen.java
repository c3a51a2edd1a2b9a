/*
 * Shows the chosen stage number as two digit images between blinking arrows, over a background
 * passed in from the previous screen. update moves the cursor with wrap-around and recomputes the
 * digits from GameScreen.stageData[1]. Confirming releases the images and opens a GameScreen at
 * the cursor. When the GameConfig.stageMax entry is 0, draw skips the choice and opens stage 0 at
 * once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lets the player pick a starting stage before a GameScreen is opened. The cursor runs from 0 to
 * stageCount inclusive and indexes GameScreen.stageData[1].
 */
public final class StageSelectScreen implements com.phoenix.phoenixdances.GameElement {
	private int stageIndex;
	private int stageCount = 0;
	private Image background = null;
	private Image arrowImages = GameUtil.loadImage("/arrows.png");
	private Image stageNumberImages = GameUtil.loadImage("/stageNumber.png");
	private int cursor = 0;
	private Image readStageImage = GameUtil.loadImage("/readStage.png");
	private int tensDigit;
	private int onesDigit;
	private int centerX;
	private int baseY;
	private long lastBlinkTime;
	private int blinkOffset;

	public StageSelectScreen(int currentStageIndex, Image backgroundImage) {
		background = backgroundImage;
		stageIndex = currentStageIndex;
		// stageIndex picks the GameConfig.stageMax entry that limits the cursor, and it is passed
		// on to GameScreen.
		stageCount = GameConfig.stageMax[currentStageIndex];
		// Each digit is shifted down by one to pick a 14-pixel column, so a stored 12 gives
		// tensDigit 0 and onesDigit 1, drawn from x 0 and x 14.
		tensDigit = GameScreen.stageData[1][cursor] / 10 - 1;
		onesDigit = GameScreen.stageData[1][cursor] % 10 - 1;
		centerX = GameConfig.screenWidth >> 1;
		baseY = GameConfig.screenHeight - 50;
	}

	public final void draw(Graphics g) {
		// With stageCount 0 there is nothing to choose, so the first draw goes straight to stage
		// 0.
		if (stageCount == 0) {
			background = null;
			arrowImages = null;
			readStageImage = null;
			stageNumberImages = null;
			com.phoenix.phoenixdances.ScreenManager
					.setScreen(new GameScreen(stageIndex, 0));
			return;
		}
		// Each time more than 250 units pass, the arrows move 2 pixels outward or back, which
		// makes them blink.
		if (GameConfig.now - lastBlinkTime - 250L > 0L) {
			lastBlinkTime = GameConfig.now;
			if (blinkOffset == 0)
				blinkOffset = 2;
			else
				blinkOffset = 0;
		}
		g.drawImage(background, 0, 0, 20);
		g.drawImage(readStageImage, centerX - 14, baseY - 16, 20);
		// Relative to centerX, the tens digit is at -30, the 20-pixel piece from x 70 of the sheet
		// at -11, the ones digit at +17, the left arrow at -59 and the right arrow at +33, both
		// arrows shifted outward by blinkOffset.
		g.drawRegion(stageNumberImages, tensDigit * 14, 0, 14, 16, 0, centerX
				- 14 - 16, baseY + 1, 20);
		g.drawRegion(stageNumberImages, 70, 0, 20, 16, 0, centerX - 14 - 16
				+ 14 + 5, baseY + 1, 20);
		g.drawRegion(stageNumberImages, onesDigit * 14, 0, 14, 16, 0, centerX
				- 14 - 16 + 14 + 20 + 13, baseY + 1, 20);
		g.drawRegion(arrowImages, 0, 0, 25, 18, 0, centerX - 14 - 16 - 25 - 4
				- blinkOffset, baseY + 1, 20);
		g.drawRegion(arrowImages, 25, 0, 25, 18, 0, centerX - 14 - 16 + 13
				+ 28 + 22 + blinkOffset, baseY + 1, 20);
	}

	public final void update() {
		final int keys = com.phoenix.phoenixdances.ScreenManager.keyState;
		if ((keys & 0x1010) != 0) {
			cursor--;
			if (cursor < 0) {
				// Wraps to stageCount, the last valid cursor value, so the cursor has stageCount +
				// 1 positions.
				cursor = stageCount;
			}
			tensDigit = GameScreen.stageData[1][cursor] / 10 - 1;
			onesDigit = GameScreen.stageData[1][cursor] % 10 - 1;
		} else if ((keys & 0x2040) != 0) {
			cursor++;
			if (cursor > stageCount) {
				cursor = 0;
			}
			tensDigit = GameScreen.stageData[1][cursor] / 10 - 1;
			onesDigit = GameScreen.stageData[1][cursor] % 10 - 1;
		} else if ((keys & 0x4000) != 0) {
			background = null;
			arrowImages = null;
			readStageImage = null;
			stageNumberImages = null;
			// The images are dropped and setScreen(null) is called before the GameScreen is built,
			// as in MusicPromptScreen.
			com.phoenix.phoenixdances.ScreenManager.setScreen(null);
			com.phoenix.phoenixdances.ScreenManager
					.setScreen(new GameScreen(stageIndex, cursor));
		}
		// Clearing keyState means one press moves the cursor by a single step.
		com.phoenix.phoenixdances.ScreenManager.keyState = 0;
	}
}
