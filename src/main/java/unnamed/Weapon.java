/*
 * Holds the menu preview state for one of three weapon types: images chosen by type, a frame
 * counter, a vector of Point shots and the time of the last shot. MenuScreen reads and advances
 * all of it, since Weapon does nothing beyond setup.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Weapon {
  public int type;
  public Image bodyImage = null;
  public Image extraImage = null;
  public Image shotImage = null;
  public Image mountImage = null;
  Vector bullets = new Vector();
  public int frame = 0;
  public long lastShotTime = 0;

  public Weapon(int type) {
    this.type = type;
    this.bullets.removeAllElements();
    // Types other than 0, 1 and 2 leave bodyImage and shotImage null; only type 2 gets extraImage.
    switch (type) {
      case 0:
        this.bodyImage = GameConfig.firstWeaponImage;
        this.shotImage = GameUtil.loadImage("/shoot3.png");
        break;
      case 1:
        this.bodyImage = GameConfig.secondWeaponImage;
        this.shotImage = GameUtil.loadImage("/shoot4.png");
        break;
      case 2:
        this.bodyImage = GameConfig.thirdWeaponImage;
        this.shotImage = GameUtil.loadImage("/shoot5.png");
        this.extraImage = GameConfig.weaponOverlayImage;
        break;
    }
    // Every type shares the same flame sheet for its mount frames.
    this.mountImage = GameConfig.flameImage;
    this.lastShotTime = System.currentTimeMillis();
  }
}
