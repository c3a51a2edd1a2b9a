package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import com.phoenix.phoenixdances.GameElement;
import com.phoenix.phoenixdances.GameMIDlet;
import com.phoenix.phoenixdances.ScreenManager;

/**
 * The end of a game: shows whether it was lost or finished and the score, asks the player's name,
 * saves "name;score" into the high-score store and opens the table.
 */
public final class GameOverScene implements GameElement, CommandListener {
  private boolean failed;
  private int score;
  private Displayable game;
  private TextBox nameBox;

  public GameOverScene(boolean failed, int score) {
    this.failed = failed;
    this.score = score;
  }

  public final void draw(Graphics g) {
    int midX = GameConfig.screenWidth >> 1;
    int midY = GameConfig.screenHeight >> 1;
    g.setColor(0x000000);
    g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF, failed ? "游戏失败" : "恭喜通关", midX, midY - 2 * ScreenManager.fontHeight, Graphics.TOP | Graphics.HCENTER);
    TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF, "得分 " + score, midX, midY, Graphics.TOP | Graphics.HCENTER);
    TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF, "按确定键留名", midX, midY + 2 * ScreenManager.fontHeight, Graphics.TOP | Graphics.HCENTER);
  }

  public final void update() {
    // 0x4020 is the same pair of key bits the stage uses to fire; the null check opens the name
    // box only once.
    if (nameBox == null && (ScreenManager.keyState & 0x4020) != 0) {
      nameBox = new TextBox("请输入名字", "", 12, TextField.ANY);
      nameBox.addCommand(new Command("确定", Command.OK, 1));
      nameBox.setCommandListener(this);
      // The game's displayable is kept so it can be shown again after the box closes.
      game = GameMIDlet.display.getCurrent();
      GameMIDlet.display.setCurrent(nameBox);
    }
    // Keys are cleared every frame, so a press is spent here and not seen by the next screen.
    ScreenManager.keyState = 0;
  }

  /** The box's only command, OK: saves the record and opens the high-score table. */
  public final void commandAction(Command c, Displayable d) {
    try {
      // The store is created on first use.
      RecordStore rs = RecordStore.openRecordStore("phoenixDancesOrder", true);
      // The record is "name;score" in UTF-8, and the name is at most 12 characters.
      byte[] record = (nameBox.getString() + ";" + score).getBytes("UTF-8");
      rs.addRecord(record, 0, record.length);
      rs.closeRecordStore();
    } catch (Exception e) {
      // The table opens even when the record could not be saved.
    }
    // The game displayable goes back first, or the text box would stay on the display.
    GameMIDlet.display.setCurrent(game);
    ScreenManager.setScreen(new HighScoreScreen(new MenuScreen()));
  }
}
