/*
 * Keeps the state shared by every game actor: position, a separate centre point, health against a
 * maximum, a kind and a state byte, and a per-instance score value. Subclasses supply the hit box,
 * movement, drawing and their own x/y. Damage is the only path that sets dead, and it also takes
 * the actor out of GameScreen.enemies.
 */
package unnamed;

import com.phoenix.phoenixdances.GameElement;

import javax.microedition.lcdui.Graphics;

/**
 * Base for on-screen actors; health below zero, not at zero, marks it dead and removes it from
 * GameScreen.enemies.
 */
public abstract class Actor implements GameElement {
  protected byte speed = 1;
  protected short health = 10;
  protected short maxHealth = 10;
  protected boolean dead;
  protected byte kind;
  protected byte state = 0;
  protected short posX;
  protected short posY;
  protected short x, y;
  /**
   * setPosition leaves centreX and centreY unchanged; the two coordinate pairs are set
   * independently.
   */
  protected short centreX;
  protected short centreY;
  /**
   * Rolled once per instance by the field initialiser, which runs before any subclass constructor
   * body.
   */
  protected byte scoreValue = ((byte) (1 + GameUtil.randomBelow(10)));

  public void setPosition(int x, int y) {
    this.posX = (short) x;
    this.posY = (short) y;
  }

  public final int getCentreX() {
    return this.centreX;
  }

  public final void setCentreX(int centreX) {
    this.centreX = (short) centreX;
  }

  public final int getCentreY() {
    return this.centreY;
  }

  public final void setCentreY(int centreY) {
    this.centreY = (short) centreY;
  }

  /**
   * Health 10 hit for 10 ends at 0 and stays alive; one more point of damage gives -1 and removes
   * it. Negative damage raises health with no cap at maxHealth.
   */
  public void damage(int damage) {
    this.health = (short) (this.health - damage);
    if (this.health < 0) {
      this.dead = true;
      // removeElement searches the vector by equality, so this works outside any iteration; an
      // actor not in enemies is simply flagged dead.
      GameScreen.enemies.removeElement(this);
    }
  }

  public int getSortY() {
    return this.posY;
  }

  public boolean isDead() {
    return this.dead;
  }

  public abstract int[] getHitBox();

  public abstract void update();

  public abstract void draw(Graphics g);

  public abstract int getX();

  public abstract int getY();

  public final int getHealth() {
    return this.health;
  }

  public final int getMaxHealth() {
    return this.maxHealth;
  }

  /**
   * Also refills health to the new maximum, so calling this mid-fight fully heals the actor.
   */
  public void setMaxHealth(int maxHealth) {
    this.maxHealth = (short) maxHealth;
    this.health = this.maxHealth;
  }

  public final byte getKind() {
    return this.kind;
  }

  public final byte getState() {
    return this.state;
  }

  public final void setState(int state) {
    this.state = (byte) state;
  }

  public final byte getScoreValue() {
    return this.scoreValue;
  }
}
