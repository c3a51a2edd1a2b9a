/*
 * Follows a finished game into the stored high-score table. GameOverScene asks for a name in a
 * TextBox, the score is saved in the game's record store, and HighScoreScreen ranks the records.
 * save writes records straight into that store as name;score text, and rows reads the table's
 * private scores field. The store is kept in memory for the whole class, so records that one test
 * saves remain for the next unless they are deleted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import com.phoenix.phoenixdances.GameElement;
import com.phoenix.phoenixdances.ScreenManager;

/**
 * The end of a game, the player's name and the high-score table in the in-memory record store.
 */
public class HighScoreTest {
  @BeforeClass
  public static void startGame() {
    Emulator.start();
  }

  /**
   * Each row holds rank, name and score as strings; the field is null when the store has no
   * records.
   */
  private static String[][] rows(HighScoreScreen table) throws Exception {
    Field scores = HighScoreScreen.class.getDeclaredField("scores");
    scores.setAccessible(true);
    return (String[][]) scores.get(table);
  }

  private static void save(String record) throws Exception {
    RecordStore rs = RecordStore.openRecordStore("phoenixDancesOrder", true);
    byte[] data = record.getBytes("UTF-8");
    rs.addRecord(data, 0, data.length);
    rs.closeRecordStore();
  }

  @Test
  public void aFinishedGamesScoreIsSavedUnderTheTypedNameAndRankedInTheTopFive() throws Exception {
    // Five records are saved first, so the new score has to push the lowest one, 30, out of the
    // top five.
    save("甲;100");
    save("乙;2000");
    save("丙;30");
    save("丁;900");
    save("戊;50");
    // 1200 is the finished game's score, which ranks second below 2000.
    ScreenManager.setScreen(new GameOverScene(false, 1200));
    Emulator.press(Emulator.FIRE);
    Emulator.waitFor(() -> Emulator.display().getCurrent() instanceof TextBox, 3000);
    TextBox box = (TextBox) Emulator.display().getCurrent();
    box.setString("Ann");
    // Sends the OK command to the text box, as confirming the typed name would.
    Emulator.display().commandAction(new Command("OK", Command.OK, 1), box);
    Emulator.waitFor(() -> Emulator.screen() instanceof HighScoreScreen, 3000);
    // Once the name is taken, the display shows ScreenManager again rather than the text box.
    assertTrue(Emulator.display().getCurrent() instanceof ScreenManager);

    String[][] rows = rows((HighScoreScreen) Emulator.screen());
    String[] expected = {"乙 2000", "Ann 1200", "丁 900", "甲 100", "戊 50"};
    for (int i = 0; i < 5; i++) {
      assertEquals(String.valueOf(i + 1), rows[i][0]);
      assertEquals(expected[i], rows[i][1] + " " + rows[i][2]);
    }
  }

  @Test
  public void theTableWithNoRecordsIsEmpty() throws Exception {
    try {
      RecordStore.deleteRecordStore("phoenixDancesOrder");
    } catch (Exception noStoreYet) {
      // nothing saved so far
    }
    assertNull(rows(new HighScoreScreen(new MenuScreen())));
  }

  @Test
  public void theRightSoftKeyReturnsToTheScreenItWasGiven() {
    GameElement menu = new MenuScreen();
    ScreenManager.setScreen(new HighScoreScreen(menu));
    Emulator.press(Emulator.RIGHT_SOFT);
    Emulator.waitFor(() -> Emulator.screen() == menu, 3000);
    assertSame(menu, Emulator.screen());
  }

  @Test
  public void compareRanksHigherScoresFirstWhateverTheirLength() throws Exception {
    HighScoreScreen table = new HighScoreScreen(null);
    // compare returns 1 when the second record ranks higher, so 9 against 10 compares numbers, not
    // text. The score is read after the last ';', so a name that contains one still ties 70 with
    // 70.
    assertEquals(1, table.compare("a;9".getBytes("UTF-8"), "b;10".getBytes("UTF-8")));
    assertEquals(-1, table.compare("a;100".getBytes("UTF-8"), "b;99".getBytes("UTF-8")));
    assertEquals(0, table.compare("a;b;70".getBytes("UTF-8"), "c;70".getBytes("UTF-8")));
  }
}
