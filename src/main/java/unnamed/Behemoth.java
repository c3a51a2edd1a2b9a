/*
 * Large enemy that drifts down into view and, while its centre is on screen, alternates between
 * waiting and firing a full ring of bullets, one angle per update. Above the screen it only moves.
 * On screen, lastShotTime gates each ring, and the behemoth stands still while a ring is being
 * laid down. Below the screen it speeds up and then removes itself from GameScreen.enemies.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 巨兽精灵类，从x、y开始出现，进入屏幕后按一定间隔成圈发射子弹
 */

public final class Behemoth extends Actor
{	
        public static Image image = null;//巨兽精灵图片
        public static int imageWidth = 0;
        public static int imageHeight = 0;
        private byte flySpeed = 2;
        private byte shotType; //攻击类型
        private byte angleStep; //产生子弹的间隔角度，以度为单位
        private short rotateDelay = 500; //转动动画间隔时间
        private short shotDelay = 3000; //产生另一圈子弹的间隔时间
        private short angle = 0; //发出子弹飞行的方向
        private long lastAnimTime;
        private byte animFrame = 0; //当前帧，用于动画显示
        private long lastShotTime;
	
	
	public static void loadImage()
        {
                if(image == null)
                {
                        image = GameUtil.loadImage("/behemoth.png");
                        imageWidth = image.getWidth();
                        imageHeight = image.getHeight();
                }
        }
	
	/**
         * 初始化巨兽精灵shotType、x、y、health
         * @param startX 初始横座标
         * @param startY 初始纵座标
         * @param shotType 攻击的类型
         */
        public Behemoth(int startX, int startY, int shotType)
        {
                centreX = (short) startX;
                centreY = (short) startY;
                // Attack types 1 and 3 use bullet type 2, and the rest use type 3. Types 1 and 2
                // space the ring 30 degrees apart (12 bullets); type 3 and any other value space
                // it 20 apart (18 bullets).
                if(shotType == 1)
                {
                        this.shotType = 2;
                        this.angleStep = 30;
                } else if(shotType == 2) {
                        this.shotType = 3;
                        this.angleStep = 30;
                } else if (shotType == 3) {
                        this.shotType = 2;
                        this.angleStep = 20;
                } else {
                        this.shotType = 3;
                        this.angleStep = 20;
                }
		// Health is 300 plus 60 for each three game levels; for example, level 6 gives 420.
		this.setMaxHealth(300 + (GameScreen.level / 3) * 60);
                loadImage();
        }
        
        public final void draw(Graphics g)
        {
                g.drawRegion(image, 0, 0, imageWidth, imageHeight, 
                        0, this.centreX, this.centreY, Graphics.HCENTER | Graphics.VCENTER);
        }
        
        public final void update()
        {
                if(GameConfig.now - lastAnimTime - rotateDelay > 0) //切换动画帧
                {
                        lastAnimTime = GameConfig.now;
                        animFrame = (byte) ((++animFrame) % 2);
                }
                // While its centre is above the top edge it only descends, skipping both the ring
                // timer and the removal check.
                if (centreY < 0) {
                        centreY += flySpeed;
                        return;
                }
                if(centreY < GameConfig.screenHeight && centreY >= 0)//reload已经大于0，进入游戏屏幕才能进行攻击
                {
                        // lastShotTime starts at 0, so the first ring begins on entering the
                        // screen if now is already more than shotDelay past 0.
                        if(GameConfig.now - lastShotTime - shotDelay > 0)
                        {
                                // One bullet is fired per update, with angle kept below 360. The
                                // update that reaches 360 fires nothing; it resets the angle and
                                // starts the next shotDelay wait.
                                if(angle < 360)
                                {
                                        GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, angle, shotType));
                                        angle += angleStep;
                                } else {
                                        angle = 0;
                                        lastShotTime = GameConfig.now;
                                }
                        } else {
                                // Movement happens only between rings.
                                centreY += flySpeed;
                        }
                } else if(centreY >= GameConfig.screenHeight
                                && centreY < GameConfig.screenHeight + (imageHeight >> 1))
                {
                        centreY += flySpeed << 1;
                } else {
                        GameScreen.enemies.removeElementAt(GameScreen.currentIndex);
                }
        }
	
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
