/*
 * Drives a boss that sweeps back and forth near the top of the screen with a sine-shaped bob,
 * firing aimed pairs and a three-way fan. In state 1 it periodically vanishes: three copies are
 * drawn at fixed waypoints and shower diamond clusters, then it reappears at one waypoint and
 * walks back to where it vanished. Falling below 30% health splits it into three Boss entities and
 * an OrbitRing built from them, which replace it in the enemy list. When it was built with a
 * BallSequencer, the ring is handed to that parent.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ShooterEnemy extends Entity
{

	private byte state = 0;
	private byte speed = 2;
	private byte frame = 0;
	private Image image = GameUtil.loadImage("/pixy.png");
	private long lastFrameTime,lastShotTime,hitTime,lastBurstTime,chaseStartTime;
	private int frameInterval = 250, shotInterval = 2000,chaseDelay = 5000, burstInterval = 2000,retreatDelay = 1000;
	/**
	 * tick drives the sweep, running 1 to 2*orbitRadius+1; orbitRadius is the sweep length, screen
	 * width minus half this width.
	 */
	private int startX,startY,tick, orbitRadius,angle,upperHealth,lowerHealth;
	/**
	 * chasing marks the vanished spell; movingToTarget marks the walk back to targetPoint, the
	 * spot where it vanished.
	 */
	private boolean chasing = false,movingToTarget = false;
	private boolean hasParent = false;
	/**
	 * Centre top, then the left and right ends of the sweep just below startY; used for the
	 * copies, the clusters and reappearance spots.
	 */
	private short[][] waypoints = {{0,0},{0,0},{0,0}};
	private short[] targetPoint = new short[]{0,0};
	private GameScreen screen;
	private BallSequencer parent;

	public ShooterEnemy(GameScreen screen)
	{
		this.screen = screen;
		int difficulty = GameScreen.level/3;
		if(difficulty == 0)
		{
			maxHealth = 3000;
			health = 3000;
		}
		else if(difficulty == 1)
		{
			maxHealth = 5000;
			health = 5000;
		}
		else
		{
			maxHealth = 6000;
			health = 6000;
		}
		upperHealth = (maxHealth * 7) / 10;
		lowerHealth = (maxHealth * 3) / 10;
		width = 95;
		height = 109;
		lastFrameTime = GameConfig.now;
		// shotLevel is fixed at 3 whatever the level.
		shotLevel = 3;
		scoreValue = 25;
		startX = (width >> 2);
		startY = 20 + (height >> 1);
		orbitRadius = GameConfig.screenWidth - (width>>1);
		waypoints[0][0] = (short)(GameConfig.screenWidth >> 1);
		waypoints[0][1] = (short)(height >> 1);
		waypoints[1][0] = (short)startX;
		waypoints[1][1] = (short)(startY + 20);
		waypoints[2][0] = (short)(startX + orbitRadius);
		waypoints[2][1] = (short)(waypoints[1][1]);
		// Starting tick at half the sweep puts it mid-way along the first outbound pass.
		tick = orbitRadius >> 1;
		angle = 180;
	}
	/**
	 * With a parent, advanceState gives the OrbitRing to the parent via setChild instead of to the
	 * screen.
	 */
	public ShooterEnemy(GameScreen screen,BallSequencer parent)
	{
		this(screen);
		this.parent = parent;
		hasParent = true;
	}

	private void drawFrame(Graphics g)
	{
		if(GameConfig.now - lastFrameTime - frameInterval > 0)
		{
			lastFrameTime = GameConfig.now;
			frame = (byte)(++frame % 2);
		}
		g.drawRegion(image,0,0,width,height,Sprite.TRANS_NONE,posX,posY,Graphics.TOP | Graphics.LEFT);
	}

	private void drawAt(Graphics g, int x, int y)
	{
		if (GameConfig.now - lastFrameTime - frameInterval > 0) 
		{
			lastFrameTime = GameConfig.now;
			frame = (byte)(++frame % 2);
		}

		g.drawRegion(image,0,0,image.getWidth(),image.getHeight(), Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final void draw(Graphics g) 
	{
		if(state == 0)
		{
			drawFrame(g);
		}
		else if(state == 1)
		{
			if(!chasing)
			{
				drawFrame(g);
			}
			else
			{
				// For the first retreatDelay after vanishing, each copy is drawn only when
				// randomBelow(2) returns 0, so they flicker; after that all three are steady.
				if(GameConfig.now - chaseStartTime - retreatDelay >= 0)
				{
					drawAt(g, waypoints[0][0] - (width>>1),waypoints[0][1] - (height>>1));
					drawAt(g, waypoints[1][0] - (width>>1),waypoints[1][1] - (height>>1));
					drawAt(g, waypoints[2][0] - (width>>1),waypoints[2][1] - (height>>1));
				}
				else
				{
					if(GameUtil.randomBelow(2) == 0)
					{
						drawAt(g, waypoints[0][0] - (width>>1),waypoints[0][1] - (height>>1));
					}
					if(GameUtil.randomBelow(2) == 0)
					{
						drawAt(g, waypoints[1][0] - (width>>1),waypoints[1][1] - (height>>1));
					}
					if(GameUtil.randomBelow(2) == 0)
					{
						drawAt(g, waypoints[2][0] - (width>>1),waypoints[2][1] - (height>>1));
					}
				}
			}
		}
		else
		{
			drawAt(g, waypoints[0][0] - (width>>1),waypoints[0][1] - (height>>1));
			drawAt(g, waypoints[1][0] - (width>>1),waypoints[1][1] - (height>>1));
			drawAt(g, waypoints[2][0] - (width>>1),waypoints[2][1] - (height>>1));
		}
	}

	private static void spawnRing(int x, int y)
	{
		// Nine bullets in a diamond whose rows hold 1, 2, 3, 2 and 1, from 10 above y to 70 below,
		// with third arguments mirrored from -2 to 2 about the centre column.
		GameScreen.bullets.addElement(new Bullet(x, y - 10, 0));
		GameScreen.bullets.addElement(new Bullet(x - 5, y + 10, -1));
		GameScreen.bullets.addElement(new Bullet(x + 5, y + 10, 1));
		GameScreen.bullets.addElement(new Bullet(x - 10, y + 30, -2));
		GameScreen.bullets.addElement(new Bullet(x, y + 30, 0));
		GameScreen.bullets.addElement(new Bullet(x + 10, y + 30, 2));
		GameScreen.bullets.addElement(new Bullet(x - 5, y + 50, -1));
		GameScreen.bullets.addElement(new Bullet(x + 5, y + 50, 1));
		GameScreen.bullets.addElement(new Bullet(x, y + 70, 0));
		return;
	}

	public final void update() 
	{
		if(dead)return;
		if(state == 0)
		{
			if(GameConfig.now - lastShotTime - shotInterval > 0)
			{
				GameScreen.bullets.addElement(new Bullet(posX + 5, posY + 40, playerX, playerY,4 + GameConfig.shotSpeedSide(shotLevel),(byte)1));
				GameScreen.bullets.addElement(new Bullet(posX + 76, posY + 40, playerX, playerY,4 + GameConfig.shotSpeedSide(shotLevel),(byte)1));
				lastShotTime = GameConfig.now;
			}

			// Fan at angles 75, 90 and 105 whenever tick is a multiple of orbitRadius/4; with
			// orbitRadius 193 that is every 48 ticks.
			if(tick % (orbitRadius >> 2) == 0)
			{
				GameScreen.bullets.addElement(new Bullet(posX + (width>>1), posY + 10, 90, 4 + GameConfig.shotSpeedCenter(shotLevel)));
				GameScreen.bullets.addElement(new Bullet(posX + (width>>1), posY + 10, 105, 4 + GameConfig.shotSpeedCenter(shotLevel)));
				GameScreen.bullets.addElement(new Bullet(posX + (width>>1), posY + 10, 75, 4 + GameConfig.shotSpeedCenter(shotLevel)));
			}

			// tick climbs to 2*orbitRadius and restarts at 1; x mirrors past orbitRadius so the
			// body sweeps out and back. With screen width 240: orbitRadius 193, startX 23, and
			// tick 300 gives x 86 and posX 23+86-47 = 62.
			if(tick > orbitRadius << 1)
			{
				tick = 1;
				angle = 0;
			}
			else
				++tick;
			angle = (tick * 360) / orbitRadius;
			int x = tick;
			if(x > orbitRadius)
				x = (orbitRadius << 1) - tick;
			posX = (short)(startX + x - (width>>1));
			// angle = tick*360/orbitRadius gives two sine cycles per round trip; sine times screen
			// height, shifted right 14 bits and divided by 10, is the vertical offset from startY.
			posY = (short)(startY + ((FixedMath.sin(angle) * GameConfig.screenHeight) >> 14)/10 - (height >> 1));
		}
		else if(state == 1)
		{
			if(movingToTarget)
			{
				// tick is not advanced while walking back, so this fires on every update or on
				// none, depending on the tick held since the chase began.
				if(tick % (orbitRadius >> 2) == 0)
				{
					GameScreen.bullets.addElement(new Bullet(posX + (width>>1), posY + 10, 90, 4 + GameConfig.shotSpeedCenter(shotLevel)));
					GameScreen.bullets.addElement(new Bullet(posX + (width>>1), posY + 10, 105, 4 + GameConfig.shotSpeedCenter(shotLevel)));
					GameScreen.bullets.addElement(new Bullet(posX + (width>>1), posY + 10, 75, 4 + GameConfig.shotSpeedCenter(shotLevel)));
				}

				int xDiff = (posX > targetPoint[0]) ? posX - targetPoint[0] : targetPoint[0] - posX;
				int yDiff = (posY > targetPoint[1]) ? posY - targetPoint[1] : targetPoint[1] - posY;
				// Arrival resumes the sweep from the held tick, beside where it vanished.
				if(xDiff < speed && yDiff < speed)
				{
					movingToTarget = false;
					return;
				}

				int xMove = 0, yMove = 0;
				// Same proportional step as PathEnemy uses: speed along the longer axis and an
				// integer share along the other.
				if(xDiff > yDiff)
				{
					xMove = speed;
					yMove = speed * yDiff / xDiff;
				}
				else
				{
					yMove = speed;
					xMove = speed * xDiff / yDiff;
				}
				if(targetPoint[0] - posX < 0)xMove = -xMove;
				if(targetPoint[1] - posY < 0)yMove = -yMove;

				posX += xMove;
				posY += yMove;
				return;
			}

			if(!chasing)
			{
				if(GameConfig.now - lastShotTime - shotInterval > 0)
				{
					GameScreen.bullets.addElement(new Bullet(posX + 5, posY + 40, playerX, playerY,4 + GameConfig.shotSpeedSide(shotLevel),(byte)1));
					GameScreen.bullets.addElement(new Bullet(posX + 76, posY + 40, playerX, playerY,4 + GameConfig.shotSpeedSide(shotLevel),(byte)1));
					lastShotTime = GameConfig.now;
				}
				if(tick % (orbitRadius >> 2) == 0)
				{
					GameScreen.bullets.addElement(new Bullet(posX + (width>>1), posY + 10, 90, 4 + GameConfig.shotSpeedCenter(shotLevel)));
					GameScreen.bullets.addElement(new Bullet(posX + (width>>1), posY + 10, 105, 4 + GameConfig.shotSpeedCenter(shotLevel)));
					GameScreen.bullets.addElement(new Bullet(posX + (width>>1), posY + 10, 75, 4 + GameConfig.shotSpeedCenter(shotLevel)));
					// The chase starts on the fan tick nearest mid-sweep: with orbitRadius 193,
					// tick 96 is a multiple of 48 and equals 193>>1, so it triggers once per round
					// trip.
					if(Math.abs(tick - (orbitRadius>>1))<3)
					{
						hitTime = GameConfig.now;
						lastBurstTime = GameConfig.now;
						chaseStartTime = GameConfig.now;
						chasing = true;
					}
				}

				if(tick > orbitRadius << 1)
				{
					tick = 1;
					angle = 0;
				}
				else
					++tick;
				angle = (tick * 360) / orbitRadius;
				int x = tick;
				if(x > orbitRadius)
					x = (orbitRadius << 1) - tick;
				posX = (short)(startX + x - (width>>1));
				posY = (short)(startY + ((FixedMath.sin(angle) * GameConfig.screenHeight) >> 14)/10 - (height >> 1));

				// Saved after the position update, so the walk back ends where the body vanished.
				if(chasing)
				{
					targetPoint[0] = posX;
					targetPoint[1] = posY;
				}
			}
			else
			{
				// After chaseDelay since vanishing it reappears centred on a random waypoint;
				// because lastBurstTime was set at vanishing, the first cluster volley waits
				// burstInterval.
				if(GameConfig.now - hitTime - chaseDelay > 0)
				{
					movingToTarget = true;
					chasing = false;
					int index = GameUtil.randomBelow(3);
					posX = (short)(waypoints[index][0] - (width>>1));
					posY = (short)(waypoints[index][1] - (height>>1));
					return;
				}

				if(GameConfig.now - lastBurstTime - burstInterval > 0)
				{
					// Each cluster is centred 20 pixels above a waypoint.
					spawnRing(waypoints[0][0], waypoints[0][1] - 20);
					spawnRing(waypoints[1][0], waypoints[1][1] - 20);
					spawnRing(waypoints[2][0], waypoints[2][1] - 20);
					lastBurstTime = GameConfig.now;
					return;
				}
			}
		}
	}

	public final int[] getBounds()
	{
		// A vanished or dead body has no hit box; otherwise the image is inset 15 on the left with
		// the right edge kept, and 5 at top and bottom.
		if(chasing || dead)
			return new int[]{0,0,0,0};
		return new int[]{posX + 15, posY + 5, image.getWidth() - 15, image.getHeight() - 10};
	}

	private void advanceState()
	{
		// Cycles 0, 1, 2; reaching 2 splits the enemy.
		state = (byte)(++state % 3);
		if(state == 2)
		{
			// Each Boss gets lowerHealth (900 when max is 3000) and a last argument of 0, 700 or
			// 1400.
			Boss boss1 = new Boss(screen, image,lowerHealth,0);
			Boss boss2 = new Boss(screen, image,lowerHealth,700);
			Boss boss3 = new Boss(screen, image,lowerHealth,1400);
			// The ring gets a quarter of orbitRadius and a centre equal to waypoints[0].
			OrbitRing ring = new OrbitRing(boss1, boss2, boss3, orbitRadius >> 2, GameConfig.screenWidth >> 1,height >> 1);
			if(hasParent)parent.setChild(ring);
			else screen.addOrbitRing(ring);
			
			// Removing this before adding the four new entities swaps it out of the shared list.
			GameScreen.enemies.removeElement(this);

			GameScreen.enemies.addElement(boss1);
			GameScreen.enemies.addElement(boss2);
			GameScreen.enemies.addElement(boss3);
			GameScreen.enemies.addElement(ring);
		}
	}

	public final void damage(int dmg) 
	{
		if(dead)return;
		health -= dmg;
		// Health exactly at upperHealth or lowerHealth changes nothing.
		if(health < upperHealth && health > lowerHealth)
		{
			if(state == 0)
				advanceState();
		}
		else if (health < lowerHealth)
		{
			// One hit from state 0 to below lowerHealth advances twice and goes straight to the
			// split; in state 2 further hits change nothing here.
			if(state == 0)
				advanceState();
			if(state == 1)
			{
				advanceState();
				// Five explosions around the centre go both into GameScreen.effects and into the
				// list passed to addExplosions.
				Vector effects = new Vector();
				Explosion expl = new Explosion(posX + (width>>1) - 35, posY + (height>>1), 12);
				effects.addElement(expl);

				GameScreen.effects.addElement(expl);

				expl = new Explosion(posX + (width>>1) + 35, posY + (height>>1), 10);
				effects.addElement(expl);

				GameScreen.effects.addElement(expl);
				expl = new Explosion(posX + (width>>1), posY + (height>>1));
				effects.addElement(expl);

				GameScreen.effects.addElement(expl);
				expl = new Explosion(posX + (width>>1), posY + (height>>1) - 35, 11);
				effects.addElement(expl);

				GameScreen.effects.addElement(expl);
				expl = new Explosion(posX + (width>>1), posY + (height>>1) + 35, 12);
				effects.addElement(expl);

				GameScreen.effects.addElement(expl);
				screen.addExplosions(effects,true);
			}
		}
	}

	public final int getCenterX()
	{
		return posX + (width >> 1);
	}

	public final int getCenterY()
	{
		return posY + (height >> 1);
	}
	
}
