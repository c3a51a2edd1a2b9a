package unnamed;

import com.phoenix.phoenixdances.Screen;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Shows up to five best scores from the phoenixDancesOrder record store. It is also the comparator
 * used to sort those records.
 */
public final class HighScoreScreen implements com.phoenix.phoenixdances.Screen, RecordComparator {
	private Screen previousScreen;
	private String[][] scores = null;
	private Image backImage = ImageLoader.load("/back");

	public HighScoreScreen(Screen previousScreen) {
		this.previousScreen = previousScreen;
		scores = new String[5][3];
		// Any store or parse failure leaves the rows that were filled, or none. The screen then
		// shows the empty message.
		try {
			final RecordStore store = RecordStore.openRecordStore(
					"phoenixDancesOrder", true);
			final RecordEnumeration enumeration = store.enumerateRecords(null,
					this, false);
			int rank = 0;
			while (enumeration.hasNextElement()) {
				final int recordId = enumeration.nextRecordId();
				final byte[] rawData = store.getRecord(recordId);
				// records are stored as "name;score"
				final String recordStr = new String(rawData, "UTF-8");
				// lastIndexOf is used so a name containing ';' still splits at the score.
				final int separatorIndex = recordStr.lastIndexOf(';');
				final String name = recordStr.substring(0, separatorIndex);
				final String score = recordStr.substring(separatorIndex + 1);
				scores[rank][0] = "" + (rank + 1);
				scores[rank][1] = name;
				scores[rank][2] = score;
				rank++;
				// Stops after five rows, matching the size of the scores array.
				if (rank > 4) {
					break;
				}
			}
			store.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	public final void render(Graphics g) {
		final int width = Game.screenWidth;
		final int height = Game.screenHeight;
		g.setColor(0x55ACDE);
		final Font font = g.getFont();
		final int lineHeight = font.getHeight();
		final String title = "\u82f1\u96c4";
		final int titleWidth = font.stringWidth(title);
		g.drawString(title, width - titleWidth >> 1,
				(height >> 1) - lineHeight * 3, 0);
		g.drawString("\u6392\u540d", (width >> 1) - (titleWidth << 1),
				(height >> 1) - lineHeight * 3, 0);
		g.drawString("\u6210\u7ee9", (width >> 1) + titleWidth,
				(height >> 1) - lineHeight * 3, 0);
		final int gap = titleWidth;
		// An empty first row means no records were read.
		if (scores != null && scores[0][0] != null) {
			final int rows = scores.length;
			for (int i = 0; i < rows; i++) {
				if (scores[i][0] == null) {
					break;
				}
				final int rankWidth = font.stringWidth(scores[i][0]);
				g.drawString(scores[i][0],
						(width >> 1) - (gap << 1) + (gap >> 1) - (rankWidth >> 1),
						(height >> 1) + (i - 2) * lineHeight, 0);
				final int nameWidth = font.stringWidth(scores[i][1]);
				g.drawString(scores[i][1], width - nameWidth >> 1,
						(height >> 1) + (i - 2) * lineHeight, 0);
				final int scoreWidth = font.stringWidth(scores[i][2]);
				g.drawString(scores[i][2],
						(width >> 1) + gap + (gap >> 1) - (scoreWidth >> 1),
						(height >> 1) + (i - 2) * lineHeight, 0);
			}
		} else {
			final String emptyMsg = "\u5c1a   \u65e0   \u8bb0   \u5f55";
			g.drawString(emptyMsg, width - font.stringWidth(emptyMsg) >> 1,
					(height >> 1) - (lineHeight << 1), 0);
		}
		g.drawImage(backImage, Game.screenWidth - 17, Game.screenHeight - 17,
				20);
	}

	public final void handleInput() {
		final int keys = com.phoenix.phoenixdances.GameManager.keys;
		// Going back clears the current screen before restoring the previous one and releases this
		// screen's data.
		if ((keys & 0x10000) != 0) {
			scores = null;
			backImage = null;
			com.phoenix.phoenixdances.GameManager.setScreen(null);
			com.phoenix.phoenixdances.GameManager.setScreen(previousScreen);
		}
	}

	// orders records by score, highest first
	public final int compare(byte[] bytes1, byte[] bytes2) {
		// Records are decoded with the default encoding here but with UTF-8 in the constructor.
		// Only the digits after ';' matter for sorting.
		final String record1 = new String(bytes1);
		final String record2 = new String(bytes2);
		final int separatorIndex1 = record1.lastIndexOf(';');
		final String score1 = record1.substring(separatorIndex1 + 1,
				record1.length());
		final int separatorIndex2 = record2.lastIndexOf(';');
		final String score2 = record2.substring(separatorIndex2 + 1,
				record2.length());
		// A record whose score is not a number throws here and aborts the enumeration in the
		// constructor.
		final long value1 = Long.parseLong(score1.trim());
		final long value2 = Long.parseLong(score2.trim());
		// The order is reversed so higher scores come first.
		if (value1 < value2) {
			return 1;
		}
		if (value1 > value2) {
			return -1;
		}
		return 0;
	}
}
