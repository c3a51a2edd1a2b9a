/*
 * Shows the stage results: a 10-by-11 board of 16-px tiles appears in random order, then four stat
 * rows slide in one after another, then the total score and a grade. update() moves the animation
 * on by one step per call, and draw() paints whatever point it has reached. setResult() turns the
 * raw counts into points and ready-made texts; the constructor calls it with zeros so the texts
 * exist before any draw. The confirm key first skips to the final picture, and a second press
 * replaces this screen with GameOverScene or a new GameScreen.
 */
package unnamed;

import com.phoenix.phoenixdances.GameElement;
import com.phoenix.phoenixdances.ScreenManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ResultScreen implements GameElement
{

	//~ Static fields/initializers ---------------------------------------------------------------

	private static int   originX     = GameConfig.screenWidth - 160 >> 1;
	/**
	 * Subtraction binds tighter than the shift, so a 240-px wide screen gives originX = (240 -
	 * 160) >> 1 = 40. The board is 10 columns × 16 = 160 px wide and 11 rows × 16 = 176 px tall,
	 * so boardBottom adds 176.
	 */
	private static int   originY     = GameConfig.screenHeight - 160 >> 1;
	private static int   boardRight  = originX + 160;
	private static int   boardBottom = originY + 176;

	private int          rows;
	private int          cols;
	private int          cellCount;

	/**
	 * Loaded once at class initialisation: destroyImage draws the four corners and powerupImage
	 * the edges.
	 */
	private static Image destroyImage = GameUtil.loadImage("/fc.png");
	private static Image powerupImage = GameUtil.loadImage("/fb.png");
	//~ Instance fields --------------------------------------------------------------------------

	private int          stageRevealed;
	/**
	 * 0 while tiles appear, 1 while the stat rows slide in.
	 */
	private int          animationPhase;
	/**
	 * Step counter: each update adds topStart*2, so motion speeds up, and it restarts when one
	 * part of the animation ends.
	 */
	private int          topStart;
	private boolean      roundFinished;
	private byte         levelId;
	private int          levelNumber;
	private boolean      gameFinished  = false;
	private ChoiceState  player;
	/**
	 * Set by the first key press: the animation has been skipped to its end, and the next press
	 * leaves the screen.
	 */
	private boolean      started;

	//~ Constructors -----------------------------------------------------------------------------

	/**
	 * Creates a new ResultScreen object.
	 */
	public ResultScreen( byte id, int n, ChoiceState p, boolean finished )
	{
		// Must come first, because it builds the arrays and zero texts; the level, player and
		// finish flag are then stored for the exit in update().
		this();
		levelId     = id;
		levelNumber = n;
		player      = p;
		gameFinished = finished;
	}
	
	/**
	 * Creates a new ResultScreen object.
	 */
	public ResultScreen()
	{
		rows        = 11;
		cols        = 10;
		cellCount   = rows * cols;
		cellSeq     = null;
		// Java runs field initialisers, including the later '= null' ones, before this body, so
		// the arrays assigned here are kept.
		cellSeq     = new int[cellCount];
		stageRevealed = 0;
		animationPhase  = 0;
		topStart        = 1;
		roundFinished        = false;
		started         = false;
		animationValues = new int[]{ 0,0,0,0,0 };
		mTotalScore     = 0;
	
		// 填充连续的整数值
		fillSequence( cellSeq );
	
		// 混淆顺序
		shuffle( cellSeq );
		setResult(0,0,0,0);
	}

	//~ Methods ----------------------------------------------------------------------------------

	private static void shuffle( int[] seq )
	{
		if( seq == null ) {
			return;
		}
		int pos1, pos2;
		for( int i=0; i<seq.length; i++ ) {
			pos1 = GameUtil.randomBelowOrZero( seq.length );
			pos2 = GameUtil.randomBelowOrZero( seq.length );
			// 如果两个值相同，就跳过
			if( seq[pos1] == seq[pos2] ) {
				continue;
			}
			// 将 seq[pos1] 和 seq[pos2]对换
			seq[pos1] += seq[pos2];
			seq[pos2]  = seq[pos1] - seq[pos2];
			seq[pos1] -= seq[pos2];
		}
	}


	private static void fillSequence( int[] seq )
	{
		if( seq == null ) {
			return;
		}
		for( int i=0; i<seq.length; i++ ) {
			// Identity order 0..n-1, so each cell appears exactly once after shuffling.
			seq[i] = i;
		}
	}

	private static boolean isRightHalf( int value ) {
		// A row's value is shown only once its label has slid to the screen centre.
		if( value >= (GameConfig.screenWidth >> 1) ) {
			return true;
		}
		return false;
	}


	/**
	 * 绘制结算界面.
	 *
	 * @param g 游戏Canvas
	 */
	public final void draw( Graphics g )
	{
		g.setColor( 0x000000 );
		g.fillRect( 0, 0, GameConfig.screenWidth, GameConfig.screenHeight );
	
		g.setColor( 0x0373C2 );
		g.drawString( "确定键跳过...", 0, 2, Graphics.TOP  | Graphics.LEFT );

		// After a skip, board and stats draw together; otherwise phase 0 shows only the board.
		if( started ) {
			paintBoard( g );
			paintStats( g );
		} else {
			if( animationPhase == 0 ) {
				paintBoard( g );
			}
			else if( animationPhase == 1 ) {
				paintBoard( g );
				paintStats( g );
			}
		}
	}

	private void paintStats( Graphics g )
	{
		// Each label is right-anchored at animationValues[i], so it slides in from the left. Rows
		// are fontHeight + 2 px apart, and index 4 has no case.
		for( int i=0; i<animationValues.length; i++ ) {
			if( animationValues[i] > 0 ) {
				switch( i ) {
					case 0:
					TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF,
						"当前生命", animationValues[0], originY+4+ScreenManager.fontHeight, Graphics.TOP | Graphics.RIGHT );
					if( isRightHalf( animationValues[0] ) )
						TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF,
							lifeText.toString(), (GameConfig.screenWidth>>1)+20, originY+4+(ScreenManager.fontHeight), Graphics.TOP | Graphics.LEFT );
					break;
					case 1:
					TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF,
						"使用必杀", animationValues[1], originY+6+(ScreenManager.fontHeight<<1), Graphics.TOP | Graphics.RIGHT );
					if( isRightHalf( animationValues[1] ) )
						TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF,
							bombText.toString(), (GameConfig.screenWidth>>1)+20, originY+6+(ScreenManager.fontHeight<<1), Graphics.TOP | Graphics.LEFT );
					break;
					case 2:
					TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF,
						"无敌个数", animationValues[2], originY+8+(ScreenManager.fontHeight*3), Graphics.TOP | Graphics.RIGHT );
					if( isRightHalf( animationValues[2] ) )
						TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF,
							rescueText.toString(), (GameConfig.screenWidth>>1)+20, originY+8+(ScreenManager.fontHeight*3), Graphics.TOP | Graphics.LEFT );
					break;
					case 3:
					TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF,
						"敌机击破", animationValues[3], originY+10+(ScreenManager.fontHeight<<2), Graphics.TOP | Graphics.RIGHT );
					if( isRightHalf( animationValues[3] ) )
						TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF,
							destroyedText.toString(), (GameConfig.screenWidth>>1)+20, originY+10+(ScreenManager.fontHeight<<2), Graphics.TOP | Graphics.LEFT );
					break;
				}
			}
		}

		if( roundFinished ) {
			g.setColor( 0xFFFFFF );
			g.drawLine( originX+20, originY+8+(ScreenManager.fontHeight*6), boardRight-20, originY+8+(ScreenManager.fontHeight*6) );
			TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF,
				"技术统计", (GameConfig.screenWidth>>1), originY+10+(ScreenManager.fontHeight*6), Graphics.TOP | Graphics.RIGHT );
			TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF,
				totalText.toString(), (GameConfig.screenWidth>>1)+20, originY+10+(ScreenManager.fontHeight*6), Graphics.TOP | Graphics.LEFT );
			TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF,
				"关卡评价", (GameConfig.screenWidth>>1), originY+12+(ScreenManager.fontHeight*7), Graphics.TOP | Graphics.RIGHT );
			TextRenderer.drawString(g, 0x0373C2, 0x3FFFFF,
				gradeText.toString(), (GameConfig.screenWidth>>1)+20, originY+12+(ScreenManager.fontHeight*7), Graphics.TOP | Graphics.LEFT );
		}
	}

	private void paintBoard( Graphics g )
	{
		// The clip keeps tiles inside the 160×176 board; it is reset to the full screen at the end
		// so later drawing is not cut off.
		g.setClip( originX, originY, 160, 176 );
		// Draws the first stageRevealed cells of the shuffled order. Cell c sits in row c/cols and
		// column c%cols, 16 px each (<<4): c=57 is row 5, column 7, at (originX+112, originY+80).
		for( int i=0; i<stageRevealed; i++ ) {
			// Corners are tested before edges because each corner also passes an edge test.
			// Anchors 20, 24, 36 and 40 are TOP|LEFT, TOP|RIGHT, BOTTOM|LEFT and BOTTOM|RIGHT,
			// which pin each piece to the board rim.
			if( cellSeq[i] == 0 ) {
				g.drawRegion(destroyImage, 0, 0, 16, 16, Sprite.TRANS_NONE, originX, originY, 20);
			} else if( cellSeq[i] == cols-1 ) {
				g.drawRegion(destroyImage, 0, 0, 16, 16, Sprite.TRANS_MIRROR, boardRight, originY, 24);
			} else if( cellSeq[i] == cellCount-cols ) {
				g.drawRegion(destroyImage, 0, 0, 16, 16, Sprite.TRANS_ROT270, originX, boardBottom, 36);
			} else if( cellSeq[i] == cellCount-1 ) {
				g.drawRegion(destroyImage, 0, 0, 16, 16, Sprite.TRANS_ROT180, boardRight, boardBottom, 40);
			} else if( cellSeq[i]%cols == 0 ) {
				g.drawRegion(powerupImage, 0, 0, 16, 16, Sprite.TRANS_ROT270, originX, originY+((cellSeq[i]/cols)<<4) , 20);
			} else if( cellSeq[i]%cols == cols-1 ) {
				g.drawRegion(powerupImage, 0, 0, 16, 16, Sprite.TRANS_ROT90, boardRight, originY+((cellSeq[i]/cols)<<4) , 24);
			} else if( cellSeq[i]/cols == 0 ) {
				g.drawRegion(powerupImage, 0, 0, 16, 16, 0, originX+((cellSeq[i]%cols)<<4), originY , 20);
			} else if( cellSeq[i]/cols == rows-1 ) {
				g.drawRegion(powerupImage, 0, 0, 16, 16, Sprite.TRANS_ROT180, originX+((cellSeq[i]%cols)<<4), boardBottom , 36);
			} else {
				// Inner cells are plain grey squares.
				g.setColor( 0x4A4A53 );
				g.fillRect( originX+((cellSeq[i]%cols)<<4), originY+((cellSeq[i]/cols)<<4), 16, 16 );
			}
		}
		g.setClip( 0, 0, GameConfig.screenWidth, GameConfig.screenHeight );
	}

	//~ Instance fields --------------------------------------------------------------------------

	private int[]   animationValues  = null;
	private int[]   cellSeq     = null;

	public final void update()
	{
		boolean keyHandled = false;

		if( started ) {
			// Once the animation is done, the key leaves the screen. It goes to game over if the
			// round was marked finished, otherwise to the next GameScreen.
			if( (ScreenManager.keyState & 0x4020) != 0 ) {
				keyHandled = true;
				if( gameFinished ) {
					ScreenManager.setScreen( null );
					ScreenManager.setScreen( new GameOverScene( false, player.getScore() ) );
				} else {
					ScreenManager.setScreen( null );
					ScreenManager.setScreen( new GameScreen( levelId, levelNumber, player ) );
				}
			}
		} else {
			// The first press jumps to the end: all cells show, all rows sit at the centre, and
			// the total and grade are visible.
			if( (ScreenManager.keyState & 0x4020) != 0 ) {
				keyHandled = true;
				started = true;
				stageRevealed    = cellCount;
				roundFinished    = true;
				topStart         = 0;
				animationValues[3]  = GameConfig.screenWidth>>1;
				animationValues[2]  = GameConfig.screenWidth>>1;
				animationValues[1]  = GameConfig.screenWidth>>1;
				animationValues[0]  = GameConfig.screenWidth>>1;
			}
		}
		// Clearing keyState makes each press count only once.
		ScreenManager.keyState = 0;

		if( keyHandled ) {
			return;
		}

		switch( animationPhase )
		{
			case 0:// 逐渐显示field
			{
				// topStart runs 2, 3, 4…, so 4, 6, 8… cells are added per update. After k updates
				// k(k+3) cells show, which first reaches 110 at k = 10 (130, clamped).
				topStart++;
				stageRevealed += (topStart<<1);
				if( stageRevealed >= cellCount ) {
					stageRevealed = cellCount;
					animationPhase = 1;
					topStart = 0;
					return;
				}
			} break;
			case 1:
			{
				// Rows slide in one at a time with the same speed-up, and topStart restarts from 0
				// for each. With a 240-px screen the target is 120, and 2+4+…+2k = k(k+1) first
				// reaches it at k = 11 (132, clamped).
				if( !roundFinished ) {
					topStart++;
					if( animationValues[0] < (GameConfig.screenWidth>>1) ) { // 当前生命
						animationValues[0] += (topStart<<1);
						if( animationValues[0] >= (GameConfig.screenWidth>>1) ) {
							animationValues[0] = (GameConfig.screenWidth>>1);
							topStart = 0;
							return;
						}
					} else if( animationValues[1] < (GameConfig.screenWidth>>1) ) { // 使用必杀
						animationValues[1] += (topStart<<1);
						if( animationValues[1] >= (GameConfig.screenWidth>>1) ) {
							animationValues[1] = (GameConfig.screenWidth>>1);
							topStart = 0;
							return;
						}
					} else if( animationValues[2] < (GameConfig.screenWidth>>1) ) { // 无敌个数
						animationValues[2] += (topStart<<1);
						if( animationValues[2] >= (GameConfig.screenWidth>>1) ) {
							animationValues[2] = (GameConfig.screenWidth>>1);
							topStart = 0;
							return;
						}
					} else if( animationValues[3] < (GameConfig.screenWidth>>1) ) { // 敌机击破
						animationValues[3] += (topStart<<1);
						if( animationValues[3] >= (GameConfig.screenWidth>>1) ) {
							animationValues[3] = (GameConfig.screenWidth>>1);
							topStart = 0;
							return;
						}
					} else {
						// After the fourth row the total and grade appear, and update() changes
						// nothing more until a key is pressed.
						roundFinished = true;
						topStart = 0;
					}
				}
			} break;
		}
	}

	//~ Instance fields --------------------------------------------------------------------------

	private StringBuffer    lifeText     = null;
	private int             lifeCount    = 0;
	private StringBuffer    bombText     = null;
	private int             bombCount    = 0;
	private StringBuffer    rescueText   = null;
	private int             rescueCount  = 0;
	private StringBuffer    destroyedText = null;
	private int             destroyedCount = 0;


	private StringBuffer    totalText    = null;
	private int             mTotalScore  = 0;



	private StringBuffer    gradeText    = null;

	/**
	 * 设置统计结果.
	 *
	 * @param life 当前生命
	 * @param bombsUsed 使用必杀
	 * @param invinciblePickups 无敌个数
	 * @param enemiesDestroyed 敌机击破
	 */
	public void setResult(int life, int bombsUsed, int invinciblePickups, int enemiesDestroyed )
	{
		lifeCount      = life;
		bombCount      = bombsUsed;
		rescueCount    = invinciblePickups;
		destroyedCount = enemiesDestroyed;

		// Life is worth 10 points each; negative values are clamped to 0. Example: life=100,
		// bombsUsed=3, invinciblePickups=2, enemiesDestroyed=50 gives 1000+300+200+500 = 2000,
		// which is grade B.
		lifeCount      = ( (lifeCount * 1000) / 100  );
		if( lifeCount < 0 ) {
			lifeCount = 0;
		}

		// 必杀杀敌
		bombCount      = bombCount * 100;

		// 无敌救命
		rescueCount    = rescueCount * 100;

		// 机体破击
		destroyedCount = destroyedCount * 10;

		// 最终总分
		mTotalScore    = lifeCount + bombCount + rescueCount + destroyedCount;

		// Each call builds new buffers, so a later call fully replaces the shown texts.
		lifeText       = new StringBuffer();
		lifeText.append( lifeCount );

		bombText       = new StringBuffer();
		bombText.append( bombCount );

		rescueText     = new StringBuffer();
		rescueText.append( rescueCount );

		destroyedText  = new StringBuffer();
		destroyedText.append( destroyedCount );

		totalText      = new StringBuffer();
		totalText.append( mTotalScore );

		StringBuffer grade    = new StringBuffer();
		// Thresholds are strict: a total of exactly 3800 grades S, and exactly 800 grades D.
		if( mTotalScore > 3800 ) {
			grade.append( "SS" );
		} else if( mTotalScore > 3200 ) {
			grade.append( "S" );
		} else if( mTotalScore > 2400 ) {
			grade.append( "A" );
		} else if( mTotalScore > 1600 ) {
			grade.append( "B" );
		} else if( mTotalScore > 800 ) {
			grade.append( "C" );
		} else {
			grade.append( "D" );
		}
		gradeText = grade;
	}
}
