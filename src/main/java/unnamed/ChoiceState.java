package unnamed;

/**
 * The chosen weapon and the player's record between stages.
 */
public final class ChoiceState {
  /** {x, width} of the three frames of the weapon-2 overlay. */
  public static int[][] frameRects = {{0, 38}, {38, 38}, {76, 38}};
  /** Per selection: left count, left tens, right count, right tens. */
  private static final byte[][] SETTINGS = {{4, 30, 2, 50}, {3, 40, 3, 40}, {2, 50, 4, 30}};
  private byte selection;
  public int score;

  public ChoiceState() {
  }

  public ChoiceState(byte selection) {
    this.selection = selection;
  }

  public void setSelection(byte selection) {
    this.selection = selection;
  }

  public int getScore() {
    return score;
  }

  /**
   * Returns this object itself, not a copy.
   */
  public ChoiceState getSettings() {
    return this;
  }

  /**
   * selection must be 0 to 2, and the no-argument constructor leaves it at 0. Any other value
   * makes these getters throw ArrayIndexOutOfBoundsException.
   */
  public int getLeftCount() {
    return SETTINGS[selection][0];
  }

  public int getLeftTens() {
    return SETTINGS[selection][1];
  }

  public byte getRightCount() {
    return SETTINGS[selection][2];
  }

  public int getRightTens() {
    return SETTINGS[selection][3];
  }
}
