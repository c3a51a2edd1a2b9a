/*
 * Enemy bat whose constructor picks a fly speed and bullet type from a movement mode and an attack
 * type, and whose update runs a per-mode state machine stepped through the inherited kind field.
 * Mode 1 drops straight down, fires once at a quarter of the screen height and leaves at the
 * bottom. Modes 2 and 3 run down a diagonal whose x is derived from y, firing on the way, then
 * climb back along the mirrored diagonal. Mode 4 flies a straight fixed-point line toward the
 * bottom centre. Bullets go into GameScreen.bullets, and a bat that has left the screen removes
 * itself from GameScreen.enemies.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 蝙蝠精灵类，按行动模式分为盘旋飞行、蓄气攻击（从左或右加入）、自爆
 */

public final class Bat extends Actor
{
        /**
         * Shared by every bat and loaded once by loadImage; its size feeds draw, getHitBox and the
         * off-screen limits in update.
         */
        public static Image image = null;//蝙蝠精灵图片
        public static int imageWidth = 0;
        public static int imageHeight = 0;
        /**
         * Launch point, recorded only for mode 4, where each position is computed afresh from it
         * rather than accumulated.
         */
        private short startX;
        private short startY;
        /**
         * Pixels per update; modes 2 and 3 scale it by 4 or 2 depending on how far down the screen
         * the bat is.
         */
        private byte flySpeed;
        private byte bulletType;
        private byte moveType; //行动模式
        /*
            1：盘旋飞行
            2：蓄气攻击（从左边加入）
            3：蓄气攻击（从右边加入）
            4：自爆
         */
        private long lastAnimTime;
        private byte animFrame = 0; //当前帧，用于动画显示
        /**
         * Mode 4 unit direction in fixed point with 14 fraction bits, so 16384 stands for 1.0.
         */
        private int dirX;
        private int dirY;
        /**
         * Distance flown so far in mode 4, grown by flySpeed each update.
         */
        private short travel;
        private byte shotType; //构造时传入的攻击方式
	
	/**
	 * Loads the sprite only while image is null, so every constructor can call it and only the
	 * first call does the load.
	 */
	public static void loadImage()
        {
                if(image == null)
                {
                        image = GameUtil.loadImage("/bat.png");
                        imageWidth = image.getWidth();
                        imageHeight = image.getHeight();
                }
        }
	
	/**
         * 初始化蝙蝠精灵的位置、行动模式、移动速度与子弹种类
         * @param startX 初始横座标
         * @param startY 初始纵座标
         * @param moveType 行动模式
         * @param shotType 攻击方式
         */
        public Bat(int startX, int startY, int moveType, int shotType)
        {
                // Position is kept in the inherited centreX (x) and centreY (y) fields; draw, update
                // and the hit box all read them.
                this.centreX = (short) startX;
                this.centreY = (short) startY;
                this.moveType = (byte) moveType;
		this.shotType = (byte) shotType;
                // Modes 2 and 3 differ from mode 1 only for attack type 2, which gets speed 3
                // instead of 4. An attack type or mode outside 1 to 4 leaves flySpeed and
                // bulletType at 0.
                switch(moveType)
                {
                        case 1:
                                switch(shotType)
                                {
                                        case 1:
                                                this.flySpeed = 3;
                                                this.bulletType = 3;
                                                break;
                                        case 2:
                                                this.flySpeed = 4;
                                                this.bulletType = 3;
                                                break;
                                        case 3:
                                                this.flySpeed = 3;
                                                this.bulletType = 2;
                                                break;
                                        case 4:
                                                this.flySpeed = 3;
                                                this.bulletType = 3;
                                                break;
                                }
                                break;
                        case 2:
                        case 3:
                                switch (shotType)
                                {
                                        case 1:
                                                this.flySpeed = 3;
                                                this.bulletType = 3;
                                                break;
                                        case 2:
                                                this.flySpeed = 3;
                                                this.bulletType = 3;
                                                break;
                                        case 3:
                                                this.flySpeed = 3;
                                                this.bulletType = 2;
                                                break;
                                        case 4:
                                                this.flySpeed = 3;
                                                this.bulletType = 3;
                                                break;
                                }
                                break;
                        // Mode 4 ignores the attack type when choosing speed and bullet, and aims
                        // once, here, at the bottom centre of the screen.
                        case 4:
                                this.flySpeed = 15;
                                this.bulletType = 18;
                                this.startX = (short) startX;
                                this.startY = (short) startY;
                                //朝屏幕底部中央的单位方向（左移14位的定点数）
                                int dx = (GameConfig.screenWidth >> 1) - this.centreX;
                                int dy = GameConfig.screenHeight - this.centreY;
                                // True only when the bat starts exactly on the target point; a
                                // (1,1) vector then gives it a diagonal direction instead of none.
                                if(dx == 0 && dx == dy)
                                {
                                        dx = 1;
                                        dy = 1;
                                }
                                // dist is clamped to at least 1 below, so the two divisions never
                                // divide by zero.
                                int dist = FixedMath.sqrt(dx * dx + dy * dy);
                                if(dist == 0)
                                {
                                        dist = 1;
                                }
                                // Example: on a 240x320 screen starting from (120, 0), dx = 0 and
                                // dy = 320; with dist 320 this gives dirX = 0 and dirY = 16384,
                                // which is straight down at full speed.
                                this.dirX = (dx << 14) / dist;
                                this.dirY = (dy << 14) / dist;
                                break;
                }
		// Health grows by 10 for every three game levels, using integer division: level 7 gives 30
		// + 2*10 = 50.
		this.setMaxHealth(30 + (GameScreen.level / 3) * 10);
                loadImage();
        }
        
        public final void draw(Graphics g)
        {
                g.drawRegion(image, 0, 0, imageWidth, imageHeight, 
                        0, this.centreX, this.centreY, Graphics.HCENTER | Graphics.VCENTER);
        }
        
        public final void update()
        {
                if(GameConfig.now - lastAnimTime - 150 > 0) //切换动画帧
                {
                        // Adding a random amount below 50 makes each bat's next toggle come a
                        // slightly different time after the 150 gap.
                        lastAnimTime = GameConfig.now + GameUtil.randomBelow(50);
                        // Alternates animFrame between 0 and 1.
                        animFrame = (byte) ((++animFrame) % 2);
                }
                switch(moveType)
                {
                        case 1: //盘旋飞行
                                // kind is the phase: 0 while descending to a quarter of the screen
                                // height, and 1 after the single volley.
                                switch (kind)
                                {
                                        case 0: //从上面加入
                                                centreY += flySpeed;
                                                if (centreY > (GameConfig.screenHeight >> 2))
                                                {
                                                        kind++;
                                                        // Attack types 1 and 2 fire one Bullet built from
                                                        // the bat's position and the inherited posX and
                                                        // posY. Types 3 and 4 fire three bullets at 75, 90
                                                        // and 105, a fan 15 apart around 90.
                                                        if (shotType < 3)
                                                        {
                                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, this.posX, this.posY, bulletType, (byte) 1));
                                                        }
                                                        //三向扇形子弹
                                                        else if (shotType > 2)
                                                        {
                                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 90, bulletType));
                                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 105, bulletType));
                                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, 75, bulletType));
                                                        }
                                                }
                                                break;
                                        case 1: //飞出屏幕
                                                centreY += flySpeed;
                                                // Removal waits until the centre is a full image
                                                // height below the screen, by which point the sprite
                                                // is already out of view.
                                                if (centreY > GameConfig.screenHeight + imageHeight)
                                                {
                                                        // Removes itself at the shared currentIndex, which
                                                        // assumes the caller is iterating enemies and is
                                                        // currently at this bat.
                                                        GameScreen.enemies.removeElementAt(GameScreen.currentIndex);
                                                }
                                                break;
                                }
                                break;
                        case 2: //从左右交错加入
                        case 3:
                                // Phase 0 descends at 4x speed. Phase 1 descends at 2x until half
                                // the screen height and 1x after it. Phase 2 climbs back through
                                // the same bands in reverse. x is not stored but derived from y
                                // after this switch.
                                switch (this.kind)
                                {
                                        case 0: //从侧面加入
                                                centreY += flySpeed << 2;
                                                if (centreY > GameConfig.screenHeight >> 2)
                                                {
                                                        kind++;
                                                        // For every attack type, one bullet is aimed using
                                                        // posX and posY as the bat reaches a quarter of the
                                                        // screen height.
                                                        GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, this.posX, this.posY, bulletType, (byte) 1));
                                                }
                                                break;
                                        case 1: //由侧面中央蓄气攻击
                                                if (centreY > GameConfig.screenHeight >> 2 && centreY < GameConfig.screenHeight >> 1)
                                                {
                                                        centreY += flySpeed << 1;
                                                } else if(centreY >= GameConfig.screenHeight >> 1)
                                                {
                                                        centreY += flySpeed;
                                                }
                                                // Past three quarters of the height the bat turns
                                                // back; attack types 3 and 4 fire a second aimed
                                                // bullet there.
                                                if (centreY > (GameConfig.screenHeight >> 2) * 3)
                                                {
                                                        kind++;
                                                        if (shotType > 2)
                                                        {
                                                                GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, this.posX, this.posY, bulletType, (byte) 1));
                                                        }
                                                }
                                                break;
                                        case 2: //飞出屏幕
                                                if (centreY <= GameConfig.screenHeight >> 2)
                                                {
                                                        centreY -= flySpeed << 2;
                                                        if (centreY < -imageHeight)
                                                        {
                                                                // Return skips the x update after the bat has left
                                                                // the list.
                                                                GameScreen.enemies.removeElementAt(GameScreen.currentIndex);
                                                                return;
                                                        }
                                                } else if(centreY > GameConfig.screenHeight >> 2 && centreY < GameConfig.screenHeight >> 1)
                                                {
                                                        centreY -= flySpeed << 1;
                                                } else if(centreY >= GameConfig.screenHeight >> 1)
                                                {
                                                        centreY -= flySpeed;
                                                }
                                                centreX = (short) (((centreY * GameConfig.screenWidth << 1) / 3) / GameConfig.screenHeight);          
                                                break;
                                }
                                // x = (y * width * 2 / 3) / height puts the bat on a line from the
                                // top-left corner to two thirds of the width at the bottom,
                                // replacing the constructor's x on the first update. Example:
                                // width 240, height 320 and y 160 give 76800 / 3 / 320 = 80.
                                centreX = (short) (((centreY * GameConfig.screenWidth << 1) / 3) / GameConfig.screenHeight);
				// Mode 3 mirrors that line so it starts from the right edge.
				if(moveType == 3)
                                {
                                        centreX = (short) (GameConfig.screenWidth - centreX);
                                }
				// In phase 2 the x is mirrored once more, so the bat climbs out along the opposite
				// diagonal: in mode 2 at y 160 it passes through x 160 rather than 80.
				if(kind>1){
					centreX = (short) (GameConfig.screenWidth - centreX);
				}
                                break;
                        case 4:
                                // Position is recomputed from the start point and the total travel
                                // rather than stepped, so rounding does not build up. Example:
                                // travel 30 with dirY 16384 gives startY + 30.
                                travel += flySpeed;
                                centreX = (short) (startX + ((travel * dirX) >> 14));
                                centreY = (short) (startY + ((travel * dirY) >> 14));
                                // Attack types above 1 fire one aimed bullet once the bat is
                                // within an image height of the bottom; setting kind to 1 limits
                                // it to one shot.
                                if(centreY >= GameConfig.screenHeight - imageHeight
                                        && kind == 0 && shotType > 1)
                                {
                                        kind = 1;
                                        GameScreen.bullets.addElement(new Bullet(this.centreX, centreY, this.posX, this.posY, bulletType, (byte) 1));
                                }
                                if(centreY > GameConfig.screenHeight + imageHeight)
                                {
                                        GameScreen.enemies.removeElementAt(GameScreen.currentIndex);
                                }
                                break;
                }
        }
        /**
         * Returns {left, top, width, height} of the image centred on the bat. Example: centre
         * (100, 50) with a 32x24 image gives {84, 38, 32, 24}.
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
