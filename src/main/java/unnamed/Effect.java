/*
 * Abstract base for screen effects: subclasses supply drawing, a per-frame update and a rectangle
 * overlap test.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.phoenix.phoenixdances.GameElement;

public abstract class Effect implements GameElement {

    public abstract void draw(final Graphics g);
    public abstract void update();
    
    public abstract boolean hitTest(final int bx, final int by, final int bw, final int bh);
}
