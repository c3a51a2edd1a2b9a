/*
 * Draws the text in the outline colour shifted one pixel left, right, up and down, then in the
 * main colour on top, leaving that colour set on the graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Text with a one-pixel outline.
 */
public final class TextRenderer {
  public static void drawString(Graphics g, int outlineColour, int colour, String text, int x, int y, int anchor) {
    g.setColor(outlineColour);
    g.drawString(text, x - 1, y, anchor);
    g.drawString(text, x + 1, y, anchor);
    g.drawString(text, x, y - 1, anchor);
    g.drawString(text, x, y + 1, anchor);
    g.setColor(colour);
    g.drawString(text, x, y, anchor);
  }
}
