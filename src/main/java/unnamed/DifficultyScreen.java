/*
 * Shows a three-way choice screen. update moves a wrapping index with the keys and loads that
 * index's body and intro images the first time they are needed. draw paints the background, four
 * columns of stat blocks taken from a ChoiceState, the chosen images and blinking arrows.
 * Confirming only sets a flag; the next draw releases the images and hands the index and the start
 * image to a new StageSelectScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DifficultyScreen implements com.phoenix.phoenixdances.GameElement {
	/**
	 * Always 0, 1 or 2; it indexes bodyImages and introImages and picks the arrow positions.
	 */
	private byte selectedIndex;
	private Image startImage = null;
	private Image chooseImage = GameUtil.loadImage("/choose.png");
	private Image upImage = GameUtil.loadImage("/up.png");
	private Image downImage = GameUtil.loadImage("/down.png");
	private Image blockImage = GameUtil.loadImage("/block.png");
	/**
	 * Filled lazily: the constructor loads only index 0, and update loads the others before
	 * selecting them, so the slot draw reads has been loaded.
	 */
	private Image[] bodyImages = new Image[3];
	private Image[] introImages = new Image[3];
	private long lastBlinkTime;
	private boolean blinkOn = false;
	private boolean finished = false;
	private ChoiceState difficulty = new ChoiceState((byte) 0);

	public DifficultyScreen() {
		startImage = GameUtil.loadImage("/start.png");
		bodyImages[0] = GameUtil.loadImage("/body0.png");
		introImages[0] = GameUtil.loadImage("/intro0.png");
	}

	public final void draw(Graphics g) {
		if (finished) {
			difficulty = null;
			chooseImage = null;
			upImage = null;
			downImage = null;
			blockImage = null;
			bodyImages = null;
			introImages = null;
			// startImage is passed on before it is cleared, so this order must stay; the other
			// images are dropped as this screen is left.
			com.phoenix.phoenixdances.ScreenManager
					.setScreen(new StageSelectScreen(selectedIndex, startImage));
			startImage = null;
			return;
		}
		// Anchor 20 is TOP|LEFT, so the coordinates give the image's top-left corner.
		g.drawImage(chooseImage, 0, 0, 20);
		// stat bars, one block per point
		final int leftCount = difficulty.getSettings().getLeftCount();
		// Each block sits 4 pixels above the previous one (i << 2), growing up from y 66; a count
		// of 5 fills y 66, 62, 58, 54 and 50.
		for (int i = 0; i < leftCount; i++) {
			g.drawImage(blockImage, 8, 66 - (i << 2), 20);
		}
		// One block per full ten, so a value of 35 draws 3 blocks and anything under 10 draws
		// none.
		final int leftBlocks = difficulty.getSettings().getLeftTens() / 10;
		for (int i = 0; i < leftBlocks; i++) {
			g.drawImage(blockImage, 26, 66 - (i << 2), 20);
		}
		final byte rightCount = difficulty.getSettings().getRightCount();
		for (int i = 0; i < rightCount; i++) {
			g.drawImage(blockImage, 141, 66 - (i << 2), 20);
		}
		final int rightBlocks = difficulty.getSettings().getRightTens() / 10;
		for (int i = 0; i < rightBlocks; i++) {
			g.drawImage(blockImage, 159, 66 - (i << 2), 20);
		}
		// Anchor 33 is HCENTER|BOTTOM, so the body stands on y 123 centred at x 87; anchor 3
		// centres the intro image on the screen's vertical midline.
		g.drawImage(bodyImages[selectedIndex], 87, 123, 33);
		g.drawImage(introImages[selectedIndex], GameConfig.screenWidth >> 1, 134, 3);
		// Flips blinkOn each time more than 80 units of GameConfig.now have passed, so the arrows
		// at the chosen index's x positions flash.
		if (GameConfig.now - lastBlinkTime - 80L > 0L) {
			lastBlinkTime = GameConfig.now;
			blinkOn = !blinkOn;
		}
		if (blinkOn) {
			if (selectedIndex == 0) {
				g.drawImage(upImage, 22, 147, 20);
				g.drawImage(downImage, 51, 197, 20);
			} else if (selectedIndex == 1) {
				g.drawImage(upImage, 73, 147, 20);
				g.drawImage(downImage, 102, 197, 20);
			} else {
				g.drawImage(upImage, 134, 147, 20);
				g.drawImage(downImage, 163, 197, 20);
			}
		}
	}

	public final void update() {
		final int keys = com.phoenix.phoenixdances.ScreenManager.keyState;
		// Either bit of 0x1010 steps back, wrapping from 0 to 2.
		if ((keys & 0x1010) != 0) {
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = 2;
			}
			// Body and intro images for an index are always loaded together, so checking
			// bodyImages alone is enough.
			if (bodyImages[selectedIndex] == null) {
				bodyImages[selectedIndex] = GameUtil.loadImage("/body"
						+ selectedIndex + ".png");
				introImages[selectedIndex] = GameUtil.loadImage("/intro"
						+ selectedIndex + ".png");
			}
			// Passes the new index to the ChoiceState, whose getSettings values draw turns into
			// bars.
			difficulty.setSelection(selectedIndex);
		} else if ((keys & 0x2040) != 0) {
			selectedIndex++;
			if (selectedIndex > 2) {
				selectedIndex = 0;
			}
			if (bodyImages[selectedIndex] == null) {
				bodyImages[selectedIndex] = GameUtil.loadImage("/body"
						+ selectedIndex + ".png");
				introImages[selectedIndex] = GameUtil.loadImage("/intro"
						+ selectedIndex + ".png");
			}
			difficulty.setSelection(selectedIndex);
		} else if ((keys & 0x4000) != 0) {
			// Only flags the choice; the release of images and the switch to StageSelectScreen
			// happen in the next draw.
			finished = true;
		}
		// Clearing the shared key state stops the same press being acted on again by the next
		// update.
		com.phoenix.phoenixdances.ScreenManager.keyState = 0;
	}
}
