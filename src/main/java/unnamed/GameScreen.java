/*
 * Runs one stage of the shooter. The constructor sets the global level and starts a RenderThread.
 * While state is 0, draw shows only a bar fed by progress, which loadResources raises in steps
 * before it sets state to 1. After that, update scrolls the intro panel away. Then, each frame, it
 * moves the player, fires, spawns the scripted waves and finally the boss, runs every list,
 * resolves hits and pickups, and switches to GameOverScene or ResultScreen. The frame is drawn
 * into a back buffer, which is blitted with a random offset while explosion groups shake.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.phoenix.phoenixdances.GameElement;
import com.phoenix.phoenixdances.ScreenManager;

/**
 * The stage: loads in the background, names the stage, then plays its waves and its boss.
 */
public final class GameScreen implements GameElement {
  /**
   * The lists are static so that actors and projectiles can reach them directly. For example,
   * Projectile.explode adds to effects and Hand removes itself from enemies. loadResources empties
   * them at the start of each stage.
   */
  public static Vector enemies = new Vector();
  public static Vector bullets = new Vector();
  public static Vector shots = new Vector();
  public static Vector effects = new Vector();
  public static Vector scores = new Vector();
  public static Vector homingShots = new Vector();
  /** Index of the element being updated or drawn; elements remove themselves by it. */
  public static int currentIndex;
  /**
   * Counts frames after the intro ends. Waves are scheduled by it, and loadResources resets it to
   * 0.
   */
  public static int tick;
  /**
   * Global difficulty, area * 4 + stage. For example, area 1 stage 2 gives 6.
   */
  public static int level;
  public static boolean infiniteAmmo;
  /** [0] the boss of each stage, [1] its two-digit label. */
  public static int[][] stageData = {{0, 1, 2, 3}, {11, 12, 13, 14}};

  /**
   * Codes used in the class column of WAVES. spawn treats any code that is not 0, 1 or 2 as an
   * AssassinEnemy.
   */
  private static final int BAT = 0, BEHEMOTH = 1, GENERAL = 2, ASSASSIN = 3;
  /** Per stage: {tick, class, x, y, type, sub-type}. */
  private static final int[][][] WAVES = {
    {{40, BAT, 60, -20, 1, 1}, {60, BAT, 180, -20, 1, 2}, {80, BAT, 300, -20, 1, 3},
     {160, ASSASSIN, 40, -20, 1, 1}, {170, ASSASSIN, 320, -20, 2, 2}, {260, GENERAL, 180, -20, 1, 0},
     {360, BAT, 0, -20, 2, 1}, {380, BAT, 0, -20, 3, 2}, {480, BEHEMOTH, 180, -40, 1, 0}},
    {{40, BAT, 90, -20, 1, 4}, {60, BAT, 270, -20, 4, 1}, {140, ASSASSIN, -20, 120, 3, 1},
     {160, ASSASSIN, 380, 200, 4, 2}, {260, GENERAL, 120, -20, 2, 0}, {280, GENERAL, 240, -20, 3, 0},
     {380, BEHEMOTH, 180, -40, 2, 0}, {480, BAT, 0, -20, 2, 3}},
    {{40, BAT, 60, -20, 4, 2}, {50, BAT, 300, -20, 4, 3}, {120, ASSASSIN, 40, -20, 1, 3},
     {130, ASSASSIN, 320, -20, 2, 4}, {240, BEHEMOTH, 100, -40, 3, 0}, {340, GENERAL, 180, -20, 4, 0},
     {440, BAT, 0, -20, 3, 4}},
    {{40, ASSASSIN, -20, 100, 3, 3}, {60, ASSASSIN, 380, 160, 4, 4}, {160, BEHEMOTH, 260, -40, 4, 0},
     {260, BAT, 180, -20, 4, 4}, {280, BAT, 0, -20, 2, 4}, {360, GENERAL, 180, -20, 1, 0}}};

  /**
   * Each mask has two key bits, and the tests use (keys & mask) != 0, so either bit triggers the
   * action. For example, LEFT is 0x1000 | 0x10.
   */
  private static final int LEFT = 0x1010, RIGHT = 0x2040, UP = 0x404, DOWN = 0x900;
  private static final int FIRE = 0x4020, BOMB = 0x8001, BIG_SHOT = 0x90000;

  private byte area;
  private int stage;
  private ChoiceState player;
  /**
   * Volatile so that writes made by loadResources off the frame thread are seen by update and
   * draw.
   */
  private volatile byte state;
  private volatile int progress;
  /**
   * A full-screen image, so GameConfig.screenWidth and screenHeight must already be set when the
   * constructor runs.
   */
  private Image backBuffer;
  private TextPanel intro;
  Turret turret;
  private Image shipImage;
  private int shipWidth;
  private int shipHeight;
  /**
   * Column of the three-frame ship sheet: 0 leaning left, 1 level, 2 leaning right.
   */
  private int shipFrame = 1;
  int playerX;
  int playerY;
  private int waveIndex;
  private Entity boss;
  private Vector bombs = new Vector();
  Vector items = new Vector();
  Vector shakeGroups = new Vector();
  /**
   * Absolute times on the GameConfig.now clock. An effect is on while now is below the value, so 0
   * means off.
   */
  private long wingmanUntil;
  private long invincibleUntil;
  /**
   * These counters go to ResultScreen.setResult when the boss is beaten.
   */
  private int bombsUsed;
  private int invinciblePickups;
  private int kills;

  public GameScreen(int area, int stage) {
    // The area also serves as the ChoiceState selection.
    this((byte) area, stage, new ChoiceState((byte) area));
  }

  public GameScreen(byte area, int stage, ChoiceState player) {
    this.area = area;
    this.stage = stage;
    this.player = player;
    // Written as a static before loading, so the level is in place for everything the stage
    // creates.
    level = area * 4 + stage;
    backBuffer = Image.createImage(GameConfig.screenWidth, GameConfig.screenHeight);
    new RenderThread(this).start();
  }

  public final byte getState() {
    return state;
  }

  public final Graphics getBackBuffer() {
    return backBuffer.getGraphics();
  }

  /** Runs once on the loading thread; progress runs up to 168, the bar's width. */
  public final void loadResources() {
    // The lists are static and still hold the previous stage's objects, so they are cleared before
    // anything new is added.
    enemies.removeAllElements();
    bullets.removeAllElements();
    shots.removeAllElements();
    effects.removeAllElements();
    scores.removeAllElements();
    homingShots.removeAllElements();
    tick = 0;
    // Progress rises in steps of 24 up to 168, and draw passes that value to the bar.
    progress = 24;
    Bat.loadImage();
    progress = 48;
    Behemoth.loadImage();
    progress = 72;
    General.loadImage();
    progress = 96;
    AssassinEnemy.loadAssets();
    progress = 120;
    shipImage = area == 0 ? GameConfig.firstWeaponImage : area == 1 ? GameConfig.secondWeaponImage : GameConfig.thirdWeaponImage;
    // The sheet holds three frames side by side, so one frame is a third of the sheet's width.
    shipWidth = shipImage.getWidth() / 3;
    shipHeight = shipImage.getHeight();
    // The ship starts centred horizontally, with its bottom 40 px above the screen's bottom edge.
    playerX = (GameConfig.screenWidth - shipWidth) >> 1;
    playerY = GameConfig.screenHeight - shipHeight - 40;
    turret = new Turret(playerX, 100, area);
    progress = 144;
    intro = new TextPanel("第 " + (area + 1) + " 区\n\n关卡 " + stageData[1][stage] + "\n\n准备战斗!", null);
    progress = 168;
    // state is set last, so update and draw never act on a half-loaded stage.
    state = 1;
  }

  public final void draw(Graphics g) {
    if (state == 0) {
      g.setColor(0x000000);
      g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      GameUtil.drawGradient(g, 0x0373C2, 0x3FFFFF, 168, 96, progress, 12);
      return;
    }
    // run() is called directly, so it executes on the frame thread before the blit below, not as a
    // new thread.
    new RenderThread(this).run();
    // While any shake group plays, each axis is offset by randomRange(-3, 3). Anchor 20 is
    // Graphics.TOP | Graphics.LEFT.
    int shake = shakeGroups.isEmpty() ? 0 : 3;
    g.drawImage(backBuffer, GameUtil.randomRange(-shake, shake), GameUtil.randomRange(-shake, shake), 20);
  }

  public final void renderFrame() {
    Graphics g = getBackBuffer();
    // While the intro exists, only the panel is drawn into the buffer.
    if (intro != null) {
      g.setColor(0x000000);
      intro.draw(g);
      return;
    }
    // Order sets the layering: enemies at the bottom, then items, the player's shots, the ship,
    // enemy bullets, homing shots, effects, score pop-ups, and the HUD on top.
    runAll(enemies, g);
    for (int i = 0; i < items.size(); i++) {
      ((BouncingEnemy) items.elementAt(i)).render(g);
    }
    runAll(shots, g);
    drawPlayer(g);
    runAll(bullets, g);
    runAll(homingShots, g);
    runAll(effects, g);
    runAll(scores, g);
    drawHud(g);
  }

  private void drawPlayer(Graphics g) {
    // Blinks while invincible. The ship is hidden whenever bit 1 of tick is set, so it is off for
    // two frames and on for two.
    if (GameConfig.now < invincibleUntil && (tick & 2) != 0) {
      return;
    }
    int x = playerX;
    int y = playerY;
    // Alternates between two 5 px flame frames every two ticks.
    int flame = (tick >> 1) & 1;
    // The third ship sheet is drawn 4 px right, and each area places its flames differently.
    g.drawRegion(shipImage, shipFrame * shipWidth, 0, shipWidth, shipHeight, 0, area == 2 ? x + 4 : x, y, 20);
    if (area == 0) {
      g.drawRegion(GameConfig.flameImage, flame * 5, 0, 5, 11, 0, x + 15, y + 38, 20);
      g.drawRegion(GameConfig.flameImage, flame * 5, 0, 5, 11, 0, x + 22, y + 38, 20);
    } else if (area == 1) {
      g.drawRegion(GameConfig.flameImage, flame * 5, 0, 5, 11, 0, x + 18, y + 36, 20);
    } else {
      g.drawRegion(GameConfig.flameImage, flame * 5, 0, 5, 11, 0, x + 11, y + 26, 20);
      g.drawRegion(GameConfig.flameImage, flame * 5, 0, 5, 11, 0, x + 23, y + 26, 20);
      // (tick >> 1) & 3 gives 0 to 3, and it is clamped to 2, so overlay frame 2 is shown twice as
      // long as the others.
      int[] rect = ChoiceState.frameRects[Math.min((tick >> 1) & 3, 2)];
      g.drawRegion(GameConfig.weaponOverlayImage, rect[0], 0, rect[1], 38, 0, x + 2, y - 2, 20);
    }
    if (GameConfig.now < wingmanUntil) {
      // The enemy sheet is split into five equal columns. Column 3 is drawn as a wingman on each
      // side, 8 px clear of the ship.
      int w = GameConfig.enemySheet.getWidth() / 5;
      g.drawRegion(GameConfig.enemySheet, 3 * w, 0, w, GameConfig.enemySheet.getHeight(), 0, x - w - 8, y + 10, 20);
      g.drawRegion(GameConfig.enemySheet, 3 * w, 0, w, GameConfig.enemySheet.getHeight(), 0, x + shipWidth + 8, y + 10, 20);
    }
  }

  private void drawHud(Graphics g) {
    g.setColor(0x404040);
    g.fillRect(4, 4, 100, 6);
    g.fillRect(4, 12, 100, 4);
    g.setColor(0xE03030);
    // The bar is 100 px at full health, so 45 of 90 draws 50 px. Negative health is clamped to 0.
    g.fillRect(4, 4, Math.max(turret.getHealth(), 0) * 100 / turret.getMaxHealth(), 6);
    // The charge bar turns yellow once charge reaches its maximum, which is when BIG_SHOT can
    // fire.
    g.setColor(turret.getCharge() == turret.getMaxCharge() ? 0xFFFF00 : 0x3FFFFF);
    g.fillRect(4, 12, turret.getCharge() * 100 / turret.getMaxCharge(), 4);
    TextRenderer.drawString(g, 0x0373C2, 0xFFFFFF, String.valueOf(player.getScore()), GameConfig.screenWidth - 4, 4, Graphics.TOP | Graphics.RIGHT);
    TextRenderer.drawString(g, 0x0373C2, 0xFFFFFF, "炸弹 " + turret.getStock(), 4, 20, Graphics.TOP | Graphics.LEFT);
  }

  public final void update() {
    if (state != 1) {
      return;
    }
    // tick does not advance and input is ignored until the intro is gone.
    if (intro != null) {
      // The panel scrolls one pixel per isDone call; four calls a frame keep the intro short.
      for (int i = 0; i < 4 && intro != null; i++) {
        if (intro.isDone()) {
          intro = null;
        }
      }
      return;
    }
    // tick only counts after the intro, so wave times are measured from the start of play.
    tick++;
    movePlayer();
    // Published so that the bosses and Hand can aim at where the ship is this frame.
    Entity.playerX = playerX;
    Entity.playerY = playerY;
    for (int i = enemies.size() - 1; i >= 0; i--) {
      if (!(enemies.elementAt(i) instanceof Entity)) {
        // The small enemies keep their own place in other fields; posX/posY is their aim.
        ((Actor) enemies.elementAt(i)).setPosition(playerX, playerY);
      }
    }
    // Firing and spawning happen before the lists run, and collisions come after all movement, so
    // hits use this frame's positions.
    fire();
    spawn();
    runAll(enemies, null);
    runAll(shots, null);
    runAll(bullets, null);
    runAll(homingShots, null);
    runAll(effects, null);
    runAll(scores, null);
    // Walked backwards so that removeElementAt(i) does not skip the next item.
    for (int i = items.size() - 1; i >= 0; i--) {
      BouncingEnemy item = (BouncingEnemy) items.elementAt(i);
      item.update();
      if (item.collides(playerX, playerY, shipWidth, shipHeight)) {
        pickUp(item.getFrame());
        item.kill();
      }
      if (item.isDead()) {
        items.removeElementAt(i);
      }
    }
    hitEnemies();
    hitPlayer();
    turret.chargeUp();
    // A group is dropped once none of its explosions is still in effects. The screen stops shaking
    // when no group is left.
    for (int i = shakeGroups.size() - 1; i >= 0; i--) {
      if (!playing((Vector) shakeGroups.elementAt(i))) {
        shakeGroups.removeElementAt(i);
      }
    }
    // Death is checked first. A win waits until the boss is dead and every shake has finished. The
    // last flag is true when stage equals stageMax[area], so area 2 ends after stage 0.
    if (turret.isDead()) {
      ScreenManager.setScreen(new GameOverScene(true, player.getScore()));
    } else if (boss != null && boss.isDead() && shakeGroups.isEmpty()) {
      ResultScreen result = new ResultScreen(area, stage + 1, player, stage == GameConfig.stageMax[area]);
      result.setResult(turret.getHealth(), bombsUsed, invinciblePickups, kills);
      ScreenManager.setScreen(result);
    }
  }

  private void movePlayer() {
    int keys = ScreenManager.keyState;
    // Reset to the level frame each frame, and a horizontal key overrides it.
    shipFrame = 1;
    // Left wins when both left and right are held, and up wins over down. Positions are clamped to
    // the screen.
    if ((keys & LEFT) != 0) {
      playerX = Math.max(playerX - 4, 0);
      shipFrame = 0;
    } else if ((keys & RIGHT) != 0) {
      playerX = Math.min(playerX + 4, GameConfig.screenWidth - shipWidth);
      shipFrame = 2;
    }
    if ((keys & UP) != 0) {
      playerY = Math.max(playerY - 4, 0);
    } else if ((keys & DOWN) != 0) {
      playerY = Math.min(playerY + 4, GameConfig.screenHeight - shipHeight);
    }
  }

  private void fire() {
    int keys = ScreenManager.keyState;
    // Shots start 4 px left of the ship's centre. A 38 px wide ship gives playerX + 15.
    int cx = playerX + (shipWidth >> 1) - 4;
    // The && short-circuits, so tryTick is only called while FIRE is held and canFire is true.
    if ((keys & FIRE) != 0 && turret.canFire() && turret.tryTick()) {
      byte main = (byte) (area + 3);
      // Damage grows by 2 per level, so level 3 gives 16.
      int damage = 10 + turret.getLevel() * 2;
      shots.addElement(new Shot(cx, playerY - 10, 270, main, damage, 12));
      // The volley widens with the level: 1 shot, 3 from level 2, 5 from level 4 and 7 from level
      // 6. The side shots are symmetric around angle 270.
      if (turret.getLevel() >= 2) {
        shots.addElement(new Shot(cx - 10, playerY, 270, main, damage, 12));
        shots.addElement(new Shot(cx + 10, playerY, 270, main, damage, 12));
      }
      if (turret.getLevel() >= 4) {
        shots.addElement(new Shot(cx, playerY, 255, area, damage, 10));
        shots.addElement(new Shot(cx, playerY, 285, area, damage, 10));
      }
      if (turret.getLevel() >= 6) {
        shots.addElement(new Shot(cx, playerY, 240, area, damage, 10));
        shots.addElement(new Shot(cx, playerY, 300, area, damage, 10));
      }
      if (GameConfig.now < wingmanUntil) {
        shots.addElement(new Shot(playerX - 20, playerY, 270, area, damage, 12));
        shots.addElement(new Shot(playerX + shipWidth + 12, playerY, 270, area, damage, 12));
      }
    }
    if ((keys & BOMB) != 0 && turret.hasStock()) {
      // The BOMB bits are cleared, so a held key drops only one bomb until the key is pressed
      // again.
      ScreenManager.keyState &= ~BOMB;
      turret.setStock(turret.getStock() - 1);
      bombsUsed++;
      if (area == 0) {
        for (int i = 0; i < 5; i++) {
          // Five rockets are spread from x 0 to screenWidth - 37. A 240 px screen gives 0, 50,
          // 101, 152 and 203.
          addBomb(new Rocket(i * (GameConfig.screenWidth - 37) / 4, GameConfig.screenHeight - 83, i * 3));
        }
      } else if (area == 1) {
        // The beam is placed at the ship's centre minus 23 px, from the top of the screen.
        addBomb(new LaserBeam(playerX + (shipWidth >> 1) - 23, 0));
      } else {
        // Eight explosions at 45 degree steps.
        for (int angle = 0; angle < 360; angle += 45) {
          addBomb(new Explosion(angle, 0, true));
        }
      }
    }
    // Needs a full charge. The key bits are cleared so that one press gives one big shot.
    if ((keys & BIG_SHOT) != 0 && turret.getCharge() == turret.getMaxCharge()) {
      ScreenManager.keyState &= ~BIG_SHOT;
      turret.resetCharge();
      shots.addElement(new Shot(cx - 10, playerY - 40, 270, (byte) 99, 120, 8));
    }
  }

  /**
   * Each bomb is kept in two lists: effects runs and draws it, and bombs is used for hit tests. It
   * leaves bombs once it is gone from effects.
   */
  private void addBomb(Effect bomb) {
    bombs.addElement(bomb);
    effects.addElement(bomb);
  }

  private void spawn() {
    int[][] waves = WAVES[stage];
    // A while loop, so every entry due at or before this tick spawns in one frame. Entries must be
    // sorted by tick, because the scan stops at the first future one.
    while (waveIndex < waves.length && waves[waveIndex][0] <= tick) {
      int[] w = waves[waveIndex++];
      if (w[1] == BAT) {
        enemies.addElement(new Bat(w[2], w[3], w[4], w[5]));
      } else if (w[1] == BEHEMOTH) {
        enemies.addElement(new Behemoth(w[2], w[3], w[4]));
      } else if (w[1] == GENERAL) {
        enemies.addElement(new General(w[2], w[3], w[4]));
      } else {
        enemies.addElement(new AssassinEnemy(w[2], w[3], w[4], w[5]));
      }
    }
    // The boss appears only after every wave has spawned and the enemy list is empty. The boss !=
    // null check keeps this to one spawn, and the kind comes from stageData[0][stage].
    if (waveIndex == waves.length && boss == null && enemies.isEmpty()) {
      int kind = stageData[0][stage];
      if (kind == 0) {
        boss = new Composer(this);
      } else if (kind == 1) {
        boss = new FiendBoss(this);
      } else if (kind == 2) {
        boss = new ShooterEnemy(this);
      } else {
        boss = new BallSequencer(this);
      }
      enemies.addElement(boss);
    }
  }

  private void hitEnemies() {
    for (int s = shots.size() - 1; s >= 0; s--) {
      Shot shot = (Shot) shots.elementAt(s);
      // The loop stops once explode clears active, so one shot damages at most one enemy.
      for (int e = enemies.size() - 1; e >= 0 && shot.active; e--) {
        Actor enemy = (Actor) enemies.elementAt(e);
        int[] box = enemy.getHitBox();
        // An enemy whose box has width 0 cannot be hit, and enemies that are already dead are
        // skipped.
        if (box[2] > 0 && !enemy.isDead() && shot.hits(box[0], box[1], box[2], box[3])) {
          shot.explode(area, shot.posX, shot.posY);
          hurt(enemy, shot.damage);
        }
      }
      for (int h = homingShots.size() - 1; h >= 0 && shot.active; h--) {
        HomingShot homing = (HomingShot) homingShots.elementAt(h);
        int[] box = homing.getBounds();
        // Only homing shots that are not yet activated can be shot down. activate(false) marks one
        // as hit by the player.
        if (!homing.isActive() && box[2] > 0 && shot.hits(box[0], box[1], box[2], box[3])) {
          shot.explode(area, shot.posX, shot.posY);
          homing.activate(false);
        }
      }
    }
    for (int b = bombs.size() - 1; b >= 0; b--) {
      Effect bomb = (Effect) bombs.elementAt(b);
      // A bomb that has left effects has finished, so it stops dealing damage.
      if (!effects.contains(bomb)) {
        bombs.removeElementAt(b);
        continue;
      }
      for (int e = enemies.size() - 1; e >= 0; e--) {
        Actor enemy = (Actor) enemies.elementAt(e);
        int[] box = enemy.getHitBox();
        if (box[2] > 0 && !enemy.isDead() && bomb.hitTest(box[0], box[1], box[2], box[3])) {
          // A bomb deals 20 on every frame it overlaps an enemy, so a long overlap hurts more.
          hurt(enemy, 20);
        }
      }
    }
  }

  /** Damages an enemy; a kill scores its scoreValue, shows the points and may drop an item. */
  private void hurt(Actor enemy, int damage) {
    // The box is read before the damage, so the points and explosion appear where the enemy was
    // when it was hit.
    int[] box = enemy.getHitBox();
    enemy.damage(damage);
    if (!enemy.isDead()) {
      return;
    }
    int cx = box[0] + (box[2] >> 1);
    int cy = box[1] + (box[3] >> 1);
    kills++;
    player.score += enemy.getScoreValue();
    scores.addElement(new ScoreDisplay(cx, cy, enemy.getScoreValue(), tick));
    effects.addElement(new Explosion(cx, cy));
    // An item drops when randomBelow(5) returns 0. Its type also comes from randomBelow(5) and is
    // then handled by pickUp.
    if (GameUtil.randomBelow(5) == 0) {
      items.addElement(new BouncingEnemy((byte) GameUtil.randomBelow(5)));
    }
  }

  private void hitPlayer() {
    // The ship's hitbox is shrunk 6 px on each side. A 38 x 48 ship becomes 26 x 36.
    int x = playerX + 6;
    int y = playerY + 6;
    int w = shipWidth - 12;
    int h = shipHeight - 12;
    boolean invincible = GameConfig.now < invincibleUntil;
    for (int i = bullets.size() - 1; i >= 0; i--) {
      Projectile bullet = (Projectile) bullets.elementAt(i);
      if (bullet.active && bullet.hits(x, y, w, h)) {
        // A bullet that hits is spent even while the ship is invincible, and only the damage is
        // skipped.
        bullet.active = false;
        if (!invincible) {
          turret.applyDamage(bullet.damage);
        }
      }
    }
    for (int i = homingShots.size() - 1; i >= 0; i--) {
      HomingShot homing = (HomingShot) homingShots.elementAt(i);
      if (!homing.isActive() && homing.hitTest(x, y, w, h)) {
        homing.activate(true);
        if (!invincible) {
          turret.applyDamage(homing.getPower());
        }
      }
    }
    for (int i = enemies.size() - 1; i >= 0; i--) {
      Object hand = enemies.elementAt(i);
      // Overlap is tested with inclusive edges. The hand is destroyed with 1000 damage, and the
      // player takes 20.
      if (hand instanceof Hand && !invincible) {
        int[] box = ((Hand) hand).getBounds();
        if (box[0] + box[2] >= x && box[0] <= x + w && box[1] + box[3] >= y && box[1] <= y + h) {
          ((Hand) hand).damage(1000);
          turret.applyDamage(20);
        }
      }
    }
  }

  /** Item types: 0 level up, 1 bomb, 2 health, 3 a wingman for a while, 4 invincible for a while. */
  private void pickUp(int type) {
    if (type == 0) {
      turret.raiseLevel();
    } else if (type == 1) {
      turret.setStock(turret.getStock() + 1);
    } else if (type == 2) {
      turret.setHealth(turret.getHealth() + 30);
    } else if (type == 3) {
      // A new pickup restarts the timer from now rather than extending it: 10 s for the wingman, 5
      // s for invincibility.
      wingmanUntil = GameConfig.now + 10000;
    } else {
      invincibleUntil = GameConfig.now + 5000;
      invinciblePickups++;
    }
  }

  /** The group shakes the frame while any of its explosions is still playing. */
  public final void addExplosions(Vector group, boolean shake) {
    // A group passed with shake false is not kept.
    if (shake) {
      shakeGroups.addElement(group);
    }
  }

  private static boolean playing(Vector group) {
    for (int i = 0; i < group.size(); i++) {
      if (effects.contains(group.elementAt(i))) {
        return true;
      }
    }
    return false;
  }

  /** The ring of a lone ShooterEnemy's split becomes the stage's boss. */
  public final void addOrbitRing(OrbitRing ring) {
    // The ring replaces boss, so the win check in update then waits for the ring to die.
    boss = ring;
  }

  /**
   * Updates (g null) or draws every element of the list, with currentIndex at the element so that
   * it can remove itself; an Entity being slid in by a BallSequencer is not updated.
   */
  private static void runAll(Vector list, Graphics g) {
    // Runs over a copy so that elements can remove themselves, or add others, during the pass.
    // indexOf gives each element's live index, an element already removed gets -1 and is skipped,
    // and anything added is only run on the next pass.
    Object[] elements = new Object[list.size()];
    list.copyInto(elements);
    for (int i = 0; i < elements.length; i++) {
      currentIndex = list.indexOf(elements[i]);
      if (currentIndex < 0) {
        continue;
      }
      if (g != null) {
        ((GameElement) elements[i]).draw(g);
      } else if (!(elements[i] instanceof Entity) || !((Entity) elements[i]).active) {
        ((GameElement) elements[i]).update();
      }
    }
  }
}
