/*
 * Static helpers shared by the game. keyToMask turns key codes into one-bit flags, and the random
 * helpers draw from one shared Random. loadImage reads images from resources by absolute path.
 * drawGradient draws a colour ramp line by line, and drawWrappedText lays out text with inline
 * colour codes and returns its line count.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

///<summary>
/// 游戏的工具类
///</summary>
public final class GameUtil {
    ///<summary>
    /// 掩码
    ///</summary>
    private static byte[] keyMasks = { 1, 2, 3, 4, 5, 6, 7, 8, 9 };

    ///<summary>
    /// 随机数生成器
    ///</summary>
    private static Random random = new Random();

    /**
     * Each recognised key gets its own bit, so masks from several keys can be ORed into one state.
     * The MIDP digit codes 48 to 57 ('0' to '9') map to 1 << digit; for example, 53 gives 0x20.
     * Codes 42 and 35 are the star and pound keys. Any unlisted code returns 0.
     */
    public static int keyToMask(int key) {
        int buttons = 0;
        switch (key) {
            case -6:
                buttons = 0x8000;
                break;
            case -7:
                buttons = 0x10000;
                break;
            case 11:
                buttons = 0x200000;
                break;
            case 10:
                buttons = 0x100000;
                break;
            case 35:
                buttons = 0x80000;
                break;
            case 42:
                buttons = 0x40000;
                break;
            case -5:
                buttons = 0x4000;
                break;
            case -4:
                buttons = 0x2000;
                break;
            case -3:
                buttons = 0x1000;
                break;
            case -2:
                buttons = 0x800;
                break;
            case -1:
                buttons = 0x400;
                break;
            default:
                switch (key) {
                    case 57:
                        buttons = 0x200;
                        break;
                    case 48:
                        buttons = 1;
                        break;
                    case 49:
                        buttons = 2;
                        break;
                    case 50:
                        buttons = 4;
                        break;
                    case 51:
                        buttons = 8;
                        break;
                    case 52:
                        buttons = 0x10;
                        break;
                    case 53:
                        buttons = 0x20;
                        break;
                    case 54:
                        buttons = 0x40;
                        break;
                    case 55:
                        buttons = 0x80;
                        break;
                    case 56:
                        buttons = 0x100;
                        break;
                }
                break;
        }
        return buttons;
    }

    ///<summary>
    /// 返回0到x-1之间的随机数
    ///</summary>
    public static int randomBelow(int x) {
        // The remainder's magnitude is below |x|, so the result runs from 0 to |x|-1. An x of 0
        // throws ArithmeticException.
        return Math.abs(random.nextInt() % x);
    }

    /**
     * A missing leading slash is added so the name resolves from the resource root. A null name
     * and a load failure both give null, so callers must check the result.
     */
    public static Image loadImage(String fileName){
		if(fileName == null){
			return null;
		}
		if(!fileName.startsWith("/")){
			fileName = "/" + fileName;
		}
		try{
			return Image.createImage(fileName);
		}
		catch(IOException ex){
			return null;
		}
    }

    //画出渐变色条
    public static void drawGradient(Graphics g, int sColor, int eColor, int width, int sX, int interval, int itemh) {
        // An interval of 0 returns before the divisions below. A negative interval draws nothing.
        if (interval == 0) {
            return;
        }
        int nStartRed = (sColor >> 0x10) & 0xFF, nStartGreen = (sColor >> 8) & 0xFF, nStartBlue = sColor & 0xFF;
		int nEndRed = (eColor >> 0x10) & 0xFF, nEndGreen = (eColor >> 8) & 0xFF, nEndBlue = eColor & 0xFF;

        // The per-step delta is truncated by integer division. A zero delta between differing
        // channels is forced to ±1 so the colour still moves, and the result is clamped to 0 to 255.
        int nDeltaRed = (nEndRed - nStartRed) / interval;
        int nDeltaGreen = (nEndGreen - nStartGreen) / interval;
        int nDeltaBlue = (nEndBlue - nStartBlue) / interval;

        if (nDeltaRed == 0 && nEndRed != nStartRed) {
            nDeltaRed = (nEndRed > nStartRed) ? 1 : -1;
        }
        if (nDeltaGreen == 0 && nEndGreen != nStartGreen) {
            nDeltaGreen = (nEndGreen > nStartGreen) ? 1 : -1;
        }
        if (nDeltaBlue == 0 && nEndBlue != nStartBlue) {
            nDeltaBlue = (nEndBlue > nStartBlue) ? 1 : -1;
        }

        int nPaintRed = 0, nPaintGreen = 0, nPaintBlue = 0;

        // One vertical line is drawn per step, at x 96 + i from y 332 to 343. The first line uses
        // the start colour and each later line uses the colour computed on the previous pass. The
        // last line drawn is therefore start + delta*(interval-1), clamped.
        for (int i = 0; i < interval; i++) {
            g.setColor(sColor);
            g.drawLine(i + 96, 332, i + 96, 343);
            // Once the computed colour equals eColor it stays fixed for the remaining lines.
            if (sColor != eColor) { //颜色不相等
                nPaintRed = nStartRed + (nDeltaRed * (i + 1));
                if (nPaintRed > 0xFF) {
                    nPaintRed = 0xFF;
                }
                else if (nPaintRed < 0) {
                    nPaintRed = 0;
                }
                nPaintGreen = nStartGreen + (nDeltaGreen * (i + 1));
                if (nPaintGreen > 0xFF) {
                    nPaintGreen = 0xFF;
                }
                else if (nPaintGreen < 0) {
                    nPaintGreen = 0;
                }
                nPaintBlue = nStartBlue + (nDeltaBlue * (i + 1));
                if (nPaintBlue > 0xFF) {
                    nPaintBlue = 0xFF;
                }
                else if (nPaintBlue < 0) {
                    nPaintBlue = 0;
                }
                // The colour for step i+1 is computed from the start colour plus delta*(i+1). For
                // example, with start red 0, a delta of 10 and i=2, step 3 is drawn with red 30.
                sColor = ((nPaintRed << 0x10)) | ((nPaintGreen << 8)) | (nPaintBlue);
            }
        }
    }

    ///<summary>
    /// 生成非负随机数字
    ///</summary>
    public static int randomBelowOrZero(int x) {
        // Works like randomBelow, but returns 0 instead of dividing by zero.
        if (x == 0) {
            return 0;
        }
        return Math.abs(random.nextInt() % x);
    }

    ///<summary>
    /// 生成x到y之间（含两端）的随机数字，不管X和Y的大小
    ///</summary>
    public static int randomRange(int x, int y) {
        // The range includes both ends in either order. For (5, 2), nMin is 2 and
        // randomBelowOrZero(4) gives 0 to 3, so the result is 2 to 5.
        int nMin = Math.min(x, y);
        return (nMin + randomBelowOrZero(Math.max(x, y) + 1 - nMin));
    }

    private static int[] colors = new int[] { 0xff0000, 0x00ff00};
    /**
     * drawWrappedText measures with this font, while drawChar draws with whatever font g holds.
     */
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    ///<summary>
    /// 排版<p></p>
    ///@表示修改颜色
    ///#表示修改回默认颜色
    ///</summary>
    public static int drawWrappedText(Graphics g, String text, int width, int startX, int startY, int defaultColor) {
        // A null text returns -1 before anything is drawn.
        if (text == null) {
            return -1;
        }

        String str = text;
        if (text == null) {
            str = null;
        }
        else {
            // This first pass strips markup only to measure the width. An @ followed by a code
            // digit is dropped along with its digit, every # is dropped, and any other @ is kept.
            StringBuffer sb = new StringBuffer();
            for (int index = 0; index < str.length(); index++) {
                char ch = str.charAt(index);
                if (ch == '@' && index + 1 < str.length()) {
                    char ch2 = str.charAt(index + 1);
                    if (((ch2 >= '0') && (ch2 <= '9')) && ((ch2 - '0') < colors.length)) {
                        index++;
                    }
                    else {
                        sb.append(ch);
                    }
                }
                else if (ch != '#') {
                    sb.append(ch);
                }
            }
            str = sb.toString();
        }

        // If the stripped text fits, startX is replaced so the text is centred on the range 0 to
        // width. A width of 200 and a text width of 60 give a startX of 70.
        if (font.stringWidth(str) < width) {
            startX = (width / 2) - (font.stringWidth(str) / 2);
        }

        int arrangementX = 0;
        int arrangementY = 0;
        int lastChar = startY;

        g.setColor(defaultColor);

        // The second pass walks the raw text, so markup changes the colour and is never drawn.
        for (int index = 0; index < text.length(); index++) {
            char ch = text.charAt(index);
            boolean repaint = false;
            if ((ch == '@') && (index + 1 < text.length())) { //检测颜色
                char ch2 = text.charAt(index + 1);
                if (((ch2 >= '0') && (ch2 <= '9')) && ((ch2 - '0') < colors.length)) {
                    g.setColor(colors[ch2 - '0']); //设置颜色
                    repaint = true;
                    index++;
                }
            }
            else if (ch == '#') { //恢复默认颜色
                g.setColor(defaultColor);
                repaint = true;
            }
            if (!repaint) { //普通字符
                if (ch == '\n') { //遇到\n
                    arrangementX = 0;
                    arrangementY += 1; //换行
                }
                else {
                    // A character that would overflow starts a new line and is drawn at the left
                    // edge. arrangementX then advances from 0 by that character's width.
                    if (((arrangementX + font.charWidth(ch))) > width) { //超出宽度
                        arrangementX = 0;
                        arrangementY += 1; //换行
                        g.drawChar(ch, startX, startY + (font.getHeight() * arrangementY), 20);
                    }
                    else {
                        g.drawChar(ch, startX + arrangementX, startY + (font.getHeight() * arrangementY), 20);
                    }
                    arrangementX += font.charWidth(ch); //下一个字符
                }
            }
        }
        // arrangementY counts line breaks from 0, so text with one wrap returns 2.
        lastChar = arrangementY + 1; //行号从0开始，加1得到行数
        return lastChar; //返回最大行数
    }
}
