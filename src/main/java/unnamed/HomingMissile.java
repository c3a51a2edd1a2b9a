package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// track ships shoot missile.

public final class HomingMissile extends Projectile
{

	//~ Instance fields --------------------------------------------------------------------------

	private byte         mSpeed;
	/**
	 * Fixed-point (2^14 = 1) vertical component of the unit vector toward the top of the screen at
	 * targetX. It is negative because the flight goes up.
	 */
	private short        velocityScale;
	private short        startX;
	private short        startY;
	private short        distance = 0;
	private short        mOriginTargetX;
	private byte         phase    = 0;
	private byte         mBulletLevel = 1;
	private long         mStart;
	private int          mDuration = 500;

	private Image        image;
	private Composer     mTarget;

	private long         lastAnime = 0L;
	private byte         ind       = 0;

	//~ Constructors -----------------------------------------------------------------------------

	/**
	 * 构造函数.
	 * @param target 发射源
	 * @param image 导弹图片
	 * @param posX 起始X坐标
	 * @param posY 起始Y坐标
	 * @param targetX 目标的X坐标
	 * @param level 子弹等级
	 */
	public HomingMissile( final Composer target, final Image image, final int posX, final int posY, int targetX, byte level )
	{
		super( GameScreen.bullets );

		mTarget = target;
		mOriginTargetX = (short) target.getX();
		this.image = image;
		startX = this.x = (short) posX;
		startY = this.y = (short) posY;
		mBulletLevel = level;

		this.mSpeed = 8;
		this.mStart = GameConfig.now;

		final int vx = targetX - x;
		final int vy = 0 - y;
		if( vx != 0 || vx != vy ) {
			// Example: vx=0, vy=-200 gives -200*16384/200 = -16384. After distance 8, the offset
			// in update is 8*-16384>>14 = -8 px.
			this.velocityScale = (short) ( ( ( vy << 14  ) /  FixedMath.sqrt(( vx * vx + vy * vy ) ) ) );
		}
	}

	//~ Methods ----------------------------------------------------------------------------------

	/**
	 * 绘制导弹.
	 *
	 * @param g 游戏画布
	 */
	public final void draw( Graphics g )
	{
		// The animation advances one of 4 frames, each 34 px wide, every 300 ms.
		if(( GameConfig.now - lastAnime - 300L ) > 0L) {
			lastAnime = GameConfig.now;
			ind++;
			if( ind > 3 ) {
				ind = 0;
			}
		}
		// Anchor 20 is TOP|LEFT, so (x, y) is the sprite's top-left corner.
		g.drawRegion( image, ind * 34 , 0 , 34, 34 , Sprite.TRANS_NONE, x, y, 20 );
	}


	/**
	 * 子弹飞行.
	 */
	public final void update()
	{
		// For the first mDuration (500 ms) the missile only follows the launcher's horizontal
		// movement.
		if( GameConfig.now - mStart - mDuration < 0L ) {
			x = (short) ( startX + mTarget.getX() - mOriginTargetX );
			return;
		} else if( !active ) {
			container.removeElementAt( GameScreen.currentIndex );
			return;
		}

		if( phase == 0 ) {
			this.distance += mSpeed;
			x = (short) ( startX + mTarget.getX() - mOriginTargetX );
			y = (short) ( startY + ( (this.distance) * velocityScale >> 14   ) );
			// Phase 1 starts on reaching the top of the screen and resets mStart.
			if( y < mSpeed ) {
				mStart = GameConfig.now;
				phase = 1;
			}
		} else if( phase == 1 ) {
			y += mSpeed;
			// Falls until 30 px above mid-screen, then bursts into 12 bullets, one every 30
			// degrees. The (+7, +4) offset is applied from the top-left anchor. Exploding clears
			// active, so the next update removes the missile.
			if( y > (GameConfig.screenHeight >> 1) - 30 ) {
				for( int angle=0; angle<360; angle+=30 ) {
					GameScreen.bullets.addElement( new Bullet( x+7, y+4, angle, GameConfig.getBulletType( mBulletLevel ) ) );
				}
				explode( (byte) 2, x+7, y+4 );
				phase = 3;
			}
		}
	}

	/**
	 * Never collides; the missile is only a carrier for its burst.
	 */
	public final boolean hits( int x, int y, int w, int h ) { return false; }
}
