/*
 * An enemy drawn from one shared sprite sheet. It comes down from above, fires a fan of angled
 * Bullets at a quarter of the screen height, fires timed bursts of straight bullets, then leaves
 * through the bottom edge and removes itself from GameScreen.enemies. The level given to the
 * constructor sets the bullet step, the fan width and the number and size of bursts, while
 * GameScreen.level sets its health. update runs states 0, 1 and 2 in that order, and getHitBox
 * turns the centre point into a rectangle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShooterSprite extends Actor {
	/**
	 * Shared by all instances and loaded once by loadSheet; the size fields feed the exit test and
	 * getHitBox.
	 */
	public static Image sheet = null;
	public static int sheetWidth = 0;
	public static int sheetHeight = 0;
	private long lastShotTime;
	private int shotInterval = 1000;
	private byte bulletStep;
	private byte level;
	private byte moveSpeed = 3;
	private byte burstCount = 0;

	public static void loadSheet() {
		// Loading only while sheet is null keeps a single image for every ShooterSprite.
		if (sheet == null) {
			sheet = GameUtil.loadImage("/general.png");
			sheetWidth = sheet.getWidth();
			sheetHeight = sheet.getHeight();
		}
	}

	public ShooterSprite(int startX, int startY, int level) {
		this.x = (short) startX;
		this.y = (short) startY;
		this.level = (byte) level;
		// Levels 3 and up get bulletStep 6 and lower levels 4; the same threshold picks the wider
		// fan and longer bursts in update.
		if (level > 2) {
			bulletStep = 6;
		} else {
			bulletStep = 4;
		}
		// Health grows by 40 for every full three of GameScreen.level, not of the level argument:
		// GameScreen.level 7 gives 180 + 2 * 40 = 260.
		setMaxHealth(180 + (GameScreen.level / 3) * 40);
		loadSheet();
	}

	public final void draw(Graphics g) {
		// Anchor 3 is HCENTER|VCENTER, so x and y are the sprite's centre, as getHitBox assumes.
		g.drawImage(sheet, x, y, 3);
	}

	public final void update() {
		switch (state) {
		case 0:
			// descend until a quarter of the screen, then fire a fan of bullets
			y += moveSpeed;
			// On a 320-pixel-high screen this fires once y passes 80. The fan spreads from 60 to
			// 120 in steps of 15 for five bullets, and level 3 and up adds 45 and 135 for seven.
			if (y > GameConfig.screenHeight >> 2) {
				if (level < 3) {
					GameScreen.bullets.addElement(new Bullet(x, y, 120,
							bulletStep));
					GameScreen.bullets.addElement(new Bullet(x, y, 90,
							bulletStep));
					GameScreen.bullets.addElement(new Bullet(x, y, 105,
							bulletStep));
					GameScreen.bullets.addElement(new Bullet(x, y, 75,
							bulletStep));
					GameScreen.bullets.addElement(new Bullet(x, y, 60,
							bulletStep));
				} else {
					GameScreen.bullets.addElement(new Bullet(x, y, 120,
							bulletStep));
					GameScreen.bullets.addElement(new Bullet(x, y, 90,
							bulletStep));
					GameScreen.bullets.addElement(new Bullet(x, y, 105,
							bulletStep));
					GameScreen.bullets.addElement(new Bullet(x, y, 75,
							bulletStep));
					GameScreen.bullets.addElement(new Bullet(x, y, 60,
							bulletStep));
					GameScreen.bullets.addElement(new Bullet(x, y, 45,
							bulletStep));
					GameScreen.bullets.addElement(new Bullet(x, y, 135,
							bulletStep));
				}
				// Starting the shot timer here means the first burst comes only after another
				// shotInterval.
				lastShotTime = GameConfig.now;
				state++;
				return;
			}
			break;
		case 1:
			// fire timed bursts of straight bullets
			if (level < 3) {
				if (burstCount < 2) {
					// Fires once more than shotInterval (1000) units of GameConfig.now have passed
					// since the last shot.
					if (GameConfig.now - lastShotTime - shotInterval > 0L) {
						GameScreen.bullets.addElement(new Bullet(x + 5, y,
								90, bulletStep));
						GameScreen.bullets.addElement(new Bullet(x + 5, y,
								90, bulletStep, 10));
						GameScreen.bullets.addElement(new Bullet(x + 5, y,
								90, bulletStep, 20));
						GameScreen.bullets.addElement(new Bullet(x + 5, y,
								90, bulletStep, 30));
						GameScreen.bullets.addElement(new Bullet(x - 10, y,
								90, bulletStep));
						GameScreen.bullets.addElement(new Bullet(x - 10, y,
								90, bulletStep, 10));
						GameScreen.bullets.addElement(new Bullet(x - 10, y,
								90, bulletStep, 20));
						GameScreen.bullets.addElement(new Bullet(x - 10, y,
								90, bulletStep, 30));
						lastShotTime = GameConfig.now;
						burstCount++;
					}
				} else {
					state++;
				}
			} else {
				if (burstCount < 3) {
					if (GameConfig.now - lastShotTime - shotInterval > 0L) {
						GameScreen.bullets.addElement(new Bullet(x + 5, y,
								90, bulletStep));
						GameScreen.bullets.addElement(new Bullet(x + 5, y,
								90, bulletStep, 10));
						GameScreen.bullets.addElement(new Bullet(x + 5, y,
								90, bulletStep, 20));
						GameScreen.bullets.addElement(new Bullet(x + 5, y,
								90, bulletStep, 30));
						GameScreen.bullets.addElement(new Bullet(x + 5, y,
								90, bulletStep, 40));
						GameScreen.bullets.addElement(new Bullet(x - 10, y,
								90, bulletStep));
						GameScreen.bullets.addElement(new Bullet(x - 10, y,
								90, bulletStep, 10));
						GameScreen.bullets.addElement(new Bullet(x - 10, y,
								90, bulletStep, 20));
						GameScreen.bullets.addElement(new Bullet(x - 10, y,
								90, bulletStep, 30));
						GameScreen.bullets.addElement(new Bullet(x - 10, y,
								90, bulletStep, 40));
						lastShotTime = GameConfig.now;
						burstCount++;
					}
				} else {
					state++;
				}
			}
			break;
		case 2:
			// leave the screen downwards and remove itself
			y += moveSpeed;
			// The sheet is drawn centred, so once y passes screenHeight plus half its height the
			// whole sprite is below the screen.
			if (y > GameConfig.screenHeight + (sheetHeight >> 1)) {
				// Removal uses GameScreen.currentIndex, so update must only be called while that
				// index points at this sprite in enemies.
				GameScreen.enemies.removeElementAt(GameScreen.currentIndex);
			}
			break;
		}
	}

	public final int[] getHitBox() {
		// Builds a new array on each call holding left, top, width and height, with the corner
		// found as the centre minus half the sheet size.
		final int[] bounds = new int[4];
		bounds[0] = x - (sheetWidth >> 1);
		bounds[1] = y - (sheetHeight >> 1);
		bounds[2] = sheetWidth;
		bounds[3] = sheetHeight;
		return bounds;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}
}
