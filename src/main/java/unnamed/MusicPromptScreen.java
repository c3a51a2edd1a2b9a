/*
 * Pre-renders a black prompt with three centred lines of text and two key images into one
 * screen-sized image, which draw copies every frame. update waits for one of two keys, starts
 * looping or stops ScreenManager.music to match, and sets answered. The next draw then switches
 * screens and drops its references.
 */
package unnamed;

import com.phoenix.phoenixdances.ScreenManager;
import com.phoenix.phoenixdances.GameElement;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

/**
 * Asks once whether to play music, then moves on to nextScreen or, when there is none, to
 * MenuScreen.
 */
public final class MusicPromptScreen implements GameElement {
	private GameElement nextScreen = null;
	/**
	 * Three prompt lines, drawn one above another by the constructor.
	 */
	private String question = "\u662f\u5426\u5f00\u542f\u97f3\u4e50?";
	private String reason = "\u4e3a\u4e86\u4fdd\u8bc1\u6e38\u620f\u7684\u6d41\u7545";
	private String advice = "\u5efa\u8bae\u60a8\u5173\u95ed\u97f3\u4e50";
	private Image snapshot = Image.createImage(GameConfig.screenWidth,
			GameConfig.screenHeight);
	private boolean answered = false;

	public MusicPromptScreen(GameElement nextScreen) {
		// Runs the no-argument constructor first, so the prompt is rendered before nextScreen is
		// set.
		this();
		this.nextScreen = nextScreen;
	}

	public MusicPromptScreen() {
		final int midY = GameConfig.screenHeight >> 1;
		final int midX = GameConfig.screenWidth >> 1;
		// pre-render the whole prompt once into an off-screen image
		final Graphics g = snapshot.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		final Font font = g.getFont();
		final int lineHeight = font.getHeight();
		final int questionWidth = font.stringWidth(question);
		g.setColor(0x55ACDE);
		// Moving left by half a string's width centres it on midX; the lines sit at midY minus one
		// line height, midY and midY plus one, with anchor 0 treated as TOP|LEFT.
		g.drawString(question, midX - (questionWidth >> 1), midY - lineHeight,
				0);
		final int reasonWidth = font.stringWidth(reason);
		g.drawString(reason, midX - (reasonWidth >> 1), midY, 0);
		final int adviceWidth = font.stringWidth(advice);
		g.drawString(advice, midX - (adviceWidth >> 1), midY + lineHeight, 0);
		final Image backImage = GameUtil.loadImage("/back.png");
		// back.png sits 17 pixels in from the bottom-right corner, ok.png at the bottom-left.
		g.drawImage(backImage, GameConfig.screenWidth - 17, GameConfig.screenHeight - 17, 20);
		final Image okImage = GameUtil.loadImage("/ok.png");
		g.drawImage(okImage, 0, GameConfig.screenHeight - 17, 20);
	}

	public final void draw(Graphics g) {
		g.drawImage(snapshot, 0, 0, 0);
		// The answer takes effect here rather than in update; in both branches setScreen(null) is
		// called before the new screen is set.
		if (answered) {
			if (nextScreen == null) {
				ScreenManager.setScreen(null);
				ScreenManager.setScreen(new MenuScreen());
			} else {
				ScreenManager.setScreen(null);
				ScreenManager.setScreen(nextScreen);
			}
			snapshot = null;
			question = null;
			reason = null;
			advice = null;
		}
	}

	public final void update() {
		// Once answered, further keys are ignored until draw leaves this screen.
		if (answered) {
			return;
		}
		final int keys = ScreenManager.keyState;
		// Bit 0x8000 turns music on; a loop count of -1 makes the player repeat without end, and
		// music already on is left playing.
		if ((keys & 0x8000) != 0) {
			if (!ScreenManager.musicOn) {
				ScreenManager.musicOn = true;
				ScreenManager.music.setLoopCount(-1);
				try {
					ScreenManager.music.start();
				} catch (MediaException ex) {
				}
			}
			answered = true;
		} else if ((keys & 0x10000) != 0) {
			if (ScreenManager.musicOn) {
				ScreenManager.musicOn = false;
				try {
					ScreenManager.music.stop();
				} catch (MediaException ex) {
				}
			}
			answered = true;
		}
	}
}
