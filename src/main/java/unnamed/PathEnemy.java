/*
 * Drives a boss that patrols waypoints, fires aimed pairs from its two sides and, after a timed
 * wind-up, a fan or ring of bullets. damage moves it from phase 0 to 1 below 70% health, to 2
 * below 30%, and removes it with explosions below zero. update and draw share the wind-up: update
 * sets dying to start it, draw advances animFrame each frameInterval, and update fires the burst
 * only once animFrame is 3, so bursts need draw to keep being called.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PathEnemy extends Entity
{

	private byte phase = 0;
	private byte animFrame = 0;
	private byte speed = 2;
	/**
	 * pathIndex selects a waypoint; pathCounter counts arrivals in phase 1 and is seeded from
	 * pathIndex when damage changes phase.
	 */
	private byte pathIndex = 0;
	private byte pathCounter;
	private Image image = GameUtil.loadImage("/red.png");
	/**
	 * Filled in the constructor: 0 and 3 sit above the top corners, 1 and 2 straddle the centre at
	 * a fifth of screen height, 4 and 5 are centred just above and below the top edge;
	 * moveAlongPath only visits 0 to 3.
	 */
	private int[][] waypoints = {{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}};
	private long lastBurstTime,lastFrameTime,lastShotTime;
	private int frameInterval = 100,burstDelay = 3000,shotInterval = 1200,upperHealth,lowerHealth;
	private boolean dying = false;
	private GameScreen screen;

	public PathEnemy(GameScreen screen)
	{
		this.screen = screen;
		// level/3 of 0 gives 3000 health, 1 gives 5000, and anything else 6000.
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
		// Phase thresholds; with 3000 health they are 2100 and 900.
		upperHealth = (maxHealth * 7) / 10;
		lowerHealth = (maxHealth * 3) / 10;
		posX = (short)(GameConfig.screenWidth - width >> 1);
		posY = (short)-height;
		width = 59;
		height = 107;
		lastBurstTime = lastFrameTime = GameConfig.now;
		scoreValue = 100;
		waypoints[0][0] = -(width >> 1);
		waypoints[0][1] = -(height >> 3);
		waypoints[3][0] = GameConfig.screenWidth - (width >> 1);
		waypoints[3][1] = -(height >> 3);
		waypoints[1][0] = (GameConfig.screenWidth >> 1) - width;
		waypoints[1][1] = GameConfig.screenHeight / 5;
		waypoints[2][0] = (GameConfig.screenWidth >> 1) + (width >> 1);
		waypoints[2][1] = GameConfig.screenHeight / 5;
		waypoints[4][0] = GameConfig.screenWidth - width >> 1;
		waypoints[4][1] = -(height >> 3);
		waypoints[5][0] = GameConfig.screenWidth - width >> 1;
		waypoints[5][1] = height >> 3;
	}

	private void drawFrame(Graphics g) 
	{
		g.drawRegion(image,0,0,image.getWidth(),height,Sprite.TRANS_NONE,posX,posY,Graphics.TOP | Graphics.LEFT);
	}

	public final void draw(Graphics g) 
	{
		if(dying)
		{
			// Frames 0 to 2 each hold until more than frameInterval has passed; frame 3 is held
			// until update fires the burst and resets animFrame.
			switch(animFrame)
			{
				case 0:
					if (GameConfig.now - lastFrameTime - frameInterval > 0) 
					{
						lastFrameTime = GameConfig.now;
						++animFrame;
					}
					drawFrame(g);
					return;
				case 1:
					if (GameConfig.now - lastFrameTime - frameInterval > 0) 
					{
						lastFrameTime = GameConfig.now;
						++animFrame;
					}
					drawFrame(g);
					return;
				case 2:
					if (GameConfig.now - lastFrameTime - frameInterval > 0) 
					{
						lastFrameTime = GameConfig.now;
						++animFrame;
					}
					drawFrame(g);
					return;
				case 3:
					drawFrame(g);
					return;
				}
			return;
		}
		drawFrame(g);
	}

	public final void update()
	{
		if(dead)return;
		int x,y,xTarget,yTarget;
		if(phase == 0)
		{
			if(!dying)
			{
				moveAlongPath();
				if(GameConfig.now - lastShotTime - shotInterval > 0)
				{
					GameScreen.bullets.addElement(new Bullet(posX + 5, posY + 40, playerX, playerY, GameConfig.shotSpeed(shotLevel)<<1,(byte)1));
					GameScreen.bullets.addElement(new Bullet(posX + 76, posY + 40, playerX, playerY, GameConfig.shotSpeed(shotLevel)<<1,(byte)1));
					lastShotTime = GameConfig.now;
				}

				// Once more than burstDelay has passed since the last burst, movement and aimed
				// fire pause for the wind-up.
				if(GameConfig.now - lastBurstTime - burstDelay > 0)
				{
					dying = true;
					lastFrameTime = GameConfig.now;
					return;
				}
			}

			else
			{
				if(animFrame == 3)
				{
					// Fan from 30 up to 150 spaced by spreadStep(shotLevel); resetting
					// lastBurstTime restarts the burstDelay wait.
					for(int i = 30; i < 151; i += GameConfig.spreadStep(shotLevel))
					{
						GameScreen.bullets.addElement(new Bullet(posX + (width >> 1),posY + 10,i,GameConfig.shotSpeed(shotLevel)));
					}

					dying = false;
					lastBurstTime = GameConfig.now;
					animFrame = 0;
				}
			}
		}
		else if (phase == 1)
		{
			if(!dying)
			{
				// Phase 1 walks all six waypoints, not the four moveAlongPath uses.
				x = Math.abs(posX - waypoints[pathIndex][0]);
				y = Math.abs(posY - waypoints[pathIndex][1]);
				
				if(x < speed && y < speed)
				{
					++pathIndex;
					++pathCounter;
					// After eleven arrivals, landing on index 5 restarts the walk at 0 with speed
					// divided by 3; reaching index 6 wraps to 0 and triples speed.
					if(pathIndex == 5 && pathCounter == 11)
					{
						pathIndex = 0;
						speed /= 3;
						pathCounter = 0;
						lastBurstTime = GameConfig.now;
					}
					if(pathIndex == 6)
					{
						pathIndex = 0;
						speed *= 3;
					}
					// Past six arrivals, each arrival starts a wind-up that ends in the ring burst
					// below.
					if(pathCounter > 6)
					{
						dying = true;
					}
				}
				else
				{
					xTarget = 0;
					yTarget = 0;
					if(x > y)
					{
						xTarget = speed;
						yTarget = speed * y / x;
					}
					else
					{
						yTarget = speed;
						xTarget = speed * x / y;
					}
					if(waypoints[pathIndex][0] - posX < 0)xTarget = -xTarget;
					if(waypoints[pathIndex][1] - posY < 0)yTarget = -yTarget;
					posX += xTarget;
					posY += yTarget;
				}

				// Aimed pairs and timed fan bursts run only while pathCounter is below 5.
				if(pathCounter < 5)
				{
					if(GameConfig.now - lastShotTime - shotInterval > 0)
					{
						GameScreen.bullets.addElement(new Bullet(posX + 5, posY + 40, playerX, playerY,GameConfig.shotSpeed(shotLevel),(byte)1));
						GameScreen.bullets.addElement(new Bullet(posX + 76, posY + 40, playerX, playerY,GameConfig.shotSpeed(shotLevel),(byte)1));
						lastShotTime = GameConfig.now;
					}

					if(GameConfig.now - lastBurstTime - burstDelay > 0)
					{
						dying = true;
						lastFrameTime = GameConfig.now;
						return;
					}
				}
			}

			else
			{
				if(animFrame == 3)
				{
					if(pathCounter < 5)
					{
						//shoot shotgun
						for(int i = 30; i < 151; i += GameConfig.spreadStep(shotLevel))
						{
							GameScreen.bullets.addElement(new Bullet(posX + (width >> 1),posY + 10,i,GameConfig.shotSpeed(shotLevel)));
						}

						dying = false;
						lastBurstTime = GameConfig.now;
						animFrame = 0;
					}
					else if(pathCounter > 5)
					{
						// Ring from both sides at angles 0 up to 359 in steps of ringStep*6;
						// lastBurstTime is left unchanged here.
						for(int i = 0; i < 360; i += GameConfig.ringStep(shotLevel)*6)
						{
							GameScreen.bullets.addElement(new Bullet(posX + 5, posY + 40, i, GameConfig.shotSpeed(shotLevel)));
							GameScreen.bullets.addElement(new Bullet(posX + 76, posY + 40, i, GameConfig.shotSpeed(shotLevel)));
						}

						dying = false;
						animFrame = 0;
					}
				}
			}
		}
		else
		{
			if(!dying)
			{
				moveAlongPath();
				if(GameConfig.now - lastShotTime - shotInterval > 0)
				{
					GameScreen.bullets.addElement(new Bullet(posX + 5, posY + 40, playerX, playerY,4 + GameConfig.shotSpeed(shotLevel),(byte)1));
					GameScreen.bullets.addElement(new Bullet(posX + 76, posY + 40, playerX, playerY,4 + GameConfig.shotSpeed(shotLevel),(byte)1));
					lastShotTime = GameConfig.now;
				}

				if(GameConfig.now - lastBurstTime - burstDelay > 0)
				{
					dying = true;
					lastFrameTime = GameConfig.now;
					return;
				}
			}

			else
			{
				if(animFrame == 3)
				{
					for(int i = 30; i < 151; i += GameConfig.spreadStep(shotLevel))
					{
						GameScreen.bullets.addElement(new Bullet(posX + (width >> 1),posY + 10, i, 4 + GameConfig.shotSpeed(shotLevel)));
					}

					dying = false;
					lastBurstTime = GameConfig.now;
					animFrame = 0;
				}
			}
		}
	}

	private void moveAlongPath()
	{
		int x = Math.abs(posX - waypoints[pathIndex][0]);
		int y = Math.abs(posY - waypoints[pathIndex][1]);
		
		// Being within speed on both axes counts as arrival: the next of waypoints 0 to 3 is
		// chosen and no step is taken this update.
		if(x < speed && y < speed)
		{
			pathIndex = (byte)(++pathIndex % 4);
			return;
		}

		int xTarget = 0, yTarget = 0;
		// Steps speed along the longer axis and a proportional integer share along the other,
		// signed toward the waypoint; with speed 2, a gap of 30 by 10 moves 2 by 0, and 10 by 20
		// moves 1 by 2.
		if(x > y)
		{
			xTarget = speed;
			yTarget = speed * y / x;
		}
		else
		{
			yTarget = speed;
			xTarget = speed * x / y;
		}
		if(waypoints[pathIndex][0] - posX < 0)xTarget = -xTarget;
		if(waypoints[pathIndex][1] - posY < 0)yTarget = -yTarget;
		posX += xTarget;
		posY += yTarget;
	}

	public final int[] getBounds() 
	{
		int[] rect = new int[4];
		if(dead)return rect;
		rect[0] = posX;
		rect[1] = posY;
		rect[2] = width;
		// The hit box spans the full width but only the top 50 pixels; a dead enemy returns an
		// all-zero box.
		rect[3] = 50;
		return rect;
	}

	public final int getCenterX()
	{
		return posX + (width>>1);
	}

	public final int getCenterY()
	{
		return posY + (height>>1);
	}

	public final void damage(int dmg)
	{
		if(dead)return;
		health -= dmg;
		// Bounds are exclusive: health exactly at upperHealth, lowerHealth or 0 changes nothing,
		// and one hit from above 70% to below 30% goes straight to phase 2.
		if(health < upperHealth && health > lowerHealth)
		{
			if(phase == 0)
			{
				pathCounter = pathIndex;
				phase = 1;
			}
		}
		else if (health > 0 && health < lowerHealth)
		{
			if(phase != 2)
			{
				pathCounter = pathIndex;
				phase = 2;
			}
		}
		else if (health < 0 && !dead)
		{
			dead = true;
			// Each of the five explosions goes both into GameScreen.effects and into this local
			// list passed to addExplosions.
			Vector effects = new Vector();
			Explosion expl = new Explosion(posX + width - 35, posY + height, 12);
			effects.addElement(expl);
			GameScreen.effects.addElement(expl);
			expl = new Explosion(posX + width + 35, posY + height, 10);
			effects.addElement(expl);
			GameScreen.effects.addElement(expl);
			expl = new Explosion(posX + width, posY + height);
			effects.addElement(expl);
			GameScreen.effects.addElement(expl);
			expl = new Explosion(posX + width, posY + height - 35, 11);
			effects.addElement(expl);
			GameScreen.effects.addElement(expl);
			expl = new Explosion(posX + width, posY + height + 35, 12);
			effects.addElement(expl);
			GameScreen.effects.addElement(expl);
			screen.addExplosions(effects,true);
			GameScreen.enemies.removeElement(this);
			image = null;

		}
	}
}
