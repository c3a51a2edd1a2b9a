/*
 * Shows the top five scores from the record store phoenixDancesOrder, read once in the
 * constructor. Records have the form "name;score" and compare sorts them from the highest score
 * down. draw lays out rank, name and score columns around the screen centre, or a no-records
 * message when nothing was read. update hands control to nextScreen when the key bit 0x10000 is
 * set, which is the bit keyToMask gives code -7.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import com.phoenix.phoenixdances.GameElement;
import com.phoenix.phoenixdances.ScreenManager;

///<summary>
/// 高分屏幕
///</summary>
public final class HighScoreScreen implements GameElement, RecordComparator
{
    private GameElement nextScreen;
    private Image backImage;

    ///<summary>
    /// 每一行这一行的名字和分数，排行，名字，分数
    ///</summary>
    private String[][] scores;

    public HighScoreScreen(GameElement nextScreen) {
        this.scores = null;
        this.backImage = GameUtil.loadImage("/back.png");
        this.nextScreen = nextScreen;
        this.scores = new String[5][3];
        try {
            // The store is created if missing. The enumeration sorts with this object's compare,
            // so the first records read are the highest scores.
            RecordStore rs = RecordStore.openRecordStore("phoenixDancesOrder", true);
            RecordEnumeration re = rs.enumerateRecords(null, this, false);
            int count = 0;
            while (re.hasNextElement() == true) {
                int record = re.nextRecordId();
                String str = new String(rs.getRecord(record), "UTF-8");
                // Splitting at the last ';' lets a name itself contain ';'.
                int dPos = str.lastIndexOf(';');
                String name = str.substring(0, dPos);
                String score = str.substring(dPos + 1);
                this.scores[count][0] = "" + (count + 1);
                this.scores[count][1] = name;
                this.scores[count][2] = score;
                count++;
                // Reading stops after five rows, the size of scores.
                if (count > 4) {
                    break;
                }
            }
            rs.closeRecordStore();
            //没有记录
            if (count == 0) {
                // A null scores is what makes draw show the no-records message.
                this.scores = null;
            }
        }
        catch (Exception e) {
            // On any exception, scores keeps the rows read so far. An empty result then shows only
            // the headers, not the no-records message.
            return;
        }
    }

    public final void draw(Graphics g) {
        int screenWidth = GameConfig.screenWidth;
        int screenHeight = GameConfig.screenHeight;

        g.setColor(0x55acde);
        Font gf = g.getFont();
        int gfHeight = gf.getHeight();

        //标题
        String title = "英雄";

        int stringWidth = gf.stringWidth(title);
        g.drawString(title, (screenWidth - stringWidth) >> 1, (screenHeight >> 1) - gfHeight * 3, 0);

        // The headers and the columns below them are placed in multiples of the title's width from
        // the centre. Rank sits at centre minus twice that width, and score at centre plus once.
        g.drawString("排名", (screenWidth >> 1) - (stringWidth << 1), (screenHeight >> 1) - gfHeight * 3, 0);
        g.drawString("成绩", (screenWidth >> 1) + (stringWidth), (screenHeight >> 1) - gfHeight * 3, 0);

        if (this.scores != null) {
            int rows = scores.length;
            for (int i = 0; i < rows; i++) {
                //记录不足5条时后面的行为空
                if (scores[i][0] == null) {
                    break;
                }
                //排名
                int nameStringWidth = gf.stringWidth(scores[i][0]);
                // Rows sit at the centre plus (i - 2) lines, so five rows run from two lines above
                // to two lines below the middle. Each value is centred under its header.
                g.drawString(scores[i][0], (screenWidth >> 1) - (stringWidth << 1) + (stringWidth >> 1) - (nameStringWidth >> 1),
                    (screenHeight >> 1) + (i - 2) * gfHeight, 0);

                //姓名
                int scoreStringWidth = gf.stringWidth(scores[i][1]);
                g.drawString(scores[i][1], (screenWidth - scoreStringWidth) >> 1, (screenHeight >> 1) + (i - 2) * gfHeight, 0);

                //成绩
                int tempStringWidth = gf.stringWidth(scores[i][2]);
                g.drawString(scores[i][2], (screenWidth >> 1) + (stringWidth) + (stringWidth >> 1) - (tempStringWidth >> 1),
                    (screenHeight >> 1) + (i - 2) * gfHeight, 0);
            }
        }
        else { //没有记录
            String str = "尚   无   记   录";
            g.drawString(str, (screenWidth - gf.stringWidth(str)) >> 1, (screenHeight >> 1) - (gfHeight << 1), 0);
        }
        //画返回图标
        g.drawImage(this.backImage, GameConfig.screenWidth - 17, GameConfig.screenHeight - 17, 20);
    }

    public final void update() {
        if ((ScreenManager.keyState & 0x10000) != 0) {
            this.scores = null;
            this.backImage = null;
            ScreenManager.setScreen(null);
            ScreenManager.setScreen(this.nextScreen);
        }
    }

    public final int compare(byte[] array1, byte[] array2) {
        // The score is read from after the last ';' and parsed as a long. Returning 1 when the
        // first is smaller puts higher scores first. A record without a numeric tail makes
        // parseLong throw.
        String sArray1 = new String(array1);
        String sArray2 = new String(array2);
        sArray1 = sArray1.substring(sArray1.lastIndexOf(';') + 1, sArray1.length());
        sArray2 = sArray2.substring(sArray2.lastIndexOf(';') + 1, sArray2.length());
        long num1 = Long.parseLong(sArray1.trim());
        long num2 = Long.parseLong(sArray2.trim());
        if (num1 < num2) {
            return 1;
        }
        if (num1 > num2) {
            return -1;
        }
        return 0;
    }
}
