/*
 * Runs the weapon-choice menu. The player cycles among three weapons while a live preview fires
 * animated shots; on confirmation the screen frees its art and hands the chosen index and the
 * start image to a new StageSelect. update reads ScreenManager.keyState, advances the animation
 * counters and the preview's shot list. draw renders the scrolling banner, indicators, highlight
 * and preview, and increments the shared GameScreen.tick that update uses for pacing and for its
 * 20-tick input lockout. The switch happens in draw, on the frame after update sets finished.
 */
package unnamed;

import com.phoenix.phoenixdances.GameElement;
import com.phoenix.phoenixdances.ScreenManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen implements GameElement {
  /**
   * Index 0 to 2; it wraps both ways in update and picks both the highlight position and which
   * Weapon is built.
   */
  private byte selected;
  private Image startImage = null;
  private boolean finished = false;
  /**
   * Kept in step with selected on every change.
   */
  private ChoiceState chooser = new ChoiceState();
  private Weapon weapon = null;
  private byte frame = 0;
  private int chooseX;
  private int chooseY;
  private int chooseWidth;
  private int chooseHeight;
  /**
   * Grows 2 px per update and wraps to 0 at chooseHeight, so it stays within [0, chooseHeight).
   */
  private int scrollOffset;
  private Image choose1Image = null;
  private Image choose2Image = null;
  private Image choose3Image = null;
  private Image choose4Image = null;
  private Image talkFrameImage = null;
  private Image[] upImages = null;
  private Image chooseImage = null;

  public MenuScreen() {
    this.startImage = GameUtil.loadImage("/start.png");
    // Resetting the shared tick makes update discard input for the first 20 draws of this screen.
    GameScreen.tick = 0;
    // Matches selected's default of 0.
    this.weapon = new Weapon(0);
    this.choose1Image = GameUtil.loadImage("/choose1.png");
    this.choose2Image = GameUtil.loadImage("/choose2.png");
    this.choose3Image = GameUtil.loadImage("/choose3.png");
    this.choose4Image = GameUtil.loadImage("/choose4.png");
    this.talkFrameImage = GameUtil.loadImage("/talkFrame.png");
    this.upImages = new Image[3];
    this.upImages[0] = GameUtil.loadImage("/up0.png");
    this.upImages[1] = GameUtil.loadImage("/up1.png");
    this.upImages[2] = GameUtil.loadImage("/up2.png");
    this.chooseImage = GameUtil.loadImage("/choose.png");
    // The shift binds after the subtraction, so this is (screenWidth - width) / 2: a screen of 360
    // and an image of 200 give 80.
    this.chooseX = GameConfig.screenWidth - this.choose3Image.getWidth() >> 1;
    this.chooseY = 6;
    this.chooseWidth = this.choose3Image.getWidth();
    this.chooseHeight = this.choose3Image.getHeight();
    this.scrollOffset = 0;
  }

  public final void draw(Graphics g) {
    // Once finished is set, this frame only clears the image fields and builds the next screen,
    // passing startImage on to it.
    if (this.finished) {
      this.weapon = null;
      this.choose1Image = null;
      this.choose2Image = null;
      this.choose3Image = null;
      this.choose4Image = null;
      this.talkFrameImage = null;
      this.chooseImage = null;
      this.upImages = null;
      ScreenManager.setScreen(new StageSelect(this.selected, this.startImage));
      return;
    }

    // 绘制菜单标题和背景元素
    g.drawImage(choose4Image, 6, 6, Graphics.TOP | Graphics.LEFT);

    // 设置裁剪区域绘制choose3动画
    int savedClipX = g.getClipX();
    int savedClipY = g.getClipY();
    int savedClipWidth = g.getClipWidth();
    int savedClipHeight = g.getClipHeight();
    g.setClip(chooseX, chooseY, chooseWidth, chooseHeight);
    // The two slices draw choose3 as a vertical loop: the top chooseHeight - scrollOffset rows
    // move down by scrollOffset and the last scrollOffset rows fill the gap above. With height 40
    // and offset 10, rows 0–29 land at y 18 and rows 30–39 at y 8.
    g.drawRegion(choose3Image, 0, 0, chooseWidth, chooseHeight - scrollOffset, 0, chooseX, 8 + scrollOffset, Graphics.TOP | Graphics.LEFT);
    g.drawRegion(choose3Image, 0, chooseHeight - scrollOffset, chooseWidth, scrollOffset, 0, chooseX, 8, Graphics.TOP | Graphics.LEFT);
    // Restores the caller's clip so the later images are not cut to the banner rectangle.
    g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);

    g.drawImage(choose2Image, GameConfig.screenWidth >> 1, 6 + talkFrameImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
    g.drawImage(talkFrameImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(choose1Image, GameConfig.screenWidth >> 1, talkFrameImage.getHeight(), Graphics.VCENTER | Graphics.HCENTER);

    // 绘制选择指示器
    g.drawImage(upImages[0], 48, 290, Graphics.TOP | Graphics.LEFT);
    g.drawImage(upImages[1], 152, 290, Graphics.TOP | Graphics.LEFT);
    g.drawImage(upImages[2], 256, 290, Graphics.TOP | Graphics.LEFT);

    // 绘制动态选择光效
    g.drawRegion(chooseImage, frame * 76, 0, 76, 76, 0, 38 + selected * 104, 282, Graphics.TOP | Graphics.LEFT);

    // 绘制武器预览
    if (this.weapon != null) {
      Weapon tempWeapon = this.weapon;
      int x = GameConfig.screenWidth / 2 - 20;
      int y = GameConfig.screenHeight / 2 - 30;
      int type = tempWeapon.type;

      // 绘制武器主体
      if (tempWeapon.bodyImage != null) {
        // 取三帧图片的中间一帧
        int frameWidth = tempWeapon.bodyImage.getWidth() / 3;
        if (type == 2) {
          // 类型2向右偏移4像素
          g.drawRegion(tempWeapon.bodyImage, frameWidth, 0, frameWidth, tempWeapon.bodyImage.getHeight(), 0, x + 4, y, Graphics.TOP | Graphics.LEFT);
        } else {
          g.drawRegion(tempWeapon.bodyImage, frameWidth, 0, frameWidth, tempWeapon.bodyImage.getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
        }
      }

      // Weapon.frame cycles 0 to 3; this maps it to 0, 1, 0, 1 to pick one of two 5x11 flame
      // frames.
      int idx = tempWeapon.frame;
      if (idx > 1) idx = idx - 2;

      // 绘制武器动画帧
      switch (type) {
        case 0:
          g.drawRegion(tempWeapon.mountImage, idx * 5, 0, 5, 11, 0, x + 15, y + 38, Graphics.TOP | Graphics.LEFT);
          g.drawRegion(tempWeapon.mountImage, idx * 5, 0, 5, 11, 0, x + 22, y + 38, Graphics.TOP | Graphics.LEFT);
          break;
        case 1:
          g.drawRegion(tempWeapon.mountImage, idx * 5, 0, 5, 11, 0, x + 18, y + 36, Graphics.TOP | Graphics.LEFT);
          break;
        case 2:
          g.drawRegion(tempWeapon.mountImage, idx * 5, 0, 5, 11, 0, x + 7 + 4, y + 26, Graphics.TOP | Graphics.LEFT);
          g.drawRegion(tempWeapon.mountImage, idx * 5, 0, 5, 11, 0, x + 19 + 4, y + 26, Graphics.TOP | Graphics.LEFT);
          break;
      }

      // 绘制扩展图像
      if (type == 2) {
        // 使用ChoiceState.frameRects获取帧区域
        if (tempWeapon.frame == 3) {
          // Frame 3 reuses row 2 of frameRects, so the overlay shows rows 0, 1, 2, 2 across the
          // cycle.
          g.drawRegion(tempWeapon.extraImage, ChoiceState.frameRects[2][0], 0, ChoiceState.frameRects[2][1], 38, 0, x + 2, y - 2, Graphics.TOP | Graphics.LEFT);
        } else {
          g.drawRegion(tempWeapon.extraImage, ChoiceState.frameRects[tempWeapon.frame][0], 0, ChoiceState.frameRects[tempWeapon.frame][1], 38, 0, x + 2, y - 2, Graphics.TOP | Graphics.LEFT);
        }
      }

      // 绘制子弹
      if (tempWeapon.bullets != null && tempWeapon.bullets.size() != 0) {
        for (int i = 0; i < tempWeapon.bullets.size(); i++) {
          Point point = (Point) tempWeapon.bullets.elementAt(i);
          int pointX = point.posX;
          int pointY = point.posY;

          if (tempWeapon.shotImage != null) {
            // 类型2的子弹向右偏移4像素绘制
            if (type == 2) {
              g.drawImage(tempWeapon.shotImage, pointX + 4, pointY, Graphics.TOP | Graphics.LEFT);
            } else {
              g.drawImage(tempWeapon.shotImage, pointX, pointY, Graphics.TOP | Graphics.LEFT);
            }
          }
        }
      }
    }
    // Counting in draw ties update's tick % 4 pacing and the 20-tick lockout to the number of
    // draws, not updates.
    GameScreen.tick++;
  }

  public final void update() {
    // Steps the highlight frame through 0, 1, 2 whenever tick is a multiple of 4.
    if (GameScreen.tick % 4 == 0) {
      this.frame = (byte) (this.frame + 1);
      if (this.frame >= 3) {
        this.frame = 0;
      }
    }
    // 更新choose3滚动偏移量
    this.scrollOffset += 2;
    if (this.scrollOffset >= this.chooseHeight) {
      this.scrollOffset = 0;
    }
    // 更新武器动画
    if (this.weapon != null) {
      Weapon tempWeapon = this.weapon;
      // 更新武器帧
      tempWeapon.frame++;
      if (tempWeapon.frame > 3) {
        tempWeapon.frame = 0;
      }
      for (int i = 0; i < tempWeapon.bullets.size(); i++) {
        Point point = (Point) tempWeapon.bullets.elementAt(i);
        // Shots climb 8 px per update and are dropped once above y 0.
        point.posY -= 8;
        if (point.posY < 0) {
          point.visible = false;
        }
        if (!point.visible) {
          tempWeapon.bullets.removeElementAt(i);
        }
      }
      // A new shot spawns at most every 100 ms of wall-clock time. lastShotTime starts when the
      // Weapon is built, so a fresh preview fires its first shot about 100 ms later.
      if (System.currentTimeMillis() - tempWeapon.lastShotTime > 100) {
        tempWeapon.lastShotTime = System.currentTimeMillis();
        Point newPoint = new Point();
        // Centred on the screen by the shot image's width, then adjusted per weapon type below.
        newPoint.posX = (GameConfig.screenWidth - tempWeapon.shotImage.getWidth()) / 2;
        // 按武器类型微调子弹位置
        if (tempWeapon.type == 2) {
          // 往左偏移4像素
          newPoint.posX -= 4;
          newPoint.posY = GameConfig.screenHeight / 2 - 60;
        } else if (tempWeapon.type == 1) {
          // 往右偏移2像素
          newPoint.posX += 2;
          newPoint.posY = GameConfig.screenHeight / 2 - 52;
        } else {
          // 往右偏移2像素
          newPoint.posX += 2;
          newPoint.posY = GameConfig.screenHeight / 2 - 60;
        }
        tempWeapon.bullets.addElement(newPoint);
      }
    }
    // Pending keys are discarded rather than handled until tick reaches 20.
    if (GameScreen.tick < 20) {
      ScreenManager.keyState = 0;
      return;
    } else if ((ScreenManager.keyState & 4112) != 0) {
      // Stepping below 0 wraps to 2. A new Weapon replaces the preview, which resets its frame,
      // shot list and shot timer. When keys match more than one mask, only the first matching
      // branch runs.
      this.selected = (byte) (this.selected - 1);
      if (this.selected < 0) {
        this.selected = 2;
      }
      this.weapon = null;
      this.weapon = new Weapon(this.selected);
      this.chooser.setSelection(this.selected);
    } else if ((ScreenManager.keyState & 8256) != 0) {
      this.selected = (byte) (this.selected + 1);
      if (this.selected > 2) {
        this.selected = 0;
      }
      this.weapon = null;
      this.weapon = new Weapon(this.selected);
      this.chooser.setSelection(this.selected);
    } else if ((ScreenManager.keyState & 16416) != 0) {
      // Confirming only sets finished; the next draw performs the switch. tick restarts for
      // whatever follows.
      this.finished = true;
      GameScreen.tick = 0;
    }
    // Clearing keyState after every handled update means one update consumes each press.
    ScreenManager.keyState = 0;
  }
}
