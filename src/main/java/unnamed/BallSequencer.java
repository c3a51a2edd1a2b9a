/*
 * Runs a three-stage encounter by holding one child in the shared enemy list and sliding it down
 * one pixel per update until it passes targetY, where it is clamped. Each time the child reports
 * dead, stage advances, a two-frame ball image rises from the child's centre and the next child is
 * spawned. After the third death no child follows, and the ball leaving the top sets dead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Invisible controller that spawns three enemies in turn, each slid down from above the screen,
 * and marks itself dead after the last.
 */
public final class BallSequencer extends Entity
{

	private Entity child = null;
	private Image image = null;
	private int ballX,ballY,targetY;
	private boolean exploding = false,moving = true,active = true;
	private byte stage = 0;
	private GameScreen screen;

	public BallSequencer(GameScreen screen)
	{
		this.screen = screen;
		child = new PathEnemy(screen);
		child.setY(-child.getHeight());
		child.setX((GameConfig.screenWidth - child.getWidth()) >> 1);
		targetY = 1;
		child.setActive(true);
		moving = true;
		GameScreen.enemies.addElement(child);
	}

	public final int[] getBounds() 
	{
		return new int[]{0,0,0,0};
	}

	public final void draw(Graphics g)
	{
		if(image != null && ballY > -20)
		{

			// Swaps between the two 20x19 halves of the strip every 10 ticks; nothing is drawn
			// once the ball is above y = -20.
			if(GameScreen.tick % 20 < 10)
				g.drawRegion(image,0,0,20,19,Sprite.TRANS_NONE,ballX,ballY,Graphics.TOP | Graphics.LEFT);
			else
				g.drawRegion(image,20,0,20,19,Sprite.TRANS_NONE,ballX,ballY,Graphics.TOP | Graphics.LEFT);
		}
	}

	public final void update() 
	{
		if(exploding)
		{
			--ballY;
			if(ballY < -20)
			{
				exploding = false;
				if(stage >= 3)dead = true;
			}
		}
		if(moving)
		{
			child.setY(child.getY() + 1);
			// The test is strictly greater, so with targetY 1 a child starting at -height stops on
			// the update it reaches 2 and is snapped back to 1.
			if(child.getY() > targetY)
			{
				moving = false;
				child.setActive(false);
				child.setY(targetY);
			}
		}
		// Clearing active after stage 3 keeps a child that stays dead from advancing stage again
		// on every later update.
		if(child.isDead() && active)
		{
			++stage;
			if(stage == 1)
			{
				ballX = child.getCenterX();
				ballY = child.getCenterY();
				exploding = true;
				image = GameUtil.loadImage("/ball0-.png");
				child = null;
				child = new GhostBoss(screen);
				child.setY(-child.getHeight());
				child.setX((GameConfig.screenWidth - child.getWidth()) >> 1);
				targetY = 1;
				moving = true;
				child.setActive(true);
				GameScreen.enemies.insertElementAt(child,0);
			}
			else if (stage == 2)
			{
				ballX = child.getCenterX();
				ballY = child.getCenterY();
				exploding = true;
				image = null;
				image =  GameUtil.loadImage("/ball2.png");
				child = null;
				// Passing this lets ShooterEnemy swap child, through setChild, for the OrbitRing
				// it splits into, so the death checked next is the ring's.
				child = new ShooterEnemy(screen,this);
				child.setY(-child.getHeight());
				child.setX((GameConfig.screenWidth - child.getWidth()) >> 1);
				targetY = 20;
				moving = true;
				child.setActive(true);
				GameScreen.enemies.insertElementAt(child,0);
			}
			else
			{
				ballX = child.getCenterX();
				ballY = child.getCenterY();
				exploding = true;
				image = null;
				image =  GameUtil.loadImage("/ball1.png");
				active = false;
			}
		}
	}
	public final void setChild(Entity entity)
	{
		child = entity;
	}
	public final int getCenterX() {return 0;}
	public final int getCenterY() {return 0;}
	public final void damage(int dmg) {}
}
