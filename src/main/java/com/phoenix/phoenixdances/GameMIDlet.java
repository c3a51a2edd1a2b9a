/*
 * Starts the game once. The first startApp call builds the canvas, makes it current, sets the
 * music prompt as the first screen and starts the frame-loop thread.
 */
package com.phoenix.phoenixdances;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MusicPromptScreen;

/**
 * The start: shows the canvas, asks about music, then runs the frame loop.
 */
public final class GameMIDlet extends MIDlet {
  public static Display display;
  private ScreenManager manager;

  protected void startApp() {
    // startApp can run again after a pause, and this check keeps a second canvas and loop thread
    // from being made.
    if (manager != null) {
      return;
    }
    display = Display.getDisplay(this);
    manager = new ScreenManager();
    display.setCurrent(manager);
    ScreenManager.setScreen(new MusicPromptScreen());
    new Thread(manager).start();
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
  }
}
