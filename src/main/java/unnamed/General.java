/*
 * Mid-sized enemy that runs a three-phase script held in the inherited kind field. It descends to
 * a quarter of the screen height and fires a fan, holds position firing timed volleys of paired
 * columns, then descends off the bottom and removes itself from GameScreen.enemies. Its own level,
 * separate from GameScreen.level, decides the bullet type, the fan width, the column length and
 * the number of volleys; GameScreen.level only scales health. All bullets go into
 * GameScreen.bullets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 将军精灵类
 */

public final class General extends Actor
{
        /**
         * Shared by all generals; loadImage loads it once, while it is still null.
         */
        public static Image image = null;
        public static int imageWidth = 0;
        public static int imageHeight = 0;
        private byte flySpeed = 3; //速度
        /**
         * Minimum gap between volleys in phase 1, measured from the fan or the previous volley.
         */
        private int shotDelay = 1000;//攻击间隔时间
        private long lastShotTime;//最后一次攻击的时间
        /**
         * Levels above 2 switch to bullet type 6, a wider fan, longer columns and three volleys
         * instead of two.
         */
        private byte level;
        private byte shotCount = 0; //记录已进行攻击次数
        private byte bulletType;
	
	public static void loadImage()
        {
                if(image == null)
                {
                        image = GameUtil.loadImage("/general.png");
                        imageWidth = image.getWidth();
                        imageHeight = image.getHeight();
                }
        }
        
        /**
         * 初始化将军精灵level、x、y、health
         * @param startX 初始横座标
         * @param startY 初始纵座标
         * @param level 将军的等级，决定其发出子弹的数量与种类
         */
        public General(int startX, int startY, int level)
        {
                this.centreX = (short) startX;
                this.centreY = (short) startY;
                this.level = (byte) level;
                if(level > 2)
                {
                        bulletType = 6;
                } else {
                        bulletType = 4;
                }
		// Example: GameScreen.level 5 gives 180 + 1*40 = 220.
		this.setMaxHealth(180 + (GameScreen.level / 3) * 40);
                loadImage();
        }
        
        public final void draw(Graphics g)
        {
                g.drawImage(image, centreX, centreY, Graphics.HCENTER | Graphics.VCENTER);
        }
        
        public final void update()
        {
                switch(kind)
                {
                        case 0:
                                centreY += flySpeed;
                                // The fan fires only on the update that carries the centre past a
                                // quarter of the height, because kind moves on right after it.
                                if(centreY > GameConfig.screenHeight >> 2)
                                {
                                        // Levels below 3 fire five bullets at 60 to 120 degrees,
                                        // 15 apart; other levels add 45 and 135, for seven.
                                        if(level < 3)
                                        {
                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 120, bulletType));
                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 90, bulletType));
                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 105, bulletType));
                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 75, bulletType));
                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 60, bulletType));
                                        } else {
                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 120, bulletType));
                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 90, bulletType));
                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 105, bulletType));
                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 75, bulletType));
                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 60, bulletType));
                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 45, bulletType));
                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 135, bulletType));
                                        }
                                        // Starting the volley timer here means the first volley
                                        // comes more than shotDelay after the fan.
                                        lastShotTime = GameConfig.now;
                                        kind++;
                                }
                                break;
                        // The general does not move in this phase.
                        case 1:
                                if(level < 3)
                                {
                                        // Each volley fires from two points, 15 right and 20 left
                                        // of centre, all at 90 degrees. In each column the first
                                        // bullet has no fifth argument and the others use 15, 30
                                        // and 45. Two volleys of 8 plus the fan make 21 bullets at
                                        // these levels.
                                        if(shotCount < 2)
                                        {
                                                if(GameConfig.now - lastShotTime - shotDelay > 0)
                                                {
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX+15, centreY, 90, bulletType));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX+15, centreY, 90, bulletType, 15));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX+15, centreY, 90, bulletType, 30));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX+15, centreY, 90, bulletType, 45));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX-20, centreY, 90, bulletType));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX-20, centreY, 90, bulletType, 15));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX-20, centreY, 90, bulletType, 30));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX-20, centreY, 90, bulletType, 45));
							lastShotTime = GameConfig.now;
                                                        shotCount++;
                                                }
                                        } else {
                                                // kind advances on the update after the last volley,
                                                // not on the volley itself.
                                                kind++;
                                        }
                                } else {
                                        // Higher levels fire three volleys of five per column,
                                        // adding 60 to the argument steps, for 7 + 3*10 = 37
                                        // bullets in all.
                                        if(shotCount < 3)
                                        {
                                                if(GameConfig.now - lastShotTime - shotDelay > 0)
                                                {
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX+15, centreY, 90, this.bulletType));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX+15, centreY, 90, this.bulletType, 15));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX+15, centreY, 90, this.bulletType, 30));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX+15, centreY, 90, this.bulletType, 45));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX+15, centreY, 90, this.bulletType, 60));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX-20, centreY, 90, this.bulletType));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX-20, centreY, 90, this.bulletType, 15));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX-20, centreY, 90, this.bulletType, 30));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX-20, centreY, 90, this.bulletType, 45));
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX-20, centreY, 90, this.bulletType, 60));
                                                        lastShotTime = GameConfig.now;
                                                        shotCount++;
                                                }
                                        } else {
                                                kind++;
                                        }
                                }
                                break;
                        case 2:
                                centreY += flySpeed;
                                // The general is removed once its centre is more than half an
                                // image below the bottom, so the whole centred sprite is off
                                // screen; return ends the update right after removal.
                                if(centreY > GameConfig.screenHeight + (imageHeight >> 1))
                                {
                                        GameScreen.enemies.removeElementAt(GameScreen.currentIndex);
                                        return;
                                }
                                break;
                }
        }
	
	/**
	 * Same centred {left, top, width, height} box as the other enemies, sized from the shared
	 * image.
	 */
	public final int[] getHitBox()
        {
                int[] temp = new int[4];
                temp[0] = centreX - (imageWidth >> 1);
                temp[1] = centreY - (imageHeight >> 1);
                temp[2] = imageWidth;
                temp[3] = imageHeight;
                return temp;
        }
        
        public final int getX()
        {
                return centreX;
        }
        public final int getY()
        {
		return centreY;
	}
}
