/*
 * Drives one enemy plane per instance: the constructor picks speed and bullet type from the type
 * and sub-type, and each update() call moves it, adds Bullet objects to GameScreen.bullets, and
 * removes it from GameScreen.enemies once it leaves the screen. Types 1 and 2 run a five-state
 * dive: down a straight line to the screen centre, a pause and a spread of shots, then a climb out
 * along a mirrored line. Types 3 and 4 cross the screen sideways and fire on a timer. All
 * instances share one static image, and draw() and getHitBox() both centre it on (x, y).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AssassinEnemy extends Actor
{

	//~ Static fields/initializers ---------------------------------------------------------------

	/**
	 * 飞机所用的图片.
	 */
	public static Image image           = null;
	/**
	 * 飞机模块的宽度，以像素为单位.
	 */
	public static int   imageWidth      = 0;
	/**
	 * 飞机模块的高度，以像素为单位.
	 */
	public static int   imageHeight     = 0;

	//~ Instance fields --------------------------------------------------------------------------

	/**
	 * 敌机的类型.
	 */
	private byte               type          = 0;
	/**
	 * Holds the constructor's secType; it sets speed and bullet type and, in update(), which
	 * bullet pattern each shot uses.
	 */
	private byte               index         = 0;
	/** 一次移动的像素. */
	private byte               movePx;

	/**
	 * 子弹类型.
	 */
	private byte               bulletType;

	/** 上次按间隔发射子弹的时间. */
	private long               lastVolleyTime;

	/** 上次开火的时间. */
	private long               lastHitTime;

	/** 开火标记的持续时间. */
	private short              firetimer     = 100;

	/**
	 * Starts at 1000 as a marker that the first update of a type 3 or 4 plane has not run yet;
	 * that update replaces it with the volley interval in ms.
	 */
	private short              waitingTime   = 1000;

	/**
	 * Screen centre (rx, ry), the point types 1 and 2 dive toward; ry is also the divisor in the
	 * path formula, so the screen height must be at least 2.
	 */
	private short              rx            = (short) (GameConfig.screenWidth >> 1);
	private short              ry            = (short) (GameConfig.screenHeight >> 1);
	/**
	 * Set whenever this plane shoots, and cleared by update() once firetimer ms have passed since
	 * lastHitTime.
	 */
	private boolean            isFires       = false;

	/**
	 * dx is the horizontal distance from the spawn x to rx; overx is the x where the current
	 * straight path meets y = 0.
	 */
	private short dx , overx ;

	//~ Constructors -----------------------------------------------------------------------------

	/**
	 * 创建敌机.
	 *
	 * @param x X坐标
	 * @param y Y坐标
	 * @param type 敌机类型
	 * @param secType 敌机子类型
	 */
	public AssassinEnemy( final int x, final int y, final int type, int secType )
	{
		overx            = this.x = (short) x;
		this.y           = (short) y;
		this.type        = (byte) type;
		this.index       = (byte) secType;
		// Sub-types below 3 move 3 px per update and the rest 12. A type outside 1 to 4 keeps
		// movePx at 0, and update() has no case for it.
		if( type == 1 || type == 2 ) {
			this.dx = (short) Math.abs( x - rx );
			if( secType < 3 ) {
				this.movePx = 3;
				this.bulletType  = 3;
			} else {
				this.movePx = 12;
				this.bulletType  = 5;
			}
		} else if( type == 3 || type == 4 ) {
			if( secType == 1 ) {
				this.movePx = 1;
				bulletType = 3;
			} else if( secType == 2 ) {
				this.movePx = 1;
				bulletType = 5;
			} else if( secType == 3 ) {
				this.movePx = 2;
				bulletType = 3;
			} else {
				this.movePx = 2;
				bulletType = 5;
			}
		}
		// 记录当前的时间
		lastVolleyTime = GameConfig.now;
		// Health grows by 30 every third level: level 7 gives 100 + (7/3)*30 = 160.
		setMaxHealth( 100 + (GameScreen.level/3)*30 );
		loadAssets();
	}

	//~ Methods ----------------------------------------------------------------------------------

	/**
	 * 加载敌机所需的图片，并获得图片的宽度和高度.
	 */
	public static void loadAssets()
	{
		if( AssassinEnemy.image == null )
		{
			AssassinEnemy.image       = GameUtil.loadImage("/assassin.png");
			AssassinEnemy.imageWidth  = AssassinEnemy.image.getWidth();
			AssassinEnemy.imageHeight = AssassinEnemy.image.getHeight();
		}
	}

	/**
	 * 把敌机放在游戏的canvas中.
	 *
	 * @param g 游戏画布
	 */
	public final void draw( Graphics  g )
	{
		g.drawRegion( AssassinEnemy.image, 0, 0, AssassinEnemy.imageWidth, AssassinEnemy.imageHeight, Sprite.TRANS_NONE, x, y, Graphics.VCENTER | Graphics.HCENTER  );
	}


	/**
	 * 把敌机在游戏中所出现的方式，写成一个模块，方便管理，减少在GameScreen中出现的代码.
	 */
	public final void update()
	{
		if( isFires && GameConfig.now - lastHitTime - firetimer > 0L  ) {
			isFires = false;
		}

		switch ( type )
		{
			case 1:
			case 2:
			AssassinEnemy fly = this;
			switch ( fly.state )
			{
				case 0://下来
				{
					// Fires once, as the plane passes the quarter line (W/4 for type 1, 3W/4 for
					// type 2). Sub-type 1 fires one shot at 90, sub-type 2 a three-way spread, and
					// sub-types 3 and 4 none here.
					if( (fly.x > (GameConfig.screenWidth >> 2) && fly.type == 1) || (fly.x < GameConfig.screenWidth - (GameConfig.screenWidth>>2) && fly.type == 2)) {
						if( fly.index == 1 ) {
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 90, fly.bulletType ) );
						} else if( fly.index == 2 ) {
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 90, fly.bulletType ) );
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 105, fly.bulletType ) );
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 75, fly.bulletType ) );
						}
						// 子类型小于3时标记开火
						if( fly.index < 3 ) {
							fly.lastHitTime = GameConfig.now;
							isFires = true;
						}

						// 下一个状态,重置时间
						fly.lastHitTime = GameConfig.now;
						fly.state++;
					}

					//移动
					fly.y += fly.movePx;
					// Straight line from (overx, 0) with slope dx/ry; type 2 mirrors it to the
					// left. On a 240x320 screen rx=120 and ry=160, so a spawn at x=20 gives
					// dx=100, and at y=80 x = 20 + 80*100/160 = 70.
					fly.x = (short) (fly.overx + fly.y * fly.dx / fly.ry );
					if( fly.type == 2 ){
						fly.x = (short) (fly.overx - fly.y * fly.dx / fly.ry );
					}
				} break;
				case 1://大转
				{
					//移动
					fly.y += fly.movePx;
					fly.x = (short) (fly.overx + fly.y * fly.dx / fly.ry);
					if(  fly.type == 2 ) {
						fly.x = (short) (fly.overx - fly.y * fly.dx / fly.ry );
					}

					// y changes by movePx per update, so the window |y - ry| < movePx always
					// catches one step. The snap to (rx, ry) ends the dive exactly at the centre
					// even when integer division leaves x a little off.
					if( Math.abs( fly.y - fly.ry  ) < fly.movePx ) {
						fly.y = fly.ry ;
						fly.x = rx;
						// 下一个状态,重置时间
						fly.state++;

						fly.lastHitTime = GameConfig.now;
					}
				} break;
				case 2://开炮
				{
					// Waits firetimer<<2 = 400 ms at the centre before the big volley.
					if((GameConfig.now - fly.lastHitTime - (firetimer<< 2) ) > 0L) {

						isFires = true;
						fly.lastHitTime = GameConfig.now;
						fly.state++;

						// Moves the anchor so the new line passes through the centre at y = ry and
						// reaches rx + dx (type 1) or rx - dx (type 2) at y = 0. The plane climbs
						// out to the opposite side with no jump in x.
						fly.overx = (short) (rx + dx);
						if( this.type == 2 ){
							fly.overx = (short) (rx - dx);
						}
						// Sub-types 2 and 4 fire five bullets from 60 to 120 degrees in steps of
						// 15; the others fire three.
						if( fly.index == 2 || fly.index == 4 ) {
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 120, fly.bulletType ) );
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 90, fly.bulletType ) );
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 105, fly.bulletType ) );
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 75, fly.bulletType ) );
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 60, fly.bulletType ) );
						} else {
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 90, fly.bulletType ) );
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 105, fly.bulletType ) );
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 75, fly.bulletType ) );
						}
					}
				} break;
				case 3://转会去
				{
					//移动
					fly.y -= fly.movePx;
					fly.x = (short) (fly.overx - fly.y * fly.dx / fly.ry);
					if(  fly.type == 2 ) {
						fly.x = (short) (fly.overx + fly.y * fly.dx / fly.ry );
					}

					// The second crossing, now of 3W/4 for type 1 and W/4 for type 2, fires the
					// same pattern as state 0 and moves to the exit state.
					if( (fly.x > GameConfig.screenWidth - (GameConfig.screenWidth>>2) && fly.type == 1) || (fly.x < GameConfig.screenWidth>>2 && fly.type == 2) ){

						if( fly.index == 1 ) {
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 90, fly.bulletType ) );
						} else if( fly.index == 2 ) {
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 90, fly.bulletType ) );
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 105, fly.bulletType ) );
							GameScreen.bullets.addElement( new Bullet( fly.x, fly.y, 75, fly.bulletType ) );
						}

						// 子类型小于3时标记开火
						if( fly.index < 3 ) {
							fly.lastHitTime = GameConfig.now;
							isFires = true;
						}

						fly.lastHitTime = GameConfig.now;
						fly.state++;
					}
				} break;
				case 4://走
				{
					//移动
					fly.y -= fly.movePx;
					fly.x = (short) (fly.overx - fly.y * fly.dx / fly.ry);
					if(  fly.type == 2 ) {
						fly.x = (short) (fly.overx + fly.y * fly.dx / fly.ry );
					}

					if( fly.y <  - AssassinEnemy.imageHeight ) {
						// Removal uses GameScreen.currentIndex, so update() must be called while
						// GameScreen walks the enemies with that index on this plane.
						GameScreen.enemies.removeElementAt( GameScreen.currentIndex );
					}
				}break;
			}
			break;
			case 3:
			case 4:

			// Type 4 moves left and type 3 moves right. Each is removed once fully past the edge,
			// and the return skips firing on that update.
			if( this.type == 4 ) {
				this.x -= this.movePx;
				// Parses as (-imageWidth) >> 1, which rounds down for odd widths: a width of 33
				// gives -17.
				if( this.x < -AssassinEnemy.imageWidth >> 1 ) {
					GameScreen.enemies.removeElementAt( GameScreen.currentIndex );
					return;
				}
			} else {
				this.x += this.movePx;
				if( this.x > GameConfig.screenWidth + (AssassinEnemy.imageWidth>>1) ) {
					GameScreen.enemies.removeElementAt( GameScreen.currentIndex );
					return;
				}
			}

			// Runs only on the first update. It fires a three-way volley if more than 1000 ms have
			// passed since construction, sets waitingTime to 1500 ms (sub-type above 2) or 2000
			// ms, and restarts the clock.
			if( waitingTime == 1000 ) {
				if(( GameConfig.now - lastVolleyTime - waitingTime ) > 0L) {
					GameScreen.bullets.addElement( new Bullet( this.x, this.y, 90, bulletType ) );
					GameScreen.bullets.addElement( new Bullet( this.x, this.y, 105, bulletType ) );
					GameScreen.bullets.addElement( new Bullet( this.x, this.y, 75, bulletType ) );
					isFires = true;

					this.lastHitTime = GameConfig.now;
				}
				if( this.index > 2 ) {
					waitingTime = 1500;
				} else {
					waitingTime = 2000;
				}
				lastVolleyTime = GameConfig.now;
				break;
			}

			if(( GameConfig.now - lastVolleyTime - waitingTime ) > 0L) {
				GameScreen.bullets.addElement( new Bullet( this.x, this.y, 90, bulletType ) );
				GameScreen.bullets.addElement( new Bullet( this.x, this.y, 105, bulletType ) );
				GameScreen.bullets.addElement( new Bullet( this.x, this.y, 75, bulletType ) );
				lastVolleyTime = GameConfig.now;
				isFires = true;

				this.lastHitTime = GameConfig.now;
			}

			break;
		}
	}


	/**
	 * 取得敌机的碰撞框.
	 *
	 * @return int[0]X int[1]Y int[2]Width int[3]Height
	 */
	public final int[] getHitBox()
	{
		int[] hitRect = new int[ 4 ];

		// The box is centred on (x, y) like the drawing, and a new array is made on each call.
		hitRect[ 0 ] = x - ( AssassinEnemy.imageWidth >> 1 );
		hitRect[ 1 ] = y - ( AssassinEnemy.imageHeight >> 1 );
		hitRect[ 2 ] = AssassinEnemy.imageWidth;
		hitRect[ 3 ] = AssassinEnemy.imageHeight;

		return hitRect;
	}


	/**
	 * 取得敌机的 X 坐标.
	 *
	 * @return 敌机 X 坐标
	 */
	public final int getX()
	{
		return this.x;
	}


	/**
	 * 取得敌机的 Y 坐标.
	 *
	 * @return 敌机Y 坐标
	 */
	public final int getY()
	{
		return this.y;
	}


}
