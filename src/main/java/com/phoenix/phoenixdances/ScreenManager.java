/*
 * Holds the game state that other classes read statically: key bits, the font, the music player
 * and the current element. The run loop stamps GameConfig.now, updates and then draws the current
 * element into the canvas graphics, flushes, and sleeps out the rest of a 25 ms frame. keyPressed
 * and keyReleased change bits of keyState as key events come in, and the loop reads them.
 */
package com.phoenix.phoenixdances;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import unnamed.GameConfig;
import unnamed.GameUtil;

/**
 * The full-screen canvas and its frame loop: each frame sets the clock, updates and draws the
 * current element, then flushes.
 */
public final class ScreenManager extends GameCanvas implements Runnable {
  /** Key bits of GameUtil.keyToMask: set on press, cleared on release. */
  public static int keyState;
  public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  public static int fontHeight = font.getHeight();
  public static Player music;
  public static boolean musicOn;
  public static GameElement current;
  private static final int FRAME_MS = 25;

  public ScreenManager() {
    // Passing false leaves key events unsuppressed, so keyPressed and keyReleased are called and
    // keyState gets updated.
    super(false);
    setFullScreenMode(true);
    // The size is read after full-screen mode is set, so it covers the whole display.
    GameConfig.screenWidth = getWidth();
    GameConfig.screenHeight = getHeight();
    try {
      music = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
    } catch (Exception e) {
      // music stays null when the MIDI player cannot be made, so any code that plays it must check
      // for null.
      music = null;
    }
  }

  public static void setScreen(GameElement screen) {
    current = screen;
  }

  public void run() {
    Graphics g = getGraphics();
    while (true) {
      long start = System.currentTimeMillis();
      GameConfig.now = start;
      if (current != null) {
        current.update();
      }
      // current is read again because update may have called setScreen, and then the new element
      // is drawn in the same frame.
      if (current != null) {
        current.draw(g);
      }
      flushGraphics();
      // Example: a frame whose work took 10 ms sleeps 15 ms. One that took 30 ms gives -5, so it
      // sleeps 1 ms.
      long rest = FRAME_MS - (System.currentTimeMillis() - start);
      try {
        Thread.sleep(rest > 1 ? rest : 1);
      } catch (InterruptedException e) {
        // An interrupt ends the loop, and with it all updating and drawing.
        return;
      }
    }
  }

  protected void keyPressed(int keyCode) {
    // Bits are ORed in, so several held keys build up in keyState until they are released.
    keyState |= GameUtil.keyToMask(keyCode);
  }

  protected void keyReleased(int keyCode) {
    keyState &= ~GameUtil.keyToMask(keyCode);
  }
}
