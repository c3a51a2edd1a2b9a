package com.phoenix.phoenixdances;

import javax.microedition.lcdui.Graphics;

/**
 * Anything the frame loop runs: a screen, an actor, an effect.
 */
public interface GameElement {
  void draw(Graphics g);

  /**
   * Runs once per frame on the frame loop thread, always before draw for that frame.
   */
  void update();
}
