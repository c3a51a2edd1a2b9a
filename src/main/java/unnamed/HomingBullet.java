/*
 * A projectile that climbs from its start point, waits at the top, then drops to just above
 * mid-screen and bursts into twelve Bullets added to GameScreen.bullets. Throughout, its x follows
 * the sideways movement of the source Composer. update drives a small state machine: a wait of
 * lifetime, state 0 climbing, a second wait, state 1 falling, then removal from its container once
 * it is no longer active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HomingBullet extends Projectile {
	private byte stepSize;
	private short slope;
	private short originX;
	private short originY;
	private short travel = 0;
	private short offsetY;
	private byte state = 0;
	private byte kind = 1;
	private long spawnTime;
	private int lifetime = 500;
	private Image sprites;
	private Composer source;
	private long lastFrameTime = 0L;
	private byte frame = 0;

	public HomingBullet(Composer source, Image sprites, int startX, int startY,
			int targetX, int targetY, int unused, byte kind) {
		super(GameScreen.bullets);
		this.source = source;
		// Keeps the source's centre x at spawn; x later adds the source's change since then, so
		// the bullet moves sideways with it.
		offsetY = (short) source.getCenterX();
		this.sprites = sprites;
		originX = x = (short) startX;
		originY = y = (short) startY;
		this.kind = kind;
		stepSize = 8;
		spawnTime = GameConfig.now;
		final int dx = targetX - x;
		// The climb aims at the top edge, y 0.
		final int dy = 0 - y;
		// With both deltas 0 the start already lies on the target; returning here avoids dividing
		// by a zero length and leaves slope at 0.
		if (dx == 0 && dx == dy) {
			return;
		}
		// vertical component of the direction, in 14-bit fixed point
		slope = (short) ((dy << 14) / FixedMath.sqrt(dx * dx + dy * dy));
	}

	public final void draw(Graphics g) {
		if (GameConfig.now - lastFrameTime - 300L > 0L) {
			lastFrameTime = GameConfig.now;
			frame++;
			if (frame > 3) {
				frame = 0;
			}
		}
		// Frames are 34 by 34 side by side; frame advances after more than 300 units and cycles
		// through 0 to 3.
		g.drawRegion(sprites, frame * 34, 0, 34, 34, 0, x, y, 20);
	}

	public final void update() {
		// Until lifetime has passed since spawnTime only x follows the source; the wait repeats at
		// the top because state 0 resets spawnTime.
		if (GameConfig.now - spawnTime - lifetime < 0L) {
			x = (short) (originX + source.getCenterX() - offsetY);
			return;
		}
		if (!active) {
			container.removeElementAt(GameScreen.currentIndex);
			return;
		}
		if (state == 0) {
			travel += stepSize;
			x = (short) (originX + source.getCenterX() - offsetY);
			// travel * slope >> 14 undoes the fixed point: straight up, slope is -16384, so y
			// drops by exactly stepSize (8) per update.
			y = (short) (originY + (travel * slope >> 14));
			if (y < stepSize) {
				spawnTime = GameConfig.now;
				state = 1;
			}
		} else if (state == 1) {
			y += stepSize;
			if (y > (GameConfig.screenHeight >> 1) - 30) {
				// burst into a ring of bullets
				for (int angle = 0; angle < 360; angle += 30) {
					// Angles 0 to 330 in steps of 30 give 12 bullets, all started at x + 7, y + 4.
					GameScreen.bullets.addElement(new Bullet(x + 7, y + 4,
							angle, GameConfig.getBulletType(kind)));
				}
				explode((byte) 2, x + 7, y + 4);
				// Exploding clears active, so the next update removes the bullet.
				state = 3;
			}
		}
	}

	/**
	 * Always false, so collision checks never report a hit for this projectile.
	 */
	public final boolean hits(int px, int py, int pw, int ph) {
		return false;
	}
}
