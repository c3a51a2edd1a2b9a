package unnamed;

import com.phoenix.phoenixdances.GameManager;
import com.phoenix.phoenixdances.Screen;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

/**
 * Asks once whether to play music, then moves on to nextScreen or, when there is none, to
 * MainMenu.
 */
public final class MusicPromptScreen implements Screen {
	private Screen nextScreen = null;
	private String question = "\u662f\u5426\u5f00\u542f\u97f3\u4e50?";
	private String reason = "\u4e3a\u4e86\u4fdd\u8bc1\u6e38\u620f\u7684\u6d41\u7545";
	private String advice = "\u5efa\u8bae\u60a8\u5173\u95ed\u97f3\u4e50";
	private Image snapshot = Image.createImage(Game.screenWidth,
			Game.screenHeight);
	private boolean answered = false;

	public MusicPromptScreen(Screen nextScreen) {
		this();
		this.nextScreen = nextScreen;
	}

	public MusicPromptScreen() {
		final int midY = Game.screenHeight >> 1;
		final int midX = Game.screenWidth >> 1;
		// pre-render the whole prompt once into an off-screen image
		final Graphics g = snapshot.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
		final Font font = g.getFont();
		final int lineHeight = font.getHeight();
		final int questionWidth = font.stringWidth(question);
		g.setColor(0x55ACDE);
		g.drawString(question, midX - (questionWidth >> 1), midY - lineHeight,
				0);
		final int reasonWidth = font.stringWidth(reason);
		g.drawString(reason, midX - (reasonWidth >> 1), midY, 0);
		final int adviceWidth = font.stringWidth(advice);
		g.drawString(advice, midX - (adviceWidth >> 1), midY + lineHeight, 0);
		final Image backImage = ImageLoader.load("/back");
		g.drawImage(backImage, Game.screenWidth - 17, Game.screenHeight - 17, 20);
		final Image okImage = ImageLoader.load("/ok");
		g.drawImage(okImage, 0, Game.screenHeight - 17, 20);
	}

	public final void render(Graphics g) {
		g.drawImage(snapshot, 0, 0, 0);
		if (answered) {
			// The switch happens in render after the answer, and the text and snapshot are
			// released right after.
			if (nextScreen == null) {
				GameManager.setScreen(null);
				GameManager.setScreen(new MainMenu());
			} else {
				GameManager.setScreen(null);
				GameManager.setScreen(nextScreen);
			}
			snapshot = null;
			question = null;
			reason = null;
			advice = null;
		}
	}

	public final void handleInput() {
		// Once answered, more keys are ignored until render switches screens.
		if (answered) {
			return;
		}
		final int keys = GameManager.keys;
		if ((keys & 0x8000) != 0) {
			if (!GameManager.musicOn) {
				GameManager.musicOn = true;
				// -1 makes the music loop without end. A start failure is ignored, but musicOn
				// stays true.
				GameManager.music.setLoopCount(-1);
				try {
					GameManager.music.start();
				} catch (MediaException ex) {
				}
			}
			answered = true;
		} else if ((keys & 0x10000) != 0) {
			if (GameManager.musicOn) {
				GameManager.musicOn = false;
				try {
					GameManager.music.stop();
				} catch (MediaException ex) {
				}
			}
			answered = true;
		}
	}
}
