/*
 * Holds a shot's position, damage, active flag and container, and subclasses decide what hits
 * means. explode always clears active. Types 2 and 4 add a type-3 explosion at the given point,
 * types 0 and 1 add one of their own type at the shot's position, and any other type adds none.
 */
package unnamed;

import java.util.Vector;

import com.phoenix.phoenixdances.GameElement;

/**
 * Base of everything that flies: it lives in a container and removes itself from it.
 */
public abstract class Projectile implements GameElement {
  protected Vector container;
  protected short posX;
  protected short posY;
  protected short x;
  protected short y;
  protected byte damage;
  protected boolean active = true;

  public Projectile(Vector container) {
    this.container = container;
  }

  public abstract boolean hits(int x, int y, int width, int height);

  public final void explode(byte type, int x, int y) {
    this.active = false;
    if (type == 4 || type == 2) {
      GameScreen.effects.addElement(new Explosion(x, y, (byte) 3));
    } else if (type == 1 || type == 0) {
      GameScreen.effects.addElement(new Explosion(this.posX, this.posY, type));
    }
  }
}
