/*
 * The class runs one tower-stacking game session as a state machine. The `mode` field picks which
 * update, paint and input branch runs on each tick. A block slides sideways in 1/16-pixel steps,
 * and a fire key or tap drops it onto the tower: the overhang is cut off and becomes a fading
 * piece, coins are paid by accuracy, and the view scrolls one block height once enough blocks are
 * stacked. Shared static and global state (`Globals` money, lives and bought bonuses, `Resources`
 * images and menus) links the bonus shop, the extra-life slide, return-to-checkpoint and game
 * over. `initGame` must run before play because it resets every counter, array and moving-block
 * position the other methods read.
 */
package sk.minotra.tower;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScreenGame implements IScreen 
{
	/**
	 * Every tenth placed block becomes a checkpoint, and the block speed at that moment is saved
	 * for return-to-checkpoint.
	 */
	static final int						CHECKPOINT_TRESHOLD			= 10;
	static final int						PIECES_COUNT				= 4;
	static final int						MULTIPLIER					= 4;
	
	/**
	 * Number of floating coin-text slots in `iCoinsTxt`; a reward that arrives while all slots are
	 * busy is not shown.
	 */
	public static final int					COINS_ARR					= 6;
	
	/**
	 * Set again by `initGame` to `BLOCK_H/3 + 1`, so a one-block scroll always finishes in about
	 * three ticks whatever the block height.
	 */
	static int								DEFAULT_SCROLL_STEP			= 10;

	/**
	 * Values of `mode`. Several modes repaint the full game scene, while only some of them advance
	 * the sliding block and the scroll.
	 */
	static final int						MODE_LOADING_RES			= 0;
	static final int						MODE_PLAYING				= 1;
	static final int						MODE_GAME_OVER				= 2;
	static final int						MODE_GAME_PAUSE				= 3;
	static final int						MODE_QUESTION				= 4;
	static final int						MODE_BUY_BONUS				= 5;
	static final int						MODE_BONUS					= 6;
	static final int						MODE_TRY_SIZE				= 7;
	static final int						MODE_RETURN					= 8;
	static final int						MODE_INSURGENCY				= 9;
	
	/**
	 * Pixel shift subtracted from the height counter's X when the screen is exactly 128 pixels
	 * wide.
	 */
	static final int						COUNTER_128					= 42;

	static int								iActualBgPosY				= 0;
	static int								iSpacePosY					= 0;

	static int								iScrollDif					= 0;

	/**
	 * Block speeds saved at each checkpoint, indexed by `iLastKnownSpeed`. A value of -1 marks an
	 * empty entry, as set by `initSpeedArr`.
	 */
	static int[]							iSpeedPerCheckpoint			= new int[100];
	static int								iCheckpoint					= 0;

	static int								iLastCheckpoint;			// index checkpointu,slouzi k aplikaci speedu

	static int[][]							iFrame						= new int[3][2];
	static int								iActualFrame				= 0;
	
	static int								iBonusHeight;
	
	static int								iSelectorPosY;
	static int								iSelectorPosX;
	static int								iSelectorMiddle;
	static int								iSelectorH;
	static int								iSelectorInc;
	
	static int								iDiff;
	
	static int								iLastKnownSpeed;
	
	private static Canvas					canvas;
	
	/**
	 * Current Y of the lives bar. `updateLife` slides it 2 px per tick toward
	 * `Resources.iLifeBgPosY` when lives exist, and down off screen when there are none.
	 */
	static int								iActualPositionY;
	
	public static int						iClipX						= Defines.WIDTH>>1;
	
	public static int						iClipY						= Defines.WIDTH>>1;
	
	public static int						iClipW						= 0;
	
	public static int						iClipH						= 0;

	
	/**
	 * Changed only through the call methods and transitions below. `update`, `paint` and
	 * `keyPressed` all switch on it.
	 */
	public int								mode;											// mode for state machine
	
	public static boolean					bShowTexts					= false;
	
	/**
	 * Each row is {value, y, x}. A negative value marks a free slot; `initCoins` and `updateCoins`
	 * use -99 for this.
	 */
	public static int[][]					iCoinsTxt					= new int[COINS_ARR][3];

	
	int										iInsurgencyTargetX;
	
	int										BLOCK_H;
	
	int										BLOCK_W;
	
	int										LAST_BLOCK_W;
	
	int										iActualPosX;
	
	int										iActualPosY;
	
	int										iBlockInc;	   										// velkost

	// priratavania
	// pozicie
	
	int										iMidPosX;											// stred minuleho bloku
	
	/**
	 * Y of the block still sliding. It drops by `BLOCK_H` per placed block and gets that height
	 * back when a scroll starts, so the slider keeps its screen row.
	 */
	int										iMovingPosY;										// pozice
	
	/**
	 * Fixed-point X in 1/16 pixel units. `iRelativePosX` is this value shifted right by 4.
	 */
	int										iMovingPosX;										// pozice
	
	/**
	 * Pixel X of the sliding block, used for drawing and for the overlap test against
	 * `iLastBlockPosX`.
	 */
	int										iRelativePosX;										// relativna

	// pozicia X
	
	int										iLastBlockPosX;										// posledny blok
	
	int										iFrameInc;
	
	int										iFramePosX;
	
	int										iFramePosY;
	
	int										iCoinPosY;
	
	int										iPositiveDiff;										// kladny diff
	
	int										iPerc;													// 2%
	
	int										iTowerHeight;
	
	private int								iAlpha;													// koeficient
	
	int										iAlphaStep;
	
	private int								iBlckX;
	
	private int								iBlckY;
	
	private int								iBlckW;
	
	private int								iBlckH;
	
	private int								iBlckIdx;
	
	int										iContinueToMode;
	
	int										iStartI;
	
	int										iStopI;
	
	int										iBckgrnd_Y;
	
	int										iShopX;

	int										iShopY;
	
	int										iTimer;
	
	int										iStopFrame;												// kam sa

	// zastavi
	
	int										iShopGap;
	
	int										iWinNb;
	
	int										iWinW;
	
	int										iMsgSlowY1;
	
	int										iMsgSlowY2;
	
	int										iMaxSpeed;
	
	int										iMsgSlowX1;
	
	int										iMsgSlowX2;
	
	int										txt1X;
	
	int										txt1Y;
	
	int										txt2X;
	
	int										txt2Y;
	
	int										txt3X;
	
	int										txt3Y;
	
	int										txt4X;
	
	int										txt4Y;
	
	int										iTextAlpha;
	
	int										soundTmp;
	
	TowerBlock								tb;
	
	TowerBlock								twrBlck;
	
	StringBuffer							sb							= new StringBuffer();
	
	int										iBonusSelector				= 0;
	
	int										iWindowSize					= 0;
	
	int										iCnt						= 0;
	
	String									strTxt1						= "0";
	
	String									strTxt2						= "0";
	
	String									strTxt3						= "" + Globals.costs[3];
	
	String									strTxt4						= "0";
	
	/** pocitadlo scrollu */
	int										iCount						= 0;
	
	/** scroll na pozadi */
	int										iBackgroundScroll			= 0;	 

	int										OBJECTS_COUNT				= 4;
	
	/**
	 * Each row is {x, base y, bob offset in 1/8 px, bob speed, image index} for one decorative
	 * flying object.
	 */
	int[][]									iObjects					= new int[OBJECTS_COUNT][5];
	
	int										iMsgIdx;
	
	int										iMsgW;
	
	int										iMsgH;
	
	int										iTextX;
	
	int										iTextY;
	
	int										iMsgTimer					= 0;
	
	boolean									bStayOnScreen				= false;
	
	boolean									bShowMessage				= false;

	/** pole typov */
	Vector									vecTower					= new Vector();
	
	/** koeficient posunu */
	int										iScrollY					= 0;		   
	// veze

	/** mnozstvo pridaneho stavania */
	static int								iScrollCounter;												// za ktore se pocita
	
	int[][]									tower						= new int[10][4];
	
	int										CONT_MENU					= 0;
	
	int										CONT_INIT					= 1;
	
	/**
	 * Non-zero while a one-block scroll is running: positive scrolls down, negative scrolls up.
	 * `isScrollActive` and the drop check both read it.
	 */
	int										iScrollStep					= 0;
	
	int										iActualStepSize				= 0;
	
	int										iDirrection					= 0;
	
	boolean									bGameOver					= false;
	
	int										iCheckpointCounter			= 0;
	
	int										side						= 0;
	
	/**
	 * Each row is {x, y, width, alpha, unused} for a falling cut-off piece. An x of -99 marks a
	 * free slot.
	 */
	private int[][]							iPiece						= new int[PIECES_COUNT][5];
	
	int										iSelectedTower;												// index typu veze
	
	/**
	 * Starts in the loading mode, so the first `update` loads resources for the chosen tower type
	 * and opens the bonus shop.
	 */
	ScreenGame(Canvas iCanvas, int iType) {
		canvas = iCanvas;
		iSelectedTower = iType;
		mode = MODE_LOADING_RES;
	}

	
	/**
	 * @see IScreen#getActualMode()
	 */
	public int getActualMode() 
	{
		return mode;
	}

	
	/**
	 * @see IScreen#getActualModeName()
	 */
	public String getActualModeName() 
	{
		return "Screen game"; 
	}

	
	/**
	 * @see IScreen#update(long)
	 */
	public void update(long tick) 
	{
		// Per-tick logic. Each mode advances only the animations it shows, so the pause and
		// question menus freeze the scene.
		switch (mode) 
		{
		// This branch runs once, because `callBonusScreen` switches `mode` to `MODE_BUY_BONUS`
		// before the next tick.
		case MODE_LOADING_RES:
			Resources.loadGame(iSelectedTower);
			Resources.loadBonusScreen();
			initGame();
			callBonusScreen();
			if(Settings.bMusic){
				XX.soundManager.Stop();
				XX.soundManager.Play(XX.MUSIC_GAME_ID,-1);				
			}
			break;
		// Block motion and scrolling come first, so the coins, pieces and messages are updated
		// against this tick's positions.
		case MODE_PLAYING:
			updateBlock();
			updateScroll();
			updateGameTexts();
			updateClouds();
			updateLife();
			updateObjects();
			updateMessage((int)tick);
			updateCoins();
			updatePieces((int)tick);
			Resources.updateCars();
			Resources.updateSpaceObjects((int)tick);
			break;
		// The sliding block is frozen, but the scroll, coin texts, message, pieces and falling
		// game-over block keep animating.
		case MODE_GAME_OVER:
			updateScroll();
			updateCoins();
			updateMessage((int)tick);
			updatePieces((int)tick);
			updateGameOverBlock();
			break;
		case MODE_QUESTION:
			break;
		case MODE_BUY_BONUS:
			updateLife();
			break;
		case MODE_BONUS:	       
			updateBlock();
			updateScroll();
			updateGameTexts();
			updateClouds();
			updateBonus();	    		
			Resources.updateCars();
			break;
		case MODE_TRY_SIZE:	
			updateSelectingSize();
			break;
		case MODE_RETURN:	
			updateBlock();
			updateScroll();
			updateGameTexts();
			updateClouds();
			updateLife();
			updateObjects();
			updateMessage((int)tick);
			updateReturnToCheckpoint((int)tick);
			Resources.updateCars();
			break;
		// The frame slide waits in `updateFrames` while a scroll is active; the lives bar, scroll
		// and coins still move.
		case MODE_INSURGENCY:	
			updateFrames();
			updateLife();
			updateScroll();
			updateCoins();
			break;
		}
	}

	
	/**
	 * @see IScreen#paint(Graphics)
	 */
	public void paint(Graphics g) 
	{
		switch (mode) 
		{
		case MODE_LOADING_RES:
			paintLoading(g);
			break;
		case MODE_PLAYING:
			paintGame(g);
			break;
		case MODE_GAME_OVER:
			paintGameOver(g);
			break;
		case MODE_GAME_PAUSE:
			paintGamePasue(g);
			break;
		case MODE_QUESTION:
			paintQuestion(g);
			break;
		case MODE_BUY_BONUS:
			paintBuyBonus(g);
			break;
		case MODE_BONUS:
			paintGame(g);
			break;
		case MODE_TRY_SIZE:
			paintTrySelectSize(g);
			break;
		case MODE_RETURN:
			paintGame(g);
			break;
		case MODE_INSURGENCY:
			paintGame(g);
			break;
		}
	}

	
	/**
	 * @see IScreen#keyPressed(int)
	 */
	public void keyPressed(int iKey) 
	{
		// Reads the global `Keys` flags rather than `iKey`. On game over both soft keys are
		// checked separately, so one press can trigger both actions.
		switch (mode) 
		{
		case MODE_PLAYING:
			if (Keys.key_fire) {
				checkAndUpdateTower();
			} else if (Keys.key_fn2) {
				callPause(true);
			} else if (Keys.key_fn1) {
				removeLastBlock();
			}
			break;
		case MODE_GAME_OVER:
			if (Keys.key_fn1) {
				callReturnToCheckpoint();
			}
			if (Keys.key_fn2 ) {
				initGame();
				callBonusScreen();
			}	   
			break;
		case MODE_GAME_PAUSE:
			if (Keys.key_up) {
				Resources.scrollMenuUp();
			}
			if (Keys.key_down) {
				Resources.scrollMenuDn();
			}
			if (Keys.key_fire) {
				executeSelected();
			}
			break;
			
		case MODE_QUESTION:
			if (Keys.key_up) {
				Resources.scrollMenuUp();
			} else if (Keys.key_down) {
				Resources.scrollMenuDn();
			} else if (Keys.key_fire) {
				executeQuestion();	   		
			}
			break;
			
		case MODE_BUY_BONUS:
			if (Keys.key_fire) {
				buyBonus();
			} 
			if(Keys.key_fn2) {
				callMenu(true);
			}
			if (Keys.key_up) {
				// Clamps the shop cursor to the three items 0..2.
				iBonusSelector = --iBonusSelector < 0?0:iBonusSelector;
			}
			if (Keys.key_down) {
				iBonusSelector = ++iBonusSelector > 2?2:iBonusSelector;	
			}
			break;
			
		case MODE_TRY_SIZE:
			if (Keys.key_fire) {
				executeBonusSize();
			} 
			break;
		}
	}

	
	/**
	 * @see IScreen#keyReleased(int)
	 */
	public void keyReleased(int iKey) 
	{
	}
	
	
	/**
	 * Item 0 of the question menu confirms and item 1 cancels back to the pause menu.
	 * `iContinueToMode` chooses between restarting the game and leaving to the main menu.
	 */
	public void executeQuestion(){
		if (Resources.getSelectedItm() == 0) {
			if(iContinueToMode == CONT_INIT){
				initGame();
				callBonusScreen();
			}else{
				callMenu(false);
			}
		} else if (Resources.getSelectedItm() == 1) {
			callPause(false);
		}
	}
	
	
	/**
	 * Converts the selector's distance from the start of its track into a bonus tower height of
	 * 1..10. Example: `iSelectorH`=140 and a distance of 70 give `iCnt`=5, so 5 blocks. Using the
	 * bonus clears `Globals.buiedBonus[0]`.
	 */
	public void executeBonusSize(){
		int iSelectorStartY = (Defines.HEIGHT - iSelectorH) >> 1;
		int iActualDiff     = iSelectorPosY + (Resources.imgBonus1.getWidth()>>1)- iSelectorStartY;
		int iCnt            = ((Math.abs(iActualDiff)) * 10 / iSelectorH);
		iBonusHeight 		= (10 - iCnt) <= 0?1:(10 - iCnt);
		Globals.buiedBonus[0] = 0;
		mode = MODE_BONUS;
	}
	
	
	/**
	 * Bonus mode auto-stacks: each tick the sliding block lands once it is within 5 px of the last
	 * block, snapped exactly onto it. Normal play resumes when the height reaches `iBonusHeight`.
	 */
	public void updateBonus(){		
		if(iRelativePosX < iLastBlockPosX + LAST_BLOCK_W && iRelativePosX + LAST_BLOCK_W > iLastBlockPosX){
			iDiff = iRelativePosX - iLastBlockPosX;
			if(Math.abs(iDiff) <= 5){
				iRelativePosX = iLastBlockPosX;
				insertBlockToVector(true);
				if(iTowerHeight >= iBonusHeight){
					mode = MODE_PLAYING;
				}      
			}
		}	
	}	
	
	
	/**
	 * Pressing an item toggles it. For items 0 and 1, an owned item is sold back at full cost.
	 * Item 2 (extra lives) stacks up to 3; pressing it with 3 lives, or when money is below one
	 * life's cost, refunds every life. Example: 3 lives at cost 50 returns 150 and clears the
	 * counter.
	 */
	public void buyBonus(){
		if (Globals.buiedBonus[iBonusSelector] == 1 && iBonusSelector != 2){
			Globals.iGlobalMoney += Globals.costs[iBonusSelector];		
    		Globals.buiedBonus[iBonusSelector] = 0;
    		updateGameTexts();    			
		} else{
			if(Globals.buiedBonus[iBonusSelector] == 1 && iBonusSelector == 2){
				if(Globals.iGlobalMoney < Globals.costs[iBonusSelector]){
					Globals.iGlobalMoney += Globals.iLifeCounter * Globals.costs[iBonusSelector];
					Globals.buiedBonus[iBonusSelector] = 0;	
					Globals.iLifeCounter = 0;
					updateGameTexts();    				
					return;
				}else{
					if(Globals.iLifeCounter >= 3){
						Globals.iGlobalMoney += Globals.iLifeCounter * Globals.costs[iBonusSelector];
						Globals.buiedBonus[iBonusSelector] = 0;	
						Globals.iLifeCounter = 0;
						updateGameTexts();    				
						return;    				
					}
				}
			}	
			// Reached when buying. The early returns stop a second purchase of items 0 or 1 and a
			// fourth life before any money is taken.
			if(Globals.iGlobalMoney >= Globals.costs[iBonusSelector]){
				if(iBonusSelector == 0){
					if(Globals.buiedBonus[iBonusSelector] == 1){
						return;
					}
				}else if(iBonusSelector == 1){
					if(Globals.buiedBonus[iBonusSelector] == 1){
						return;
					} 			
				}else if(iBonusSelector == 2){
					if(Globals.iLifeCounter >= 3){
	    				return;
					}
					Globals.iLifeCounter++;
				}    			
				Globals.buiedBonus[iBonusSelector] = 1;
	    		Globals.iGlobalMoney -= Globals.costs[iBonusSelector];
	    		updateGameTexts();    			
			}			
        }
		
	}
	
	
	public void executeGameOver(){
		if (Resources.getSelectedItm() == 0) {
			System.out.println("game over 1");			
		} else if (Resources.getSelectedItm() == 1) {
			System.out.println("game over 2");
		}
	}
	
	
	/**
	 * Pause menu items: 0 resumes, 1 and 2 open a yes/no question (restart or leave to menu), and
	 * 3 toggles music and saves the setting at once.
	 */
	public void executeSelected(){
		if (Resources.getSelectedItm() == 0) {
			mode = MODE_PLAYING;			
		} else if (Resources.getSelectedItm() == 1) {
			Resources.createMenu(Resources.strQuestionAnswer,Resources.HEADER_RESET,0,-1);
			iContinueToMode = CONT_INIT;
			mode = MODE_QUESTION;			
		} else if (Resources.getSelectedItm() == 2) {			
			iContinueToMode = CONT_MENU;
			Resources.createMenu(Resources.strQuestionAnswer,Resources.HEADER_TO_MENU,0,-1);
			mode = MODE_QUESTION;
		}else if (Resources.getSelectedItm() == 3) {			
			Settings.bMusic = !Settings.bMusic?true:false;
			if(!Settings.bMusic){
				XX.soundManager.Stop();
			}
			else{
				XX.soundManager.SetSoundOn(Settings.bMusic);
				XX.soundManager.Play(XX.MUSIC_GAME_ID,-1);
			}
			Settings.saveSettings();
		}
	}
	
	
	/**
	 * Swaps the active screen in `MainCanvas` and clears the reference to this game screen.
	 */
	public void callMenu(boolean bRedirect){
		MainCanvas.scrMenu = new ScreenMenu(canvas, bRedirect);
		MainCanvas.activeScreen = MainCanvas.scrMenu;
		MainCanvas.scrGame = null;				
	}	
	
	
	/**
	 * `bAdvertiseOn` is not read; both callers get the same pause menu.
	 */
	public void callPause(boolean bAdvertiseOn){
		Resources.createMenu(Resources.strInagameMenu,Resources.HEADER_PAUSE,0,MODE_GAME_PAUSE);
		mode = MODE_GAME_PAUSE;
	}
	
	
	/**
	 * Sizes the shop window from resource metrics. `iShopGap` is a quarter of the height left over
	 * after three item rows, and `iWindowSize` is the X offset of each row's right end piece. The
	 * size selector's start state is set here too, because `MODE_TRY_SIZE` reads it later.
	 */
	private void callBonusScreen(){
		Resources.iWinH = ((Resources.iBonusH * 3)/Resources.iDnBH) + 2;		
		Resources.createWindow(((Resources.iLevelsW/Resources.iDnBW) + 6),Resources.HEADER_BONUS);
		iShopX = (Defines.WIDTH - Resources.getWindowW())>>1;
		iShopY = (Defines.HEIGHT - Resources.getWindowH())>>1;
		iShopGap = (Resources.getWindowH() - (Resources.iBonusH * 3))>>2;
		iWinNb   = ((Resources.getWindowW() - (iShopGap * 2))/Resources.iBonWinW) - 7;
		iWinW = Resources.getWindowW();
		iWindowSize = iWinW - (iShopGap<<1) - Resources.iBonWinW;
		iCoinPosY = ((Resources.iBonWinH >> 1) - Fonts.getFontHeight(0)) >> 1;
		iSelectorPosX         = (Defines.WIDTH>>1)+(Resources.imgBonus2.getWidth()>>1);
		iSelectorPosY         = (Defines.HEIGHT>>1) - (Resources.imgBonus1.getWidth()>>1);
		iSelectorMiddle = iSelectorPosY;
		iSelectorH = Resources.imgBonus2.getHeight();
		iSelectorInc = iSelectorH/14;
		mode = MODE_BUY_BONUS;
	}
	
	
	private void paintBuyBonus(Graphics g){
		paintGame(g);
		Resources.paintWindow(g,iShopX,iShopY,Resources.HEADER_BONUS);
		for(int i = 0;i<3;i++){
			paintBonusItem(g,iShopX + iShopGap, iShopY + iShopGap + (Resources.iBonusH + iShopGap)*i, i, (i == iBonusSelector));
		}	
		Resources.paintRightButton(7,g);
		Resources.paintPlayButton(g);
	}

	
	/**
	 * Builds a shop row from right to left: the end frame at `iWindowSize`, then `iWinNb + 1`
	 * middle frames, then the item icon. After that come the selection marks, the owned/not-owned
	 * button frame, the coin icon, the price and the name.
	 */
	private void paintBonusItem(Graphics g, int iPosX, int iPosY, int iIndex, boolean bSelected){
		iActualPosX = iWindowSize + iPosX;      
		Resources.sprBonus.setFrame(2); // paint ending
		Resources.sprBonus.setPosition(iActualPosX, iPosY);
		Resources.sprBonus.paint(g);
		iActualPosX -= Resources.iBonWinW; // paint mid
		for(int i = iWinNb;i >= 0;i--){
			Resources.sprBonus.setFrame(1);
			Resources.sprBonus.setPosition(iActualPosX,iPosY);
			Resources.sprBonus.paint(g);
			iActualPosX -=Resources.iBonWinW;
		}
		g.drawImage(Resources.imgBonus[iIndex],iPosX,iPosY,0);
		if(bSelected){
			Resources.sprBonusSelector.setFrame(0);
			Resources.sprBonusSelector.setPosition(iPosX,iPosY);
			Resources.sprBonusSelector.paint(g);
			Resources.sprBonusSelector.setFrame(1);
			Resources.sprBonusSelector.setPosition(iWindowSize + iPosX,iPosY);
			Resources.sprBonusSelector.paint(g);			
		}		
		Resources.sprButton.setFrame(Globals.buiedBonus[iIndex]==0?0:1);
		Resources.sprButton.setPosition(iWindowSize + iPosX - (Resources.iButtonW*3)/2,Resources.iBonWinH + iPosY - ((Resources.iButtonH*3)/2));
		Resources.sprButton.paint(g);
		g.drawImage(Resources.imgCoin,Resources.iBonusW + iPosX + (Resources.iButtonW >> 1),Resources.iBonWinH + iPosY - ((Resources.iButtonH*3)/2),0);
		Fonts.drawString(g,Resources.iBonusW + iPosX + (Resources.iButtonW*2),(Resources.iBonWinH >> 1)+ iPosY + iCoinPosY,Integer.toString(Globals.costs[iIndex]),0);
		Fonts.drawString(g,Resources.iBonusW + iPosX + (Resources.iButtonW >> 1) - (Defines.WIDTH==128?1:0),(iCoinPosY + iPosY),Resources.strBonuses[iIndex],0);
	}	
	
	
	private void paintLoading(Graphics g){
		g.setColor(0);
		g.fillRect(0,0,Defines.WIDTH,Defines.HEIGHT);		
	}
	
	
	private void paintQuestion(Graphics g){
		paintGame(g);
		Resources.paintMenu(g);
	}
	
	
	private void paintGameOver(Graphics g){		
		paintGame(g);
		paintGameOverBlock(g);
		Resources.paintGameOverTable(g);		
		paintReturnToCheckpointButton(g);
		Resources.paintRestartButton(g); 
	}
	
	
	/**
	 * Recomputes the centred height text. On 128-pixel screens it is shifted left by
	 * `COUNTER_128`. It also pushes the current money to the money bar.
	 */
	private void updateGameTexts(){   
	    strTxt1 = Integer.toString(iTowerHeight);
	    txt1X = ((Defines.WIDTH - (Resources.iFontSizes[Resources.NUMBER_COUNT][0] * strTxt1.length()))>>1);
	    txt1Y = ((Resources.iCounterH>>2) + ((Resources.iCounterH - Resources.iFontSizes[Resources.NUMBER_COUNT][1]))/2);
	    if(Defines.WIDTH == 128)
	    	txt1X -= COUNTER_128; 	   
	    Resources.updateCoins(Globals.iGlobalMoney);
	}
	
	
	/**
	 * metoda, ktora vykresluje vezu
	 * 
	 * @param g Graphics
	 */
	private void paintTower(Graphics g) 
	{
		// Draws from the newest block down, and at most nine blocks; the block at index `iStopI`
		// is not drawn. With 25 blocks, indexes 24 down to 16 are painted.
		iStartI = vecTower.size() - 1;
		iStopI = iStartI - 9 > 0 ? iStartI - 9: 0;
		for (int i = iStartI; i > iStopI; i--) 
		{
			twrBlck = (TowerBlock) vecTower.elementAt(i);
			if(twrBlck.getW()>0) 
			{
				g.drawRegion(Resources.imgBlocks[twrBlck.getType()], 0, 0,
					twrBlck.getW(), twrBlck.getH(), 0, twrBlck
							.getPosX(), twrBlck.getPosY() + iScrollY, 0, 0);
			}
			if(twrBlck.isFrame())
			{
				Resources.paintFrame(g,twrBlck.getFramePos(),twrBlck.getPosY() + BLOCK_H + iScrollY);
			}
			if(i == iCheckpoint) 
			{
				paintCheckpoint(g,twrBlck.getPosX(),twrBlck.getPosY() + iScrollY,twrBlck.getW());
			}
		}
	}
	
	
	int getColorByLvl(final int iLevel)
	{
		return iLevel==0?0x000021:0xffffff;
	}

	
	/**
	 * Clears to a colour picked by tower type, then paints the parallax layers.
	 * `iBackgroundScroll` grows by a quarter of the current scroll offset on each paint call and
	 * never goes below zero, so the backdrop moves slower than the tower.
	 */
	private void paintBackground(Graphics g, int iScrollY) 
	{
		g.setColor(getColorByLvl(iSelectedTower));
		g.fillRect(0,0,Defines.WIDTH,Defines.HEIGHT);
		if((iBackgroundScroll += iScrollY >> 2)<0) 
		{
			iBackgroundScroll = 0;
		}
		iActualBgPosY = (Defines.HEIGHT - Resources.newBgH) + iBackgroundScroll;
		Resources.paintLowerPartBg(g,iActualBgPosY);	
		iActualBgPosY -= Resources.newBg2H;
		Resources.paintUpperPartBg(g,iActualBgPosY);
		Resources.paintWaterBack(g,iBackgroundScroll);
		Resources.paintClouds(g,iBackgroundScroll);
		Resources.paintDecor(g,iBackgroundScroll);
		paintObjects(g,iBackgroundScroll);
		Resources.paintStars(g,iBackgroundScroll);		
	}

	/**
	 * Fills from `fillLeverY` to the bottom only when that line is on screen.
	 */
	final void drawRect(Graphics g, int fillColor, int fillLeverY) 
	{   
		if(fillLeverY <= Defines.HEIGHT)  
		{
			g.setColor(fillColor);
			g.fillRect(0,fillLeverY, Defines.WIDTH,Defines.HEIGHT);
		} // if I
	} // fce. drawRect
	
	
	private void updateClouds() {
		Resources.updateClouds();			
	}
	
	
	private void paintTrySelectSize(Graphics g){
		paintGame(g);	
		Resources.paintWindow(g,Resources.getWindowPosX(),Resources.getWindowPosY(),Resources.HEADER_ABOUT);
		g.drawImage(Resources.imgBonus1,iSelectorPosX,iSelectorPosY,0);
		g.drawImage(Resources.imgBonus2,Defines.WIDTH>>1,Defines.HEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
	}
	
	
	/**
	 * Moves the selector by `iSelectorInc` each tick. When it passes half the track height from
	 * the middle, it is clamped to that edge and turned around, so it bounces back and forth until
	 * a press.
	 */
	private void updateSelectingSize(){		
		iSelectorPosY += iSelectorInc;
		if(Math.abs(iSelectorPosY - iSelectorMiddle) > iSelectorH>>1) {
			iSelectorPosY = iSelectorInc < 0?iSelectorMiddle - (iSelectorH >>1):
				iSelectorMiddle + (iSelectorH >> 1);
			iSelectorInc = -1 * iSelectorInc;
		}			
	}

	
	void paintWideScreen(Graphics g)
	{
		if (Resources.imgLeft != null) 
		{
			g.drawImage(Resources.imgLeft, 0, 0, 0);
			g.drawImage(Resources.imgRight, Defines.WIDTH - Resources.iSideW, 0, 0);
		}
	}
	
	
	/**
	 * Paints the game scene and the HUD.
	 */
	private void paintGame(Graphics g) 
	{
		   paintBackground(g,iScrollY);
		   paintFrames(g,iScrollY);
		   Resources.paintBuilding(g,iBckgrnd_Y + iScrollY); 
		   paintMovingBlock(g);
		   paintTower(g); 
		   Resources.paintCars(g,iBckgrnd_Y + iScrollY);
		   paintPieces(g,iScrollY);
		   Resources.paintWaterFront(g,iBackgroundScroll);
		   paintMessage(g); 
		   if(mode == MODE_PLAYING) 
		   {
		   Resources.paintRightButton(5,g); 
		   }

		   g.drawImage(Resources.imgCounter,(Defines.WIDTH - Resources.iCounterW)>>1,Resources.iCounterH>>2,0);
		   paintInsurgencyLife(g); 
		   paintRemoveLastBlock(g); 
		   paintCoins(g);
		   Resources.paintMoneyBar(g);
		   Resources.drawNumbers(g,strTxt1,txt1X,txt1Y,Resources.NUMBER_COUNT);

	}
	
	
	/**
	 * Draws a flag on each side of the checkpoint block, but only after the first checkpoint and
	 * only when the block's top is not below the screen.
	 */
	public void paintCheckpoint(Graphics g,
			int iPosX,int iPosY,int iW){
		if(iPosY <= Defines.HEIGHT) 
		{
			if(iCheckpoint > 0) 
			{
				Resources.sprFlag.setFrame(0);
				Resources.sprFlag.setPosition(iPosX-Resources.iFlagW,iPosY);
				Resources.sprFlag.paint(g);
				Resources.sprFlag.setFrame(1);
				Resources.sprFlag.setPosition(iPosX + iW,iPosY);
				Resources.sprFlag.paint(g);
			}
		}		
	}
	
	
	/**
	 * Places `OBJECTS_COUNT` objects on a horizontal grid of `iObjStep` pixels, stacked upward
	 * from the top of the lower background. Tower type 3 spaces them by a fifth of the background
	 * height instead of by image height. It does nothing when the first object image is missing.
	 */
	private void createObjects(){
		if(Resources.imgFlyingObjects[0] == null){
			return;
		}
		int iStartObjPos = (Defines.HEIGHT - Resources.newBgH) - Resources.imgFlyingObjects[0].getHeight();
		int iObjStep = (Defines.WIDTH - Resources.imgFlyingObjects[0].getWidth())/15;
		int iObject;
		for(int i = 0;i<OBJECTS_COUNT;i++){
			iObject = (Common.getRandomUInt(100)%Resources.iFlayingObjCnt);
			iObjects[i][0] = Common.getRandomUInt(15)*iObjStep;
			if(iSelectedTower==3){
				iObjects[i][1] = iStartObjPos - (Resources.newBgH/5 * i);
			}else{
				iObjects[i][1] = iStartObjPos - (Resources.imgFlyingObjects[iObject].getHeight() * i);
			}
			iObjects[i][2] = Common.getRandomInt(3); // steps
			// The bob speed is -6..-1 or 1..6 with equal odds, so it is never zero.
			iObjects[i][3] = (Common.getRandomUInt(100) < 50)?-1*(Common.getRandomUInt(6) + 1):Common.getRandomUInt(6) + 1; // speed
			iObjects[i][4] = iObject;
		}
	}
	

	/**
	 * The bob offset is kept in 1/8 px, so `>>3` turns it into pixels before it is added to the
	 * base Y and the background scroll.
	 */
	private void paintObjects(Graphics g,int iScrl){
		for(int i = 0;i<OBJECTS_COUNT;i++){
			if(Resources.imgFlyingObjects[iObjects[i][4]] != null){
				g.drawImage(Resources.imgFlyingObjects[iObjects[i][4]], iObjects[i][0], iObjects[i][1] + (iObjects[i][2]>>3) + iScrl, 0);
			}
		}
	}
	
	
	/**
	 * Reverses an object's bob when its pixel offset passes 5. For tower type 2, the object
	 * showing image 1 also drifts right one pixel per tick and wraps to `-WIDTH/2` once past the
	 * right edge.
	 */
	private void updateObjects(){
		for(int i = 0;i<OBJECTS_COUNT;i++){
			iObjects[i][2] += iObjects[i][3];
			if(abs(iObjects[i][2]>>3)>5){
				iObjects[i][3] = -1*iObjects[i][3];
			}
			if(iSelectedTower == 2){
				if(iObjects[i][4] == 1){
					iObjects[i][0]++;
					if(iObjects[i][0]>Defines.WIDTH){
						iObjects[i][0] = -(Defines.WIDTH>>1);
					}
				}
			}
		}
	}
	
	
	private int abs(int iValue){
		return (iValue < 0)?-iValue:iValue;
	}
	
	
	/**
	 * A negative index is ignored. Index 3 (game over) is marked to stay on screen. The text
	 * starts at `HEIGHT/2 - h` and slides down 4 px per tick.
	 */
	private void callMessage(int iMessageIdx){
		if(iMessageIdx >= 0){			
			bShowMessage = true;
			bStayOnScreen = iMessageIdx == 3;
			iTextAlpha = 0;
			iAlphaStep = 5;
			iMsgIdx = iMessageIdx;
			if(iMsgIdx >= 0 && iMsgIdx <= 3){
				iMsgW = Resources.imgText[iMsgIdx].getWidth();
				iMsgH = Resources.imgText[iMsgIdx].getHeight();
			}else{
				iMsgW = 1;
				iMsgH = 1;
			}
			
			iTextY = -iMsgH;
			iTextX = (Defines.WIDTH - iMsgW)>>1;
			iMsgSlowY1 = (Defines.HEIGHT>>1) - iMsgH;
			iMsgSlowY2 = (Defines.HEIGHT>>1) + iMsgH;
			iTextY = iMsgSlowY1;
			iMaxSpeed  = 4;
			// The fade step is scaled so full opacity comes roughly halfway down the 2h path.
			// Example: h=30 gives (255/30)*4=32, so alpha reaches 255 after 8 ticks and then
			// fades.
			iAlphaStep = (255/iMsgH)*iMaxSpeed;
			iTextAlpha  = 0;
		}
	}	
	
	
	private void paintMessage(Graphics g){
		if(bShowMessage){
			if(iMsgIdx >= 0 && iMsgIdx <= 3){
				g.setAlpha(iTextAlpha);			
				g.drawImage(Resources.imgText[iMsgIdx], iTextX, iTextY, 36);
				g.setAlpha(255);					
			}
		}			
	}
	
	
	/**
	 * Moves and fades the message, turning the fade around at 255, and hides it once it passes
	 * `HEIGHT/2 + h`. The stay-on-screen message stops at mid-screen while the mode is game over.
	 */
	private void updateMessage(int iDelta){
		if(bShowMessage){ // this can be invoked also if msgIdx is<0
			if(iMsgIdx >= 0){ 
				if(!bStayOnScreen || mode != MODE_GAME_OVER || iTextY < Defines.HEIGHT>>1){
					iTextY += iMaxSpeed;
					iTextAlpha += iAlphaStep;
					if(iTextAlpha >= 255){
						iAlphaStep *= -1;
						iTextAlpha = 255;
					}
					if(iTextY > iMsgSlowY2){
						bShowMessage = false;
					}
				}
			}
		}
	}	
	
	
	private void paintGamePasue(Graphics g){
		paintGame(g);
		Resources.paintMenu(g);
		
	}
	
	/**
	 * Keyboard management for touch
	 */
	public void pointerDragged(int x, int y) 
	{	
	}
	
	
	/**
	 * Keyboard management for touch
	 */
	public void pointerReleased(int x, int y) 
	{
	}

	
	/**
	 * Keyboard management for touch
	 */
	public void pointerPressed(int x, int y) 
	{
		// Taps on the soft buttons set the `Keys` flags and reuse `keyPressed`. The left button is
		// ignored in the shop and the right button on game over, so those modes handle the tap in
		// the switch below. Any other tap while playing drops the block.
		if(mode!=MODE_BUY_BONUS && Resources.isInLeftButton(x, y)) {
			Keys.key_fn1 = true;
			Keys.key_fn2 = false;
			keyPressed(Keys.iLeftKey);
			SoundManager.playSfx("click.wav");		
		}
		else if(mode!=MODE_GAME_OVER && Resources.isInRightButton(x, y)) {
			Keys.key_fn1 = false;			
			Keys.key_fn2 = true;			
			keyPressed(Keys.iRightKey);
			SoundManager.playSfx("click.wav");		
		}
		else {
			switch(mode) {
			case MODE_PLAYING:
				checkAndUpdateTower();
				break;
			case MODE_GAME_OVER:
				if(Resources.isRetryButton(x, y)) {
					initGame();
					callBonusScreen();
					SoundManager.playSfx("click.wav");                    
				}
				break;
			case MODE_GAME_PAUSE:
				if(Resources.pointerInMenu(x, y))
				{
					SoundManager.playSfx("click.wav");
					Resources.getSelectedItem(x, y);
					executeSelected();
				}
				break;
			case MODE_QUESTION:
				if(Resources.pointerInMenu(x, y))
				{
					SoundManager.playSfx("click.wav");
					Resources.getSelectedItem(x, y);
					executeQuestion();	   
				}
				break;    	
			case MODE_BUY_BONUS:
				if(Resources.pointerIsInWindow(x, y)) {
					SoundManager.playSfx("click.wav");                    
					iBonusSelector = Resources.getSelectedItem(x, y, 3);
				    buyBonus();    					
				}
				if(Resources.isPlayButton(x, y))
				{
					SoundManager.playSfx("click.wav");                    
					startGame();
				}
				break;
			case MODE_TRY_SIZE:
				if(Resources.pointerIsInWindow(x, y)) {
					executeBonusSize();
				} 
				break;
			}
		}
	}

	/**
	 * Leaves the shop. Resets the session again and, if the height bonus was bought, opens the
	 * size selector before play.
	 */
	public void startGame() {
		initGame();
		if (Globals.buiedBonus[0]==1) {			
		   Resources.iWinH = 12;
		   Resources.createWindow(12,Resources.HEADER_ABOUT);
		   mode = MODE_TRY_SIZE;
		}else{
			mode = MODE_PLAYING;
		}	
	}

	/**
	 * Resets one session: block size, the start block centred at `tower_base_y`, scroll and
	 * checkpoint counters, lives bar position, and the `vecTower` contents. It inserts the base
	 * block without counting height, then reseeds clouds, decor, stars, objects, the speed table,
	 * coins and pieces.
	 */
	public void initGame(){
	    iTowerHeight = 0;
	    iCheckpoint = 0;
	    BLOCK_W = Resources.DEFAULT_BLOCK_WIDTH; 
     	BLOCK_H = Resources.imgBlocks[0].getHeight(); 		     	
		iBlockInc = (Defines.WIDTH*30)/240;
		// zacinajuci blok bude vzdy na stredu plochy
		iMovingPosX = ((Defines.WIDTH - BLOCK_W) >> 1);
		iMovingPosY = Resources.tower_base_y;
		// ze spodku plochy
		iBckgrnd_Y = 0; 
		twrBlck = new TowerBlock(); 
		// pocet blokov v datovej strukture
		iScrollCounter = 0;
		iLastCheckpoint = 0;
		iMsgIdx = 0;
		bShowMessage = false;
		// Example: `BLOCK_H`=20 gives a step of 7, so a scroll covers 7, 14 and then 21 ≥ 20 in
		// three ticks.
		DEFAULT_SCROLL_STEP   = (BLOCK_H/3) + 1; // scroll step
		if(Globals.iLifeCounter > 0){
			iActualPositionY = Resources.iLifeBgPosY;					
		}else{
			iActualPositionY = Defines.HEIGHT;	
		}
	    txt3X = ((Resources.iButtnW>>2))+((Resources.imgIco1.getWidth()*2)/3);
	    txt3Y = (Resources.iBtnY+((Resources.imgIco1.getHeight() - Resources.iFontSizes[Resources.NUMBER_SMALL][1])>>1)+1);
	    txt4X = ((Resources.iButtnW>>2))+((Resources.imgIco1.getWidth()*2)/3);
	    // remove vectors
		vecTower.setSize(0);
		// reset background scroll
		iBackgroundScroll = 0;
		iCheckpointCounter = 0; 
		iRelativePosX = (((Defines.WIDTH - BLOCK_W)) >> 1);
		iMovingPosX = (iRelativePosX) >> 4; 
		initFrame();
		insertBlockToVector(false);
		updateGameTexts();
		Resources.initClouds();
		Resources.initDecor();
		Resources.initStars();
		createObjects();
		initSpeedArr();
		
		initCoins();
		initPieces();
	}
	
	
	/**
	 * Marks every saved speed as empty, so `returnSpeed` falls back to the current speed until a
	 * checkpoint has been reached.
	 */
	public void initSpeedArr(){
		for(int i = 0;i<100;i++){
			iSpeedPerCheckpoint[i] = -1;
		}
		iLastKnownSpeed = 0;		
	}
	
	
	/**
	 * Called at each checkpoint. It stores the current speed in the next slot and records the
	 * checkpoint it belongs to.
	 */
	public void saveSpeed(){
		iSpeedPerCheckpoint[iLastKnownSpeed] = iBlockInc;
		iLastKnownSpeed++;
		iLastCheckpoint = iCheckpoint;
	}
	
	
	/**
	 * Gives the speed saved at the most recent checkpoint, or the current speed when nothing has
	 * been saved.
	 */
	public int returnSpeed(){
	    return (iLastKnownSpeed == 0)?iBlockInc:(iSpeedPerCheckpoint[iLastKnownSpeed-1]
	    		==-1?iBlockInc:iSpeedPerCheckpoint[iLastKnownSpeed-1]);  
	}
	
	
	/**
	 * Drops the speed index by one each time removing blocks moves below a checkpoint, with zero
	 * as the floor. Example: with speeds saved at 10 and 20, falling from 20 to 19 moves the
	 * checkpoint to 10, so `returnSpeed` gives the speed saved at 10.
	 */
	public void decreaseSpeedIndex(){
		if(iLastCheckpoint != iCheckpoint){
			iLastCheckpoint = iCheckpoint;
			iLastKnownSpeed--;
			if(iLastKnownSpeed < 1){
				iLastKnownSpeed = 0;
			}
		}
	}
	
	
	/**
	 * metoda ktora updatuje posun aktualneho stavaneho bloku 
	 */
	public void updateBlock() 
	{ 
		// velkost priratavania
		iMovingPosX += iBlockInc;
		// The pixel X is the fixed-point position divided by 16. Example: on a 240-pixel screen
		// `iBlockInc` starts at 30, about 1.9 px per tick. The direction flips once the block
		// passes either side limit.
		iRelativePosX   =(iMovingPosX)>>4;
		if(iRelativePosX < Resources.LEFT_SIDE) {
			iBlockInc *= -1;
		} // if
		if(iRelativePosX > Resources.RIGHT_SIDE - BLOCK_W) {
			iBlockInc *= -1;
		} // if 
		
		
	} // fce. Update

	
	/**
	 * metoda, ktora kresli aktuálny pohybujúci sa ešte nezapísaný blok veze
	 * 
	 * @param g Graphics
	 */
	private void paintMovingBlock(Graphics g) 
	{
			if(mode != MODE_GAME_OVER && mode!=MODE_INSURGENCY) {
				if(BLOCK_W >0) {
					g.drawRegion(Resources.imgBlocks[0], 0, 0,
							BLOCK_W, BLOCK_H, 0, iRelativePosX, iMovingPosY, 0, 0);
	     		}
			}
	}
	
	
	/**
	 * metoda, ktora sa vola ak dany blok presiahol kriticku hranicu tolerancie a je treba scrollnut
	 */
	public void callScrollDown()
	{
		// Adds back the height that `insertBlockToVector` just took off `iMovingPosY`, so the
		// slider keeps its screen row while the tower moves down.
		iScrollStep = DEFAULT_SCROLL_STEP; // nastavim velkost scrollu
	    iActualStepSize = 0;							 // zerujem actualnu velkost scrollu	 
		iMovingPosY += BLOCK_H;
	}
	
	
	/**
	 * metoda, ktora sa vola v pripade vratenia sa k ostatnemu checkpointu
	 */
	public void callScrollUp(){
		// Starts the reverse scroll used when removing blocks empties the scroll counter;
		// `iMovingPosY` is left for the caller to adjust.
		iScrollStep = DEFAULT_SCROLL_STEP * -1;
		iActualStepSize = 0;		
	}
	
	
	/**
	 * metoda, ktora aktualizuje efect scrolovania
	 */
	public void updateScroll() 
	{
		// aplikujem step velkost scrollu i vezu
		if(isScrollActive())
		{
			// `iActualStepSize` builds up the offset used while painting until it reaches one
			// block height in either direction; setting `iScrollStep` to zero ends the scroll.
			if (iScrollStep > 0) { // scroll down
				iDirrection = 1;
				iActualStepSize += iScrollStep; // step ciel kontrola
				if(iActualStepSize >= BLOCK_H) {
					iScrollStep =  0;
				} // if
			} else { 			
				iDirrection = -1;
				iActualStepSize += iScrollStep; 
				if(iActualStepSize <= -BLOCK_H) {
					iScrollStep =  0;
				} // if
			} // if-else 
			iScrollY     = iActualStepSize;
			// When the scroll ends, the offset moves into the building position, every block's
			// stored position and the falling pieces, and the paint offset goes back to zero.
			if(iScrollStep == 0) {
		    	iBckgrnd_Y += iDirrection * BLOCK_H;
		    	iScrollY    = 0; // reset step size a pozice
				removeFirstBlockFromVec();
				for(int i = 0;i<vecTower.size();i++){
					twrBlck = (TowerBlock)vecTower.elementAt(i);
					twrBlck.updateScroll(iDirrection * BLOCK_H);
				}
				updatePieceScroll(iDirrection * BLOCK_H);
				} // if
		} // if 
	} // fce. UPdate scroll
	
	
	/**
	 * metoda, ktora spracováva pridanie bloku na vezu
	 */
	public void checkAndUpdateTower() 
	{
		// Drops are ignored during a scroll. Some overlap with the last block keeps play going
		// after cutting; none at all uses a life if one exists, otherwise the game ends.
		if(iScrollStep == 0) 
		{	
			if(iRelativePosX < iLastBlockPosX + LAST_BLOCK_W && iRelativePosX + LAST_BLOCK_W > iLastBlockPosX) {			
				cutBlock();
				if(!bGameOver) {         
				   insertBlockToVector(true); 
				} // if
				if (iDiff==0){
					SoundManager.playSfx("Tower_polozenie_good.wav");
				} else {
					playCrackSound();
				}
			}else{
				// `bInsurgency` uses up a life. The missed block is still added, and the frame
				// animation then attaches it.
				if(bInsurgency()){
					insertBlockToVector(true);
					callInsurgencyMode();					
				}else{
					createGameOverBlock(iRelativePosX, iMovingPosY, BLOCK_W, BLOCK_H, 0);
					callGameOver(); 	
				}				
			} 
		}
	}
	
	
	/**
	 * The price shown for return-to-checkpoint grows by 100 for every earlier return. Updates the
	 * best height, saves globals, shows the staying game-over message and clears all bonuses and
	 * lives.
	 */
	public void callGameOver()
	{
		strTxt4 = ""+(Globals.costs[4]+(iCheckpointCounter *100));
		Globals.iMaxScore = Globals.iMaxScore<iTowerHeight?iTowerHeight:Globals.iMaxScore;
		Resources.createGameOver(""+Globals.iMaxScore);
		state.saveGlobals();
		callMessage(3);
		lostBonuses();
		mode = MODE_GAME_OVER;
	}
	
	
	/**
	 * Bonuses and lives last for one run only; they are cleared here on game over.
	 */
	public void lostBonuses()
	{
		for(int i = 0;i<3;i++){
			Globals.buiedBonus[i] = 0;
		}			
		Globals.iLifeCounter = 0;
	}	
	
	
	public void cutBlock()
	{		
		// The snap tolerance is 2% of the current width, truncated. Example: width 100 gives 2, so
		// an offset of 1 counts as a perfect drop.
		iPerc      = (int)(BLOCK_W * 0.02); 
		iDiff      = iRelativePosX  - iLastBlockPosX; 
		iPositiveDiff  = Math.abs(iDiff);
		bGameOver = false;
		// A near-perfect drop is treated as exact: the offset is cleared and the block is aligned
		// to the last one.
		if(iPositiveDiff < iPerc) {
			iDiff = 0;
			iPositiveDiff = 0;
			iRelativePosX = iLastBlockPosX;
		} // if
		// Without lives, a cut that would leave the block at or under the small-size limit ends
		// the game. With lives left, the cut always goes ahead.
		if(!bInsurgencyTest() && BLOCK_W - iPositiveDiff <= Resources.DEFAULT_BLOCK_SMALL_SIZE){
			createGameOverBlock(iRelativePosX, iMovingPosY, BLOCK_W, BLOCK_H, 0);
			callGameOver();
			bGameOver = true;
		}else{
			BLOCK_W -= iPositiveDiff; 					    
			if(iDiff <= 0) {
				iRelativePosX = iLastBlockPosX;
			} // if odlamok
			// The cut-off piece sits left of the new block when it overhung on the left, and right
			// of it otherwise. Every imperfect drop speeds up the slider.
			addPiece(iDiff < 0?iRelativePosX - iPositiveDiff:iRelativePosX + BLOCK_W, iMovingPosY, iPositiveDiff);
			incrementSpeed(iDiff);
			// Coins scale with the multiplier: a perfect drop pays 10×, an offset under 4 pays 5×,
			// and anything else pays 1×. Example: height 25 with the double bonus gives multiplier
			// 6, so a perfect drop pays 60.
			if(iDiff==0)
			{
				callMessage(2);
				Globals.iGlobalMoney += getMultiplier()*10;
				addCoins(getMultiplier()*10);
			}
			else if(iPositiveDiff < 4)
			{
				callMessage(1);
				Globals.iGlobalMoney += getMultiplier()*5;
				addCoins(getMultiplier()*5);
			}
			else if(iPositiveDiff < 8)
			{
				callMessage(0);
				Globals.iGlobalMoney += getMultiplier()*1;
				addCoins(getMultiplier()*1);
			}
			else 
			{
				Globals.iGlobalMoney += getMultiplier()*1;
				addCoins(getMultiplier()*1);
			}
		}
	}
	
	
	public void playCrackSound()
	{
		// Picks one of three crack sounds at random for an imperfect drop.
		soundTmp = Common.getRandomUInt(3);
		if (soundTmp ==0){
			SoundManager.playSfx("tower_odlomenie.wav");				
		} else if (soundTmp ==1){
			SoundManager.playSfx("tower_odlomenie_soft.wav");			
		} else if (soundTmp ==2){
			SoundManager.playSfx("tower_odlomenie_hard.wav");
		}					
	}

	
	/**
	 * Uses up one life if any remain, clearing the bought-life flag when the last one goes, and
	 * reports whether a life was used.
	 */
	public boolean bInsurgency()
	{
		boolean bResult = false;
		if(Globals.iLifeCounter > 0){
			Globals.iLifeCounter--;	
			if(Globals.iLifeCounter<=0){
				Globals.buiedBonus[2] = 0;
			}
			bResult = true;
		}
		return bResult;
	}
	
	
	/**
	 * Checks for lives without using one; used by `cutBlock`.
	 */
	public boolean bInsurgencyTest()
	{
		return (Globals.iLifeCounter > 0); 
	}

	
	/**
	 * metoda, ktora vklada blok do datovej struktury
	 * 
	 * @param bInGame
	 */
	public void insertBlockToVector(boolean bInGame) 
	{
		// Stores the block at the current width and position. Block types cycle 1, 2, 3 with
		// height, while image 0 is kept for the slider and the pieces.
		tb = new TowerBlock();
		tb.setW(BLOCK_W);
		tb.setH(BLOCK_H);
		tb.setPosX(iRelativePosX);
		tb.setPosY(iMovingPosY);
		tb.setType(((iTowerHeight % 3) + 1));
		vecTower.addElement(tb);
		iMovingPosY -= BLOCK_H; 
		iMidPosX = iLastBlockPosX + (LAST_BLOCK_W/2);
		LAST_BLOCK_W = BLOCK_W;
		iLastBlockPosX = iRelativePosX;
		// The next block starts just inside a randomly chosen side, at the same width as the block
		// just placed.
		iRelativePosX = (Common.getRandomUInt(100) < 50)?Resources.LEFT_SIDE + 1 
				: Resources.RIGHT_SIDE - BLOCK_W -1;
		iMovingPosX = iRelativePosX << 4;
		if(iRelativePosX == 1) {
			if(iBlockInc > 0) { // zapora
				iBlockInc *= -1;
			} // if
		} else {
			if(iBlockInc < 0) {
				iBlockInc *= -1;
			} // if
		} //if-else
		if(bInGame) 
	    {
			iTowerHeight++;
			// Only real drops count toward height and checkpoints; the base block from `initGame`
			// does not.
			if(iTowerHeight%CHECKPOINT_TRESHOLD==0) 
			{
				iCheckpoint = iTowerHeight;
				saveSpeed();
			}
			else
			{
				iCheckpoint = iCheckpoint;
			}
	    } // if preliezti cez
		// The counter is capped at 3. After the first three inserts, each new block starts a
		// one-block scroll down.
		iScrollCounter++;
		if(iScrollCounter >= 4) {
			iScrollCounter--;
			callScrollDown();
		} //if		
	} // fce. Insert block into vector

	
	
	public void removeLastBlock() 
	{
		// Removing a block costs `costs[3]` only in normal play; in other modes, such as the
		// return animation, it is free. At least one block always remains, and removal is blocked
		// during a scroll.
		if(!isScrollActive() && ((Globals.iGlobalMoney >= Globals.costs[3] || mode != MODE_PLAYING)) && vecTower.size() > 1) {
            SoundManager.playSfx("Tower_krok_spat.wav");
            if(mode == MODE_PLAYING){
            	Globals.iGlobalMoney -= Globals.costs[3];
            }
			vecTower.removeElementAt(vecTower.size() - 1);
			iTowerHeight--;
			iScrollCounter --;
			// The checkpoint is rounded down to a multiple of ten. Example: height 27 gives 20.
			iCheckpoint = (iTowerHeight/CHECKPOINT_TRESHOLD) * CHECKPOINT_TRESHOLD;
			decreaseSpeedIndex();
			twrBlck = (TowerBlock)vecTower.elementAt(vecTower.size() - 1);
			BLOCK_W = twrBlck.getW();
			LAST_BLOCK_W = twrBlck.getW();
			iLastBlockPosX = twrBlck.getPosX();
			iRelativePosX = iLastBlockPosX;
			iMovingPosX  = iRelativePosX << 4;
			iMovingPosY += BLOCK_H;					
			// When the counter would empty, the slider's Y is put back and the view scrolls up one
			// block instead.
			if(iScrollCounter <= 0)
			{
				iScrollCounter++;
				iMovingPosY -= BLOCK_H;
				callScrollUp();
			}
		}
	}
	
	
	public void removeFirstBlockFromVec()
	{
	}
	
	
	public void paintRemoveLastBlock(Graphics g)
	{   
		 if(iTowerHeight!=0 && (mode == MODE_PLAYING || mode == MODE_BONUS)) 
		 {
			 g.drawImage(Resources.imgIco1, 
					 Resources.iButtnW>>2, 
					 Resources.iBtnY, 0);
             Resources.drawNumbers(g,strTxt3,txt3X,txt3Y,Resources.NUMBER_SMALL);  	
		 }		
	}
	
	
	public void paintReturnToCheckpointButton(Graphics g) 
	{
		// The button is shown only when the current return price can be paid, using the same test
		// as `callReturnToCheckpoint`.
		if(iCheckpoint >= 5 && Globals.iGlobalMoney >= (iCheckpointCounter*100)+Globals.costs[4])
	     {
		 g.drawImage(Resources.imgIco2, Resources.iButtnW>>2, Resources.iBtnY, 0);
		 Resources.drawNumbers(g,strTxt4,txt3X,txt3Y,Resources.NUMBER_SMALL);	
		 }
	}
	 
	
	public void paintInsurgencyLife(Graphics g)
	{		
		g.drawImage(Resources.imgLifeBg,Resources.iLifeBgPosX,iActualPositionY,0);
		// The filled part of the lives bar is `iLifeW` pixels for each remaining life.
		g.drawRegion(Resources.imgLife,
				0,0, 
				Globals.iLifeCounter*Resources.iLifeW,
				Resources.iLifeH,
				0,
				Resources.iLifeBgPosX,
				iActualPositionY,
				0,
				0);		
	}
	
	
	public static void updateLife()
	{
		// Eases the lives bar into view when lives exist and slides it off the bottom when there
		// are none, 2 px per tick.
		if (Globals.iLifeCounter > 0) {
			if(iActualPositionY<=Resources.iLifeBgPosY){
				iActualPositionY = Resources.iLifeBgPosY;
			}else{
				iActualPositionY -= 2;
			}
		} else {
			if(iActualPositionY<Defines.HEIGHT){
				iActualPositionY += 2;
			}
		}		
	}
	
	
	public int getMultiplier()
	{
		// The base multiplier rises by one every ten blocks and doubles with bonus item 1.
		// Example: height 9 gives 1 and height 10 gives 2.
		int bonus = 1;
		int mul = (iTowerHeight/10)+1;		
		if(Globals.buiedBonus[1]==1)
		{
			bonus=2;
		}
		return mul*bonus;
	}
	
	
	public void incrementSpeed(int iDif){
		if(iDif != 0){
			// Keeps the current direction and adds `WIDTH*2/240` to the speed: 2 units of 1/16 px
			// on a 240-pixel screen.
			if(iBlockInc < 0)
				iBlockInc -= (Defines.WIDTH*2)/240;
			else 
				iBlockInc += (Defines.WIDTH*2)/240;
		}
	}
	
	
	public void callReturnToCheckpoint(){
		// Each use charges `iCheckpointCounter*100 + costs[4]` and raises the counter, so every
		// later return costs 100 more.
		if(iCheckpoint >= 5 && Globals.iGlobalMoney >= (iCheckpointCounter*100)+Globals.costs[4]){			
			Globals.iGlobalMoney -= (iCheckpointCounter*100)+Globals.costs[4];
			iCheckpointCounter++;
			iTimer = 0;
			mode = MODE_RETURN;
		}
	}
	
	
	public void updateReturnToCheckpoint(int delta){ 
		// Accumulates tick time and removes one block per 200 units until the height is back at
		// the checkpoint. Then it restores the speed saved for that checkpoint and resumes play.
		iTimer += delta;			
		if(iTimer >= 200){
			iTimer -= 200;
			if(iCheckpoint >= iTowerHeight){
				iBlockInc = returnSpeed();
				mode = MODE_PLAYING;
			}else{
				removeLastBlock();
			}			
		}
	}
	
	/**
	 * Opens the pause menu while playing.
	 */
	public void invokeGameMenu() {
		if(mode==MODE_PLAYING) {
			callPause(false);			
		}
	}

	
	public static void paintCoins(Graphics g)
	{
		g.setColor(0xffffff);
		for(int i = 0;i<COINS_ARR;i++){
			if(iCoinsTxt[i][0] > 0){
				Resources.drawNumbers(g,Integer.toString(iCoinsTxt[i][0]),
						iCoinsTxt[i][2],
						iCoinsTxt[i][1],
					   Resources.NUMBER_MONEY);
			}
		}
	}
	
	
	public static void updateCoins()
	{
		// Coin texts rise one pixel per tick and free their slot once above the top of the
		// counter.
		int endY = (Resources.iCounterH>>2)+2;
		for(int i = 0;i<COINS_ARR;i++){
			if(iCoinsTxt[i][0] > 0){
				if(--iCoinsTxt[i][1] < endY){
					iCoinsTxt[i][0] = -99;
				}
			}
		}
	}
	
	
	public static void addCoins(int iValue){
		for(int i = 0;i<COINS_ARR;i++){
			// Takes the first free slot. The text starts five digit heights below the counter and
			// right-aligned near the money table, offset by one digit width for values under 10
			// and two otherwise.
			if(iCoinsTxt[i][0] < 0){
				iCoinsTxt[i][0] = iValue;
				iCoinsTxt[i][1] = (Resources.iCounterH>>2) + (Resources.iFontSizes[Resources.NUMBER_MONEY][1]*5);
				iCoinsTxt[i][2] = Defines.WIDTH-(Resources.iCounterH>>2) - (Resources.iMoneyTableW/5)
				  - ((iValue < 10?Resources.iFontSizes[Resources.NUMBER_MONEY][0]:Resources.iFontSizes[Resources.NUMBER_MONEY][0]*2)>>1);
				break;
			}
		}
	}
	
	/**
	 * Marks every coin slot free by storing -99.
	 */
	public static void initCoins(){
		for(int i = 0;i<COINS_ARR;i++){
			iCoinsTxt[i][0] = -99;
		}
	}

	
	public void callInsurgencyMode(){
		// Needs at least two blocks: the missed block, just added, and the one under it. The
		// target is the X offset between them, and its sign picks the side the frame slides in
		// from at `WIDTH/15` per tick.
		tb = (TowerBlock)vecTower.elementAt(vecTower.size() -1);
		iInsurgencyTargetX = ((TowerBlock)vecTower.elementAt(vecTower.size() -2)).getPosX() - tb.getPosX();
		iFrameInc = iInsurgencyTargetX > 0?(Defines.WIDTH/15):-1*(Defines.WIDTH/15); 
		iFramePosX =  iInsurgencyTargetX > 0?-Resources.FRAME_START_POS:Defines.WIDTH;
		iFramePosY = iMovingPosY + BLOCK_H*2;
		iStopFrame = (iInsurgencyTargetX > 0?-(Resources.iWholeFrameW - iMidPosX):iMidPosX);		
		mode = MODE_INSURGENCY;		
	}
	
	
	public void updateInsurgency(){
		tb.setPosX(tb.getPosX() + side);
		if(side>0){
			if(tb.getPosX() >=  iInsurgencyTargetX){
				side = 0;
				iLastBlockPosX = iInsurgencyTargetX;
				tb.setPosX(iLastBlockPosX);
				mode = MODE_PLAYING;				  
			}
		}else{
			if(tb.getPosX() <=  iInsurgencyTargetX){
				side = 0;
				iLastBlockPosX = iInsurgencyTargetX;
				tb.setPosX(iLastBlockPosX);
				mode = MODE_PLAYING;				  
			}	
		}		
	}	
	
	
	public void paintFrames(Graphics g,int scrollY){
		// `initFrame` parks the frame at `WIDTH + 99`, so this test hides it until an insurgency
		// starts.
		if(iFramePosX <= Defines.WIDTH){
			Resources.paintFrame(g,iFramePosX,iFramePosY + scrollY);
		}
	}
	
	
	public void updateFrames(){
		// The frame moves only when no scroll is running. On reaching `iStopFrame` it is clamped,
		// attached to the block, parked off screen again, and play resumes.
		if(!isScrollActive()){
			iFramePosX += iFrameInc;	
			if(iFrameInc > 0){	
				if (iFramePosX>=iStopFrame){
					iFramePosX = iStopFrame;
					tb.setFrame(iFramePosX);
					initFrame();	
					mode = MODE_PLAYING;
				}
			}else{
				if (iFramePosX<=iStopFrame){
					iFramePosX = iStopFrame;
					tb.setFrame(iFramePosX);
					initFrame();
					mode = MODE_PLAYING;
				}
			}
		}
	}	
	
	
	public void initFrame(){
		// Parks the frame beyond the right edge, so `paintFrames` skips it.
		iFramePosX = Defines.WIDTH + 99;
		iFramePosY = 0;		
	}
	
	
	/**
	 * True from `callScrollDown` or `callScrollUp` until `updateScroll` finishes one block height.
	 */
	public boolean isScrollActive(){
		return (iScrollStep != 0); 
	}

	
	/**
	 * Restarts the game music only when music is enabled in settings.
	 */
	public void resume() {
		if(Settings.bMusic){
			XX.soundManager.Play(XX.MUSIC_GAME_ID,-1);
		}		
	}

	
	private void initPieces(){
		// Marks every piece slot free with -99.
		for(int i = 0;i<PIECES_COUNT;i++){
			iPiece[i][0] = -99;
		}
	}
	
	
	private void updatePieces(int iTime){
		for(int i = 0;i<PIECES_COUNT;i++){
			if(iPiece[i][0] != -99){
				// Each tick a piece falls 5 px and loses 10 alpha; from 255 it is freed after 26
				// ticks.
				iPiece[i][3] -= 10;
				iPiece[i][1] += 5;
				if(iPiece[i][3] <= 0){
					iPiece[i][0] = -99;
				}
			}
		}
	}
	
	
	private void addPiece(int x, int y, int w){
		// Slivers of one pixel or less are not shown.
		if(w<=1){
			return;
		}
		for(int i = 0;i<PIECES_COUNT;i++){
			// A slot counts as free when its X is at most zero, which includes the -99 marker.
			if(iPiece[i][0] <= 0){
				iPiece[i][0] = x;
				iPiece[i][1] = y;
				iPiece[i][2] = w;
				iPiece[i][3] = 255;
				break;
			}
		}		
	}
	
	
	private void paintPieces(Graphics g,int iScrlY){
		for(int i = 0;i<PIECES_COUNT;i++){
			// Each piece is drawn at its own alpha from the left edge of block image 0, then full
			// opacity is restored for later drawing.
			if(iPiece[i][0] != -99){
				g.setAlpha(iPiece[i][3]);
				g.drawRegion(Resources.imgBlocks[0],
						0,0,
						iPiece[i][2],
						BLOCK_H,
						0,
						iPiece[i][0],
						iPiece[i][1] + iScrlY,
						0,
						0);
				g.setAlpha(255);
			}
		}
	}
	
	
	private void updatePieceScroll(int iStep){
		for(int i = 0;i<PIECES_COUNT;i++){
			// Moves only pieces with a positive X when a scroll finishes, keeping them lined up
			// with the tower.
			if(iPiece[i][0] > 0){
				iPiece[i][1] += iStep;
			}
		}
	}
	
	
	private void createGameOverBlock(int x, int y, int w, int h, int idx)
	{
		// Records the block that ended the game so it can fall and fade on the game-over screen.
		iBlckX = x;         
		iBlckY = y;
		iBlckW = w;
		iBlckH = h;
		iBlckIdx = idx;
		iAlpha = 255;
	}
	
	
	private void updateGameOverBlock(){
		if(iAlpha != 0){					
			// Falls 5 px and fades 10 alpha per tick, clamped at zero, which stops both the motion
			// and the drawing.
			iBlckY += 5;
			iAlpha -= 10;
			if(iAlpha<0){
				iAlpha = 0;
			}		
		}
	}

	
	private void paintGameOverBlock(Graphics g){        
		// Drawn with its own alpha while any remains; opacity is then restored to 255.
		if(iAlpha != 0){
			g.setAlpha(iAlpha);		
			g.drawRegion(Resources.imgBlocks[iBlckIdx], 0, 0,
					iBlckW, iBlckH, 0, iBlckX, iBlckY, 0, 0);
			g.setAlpha(255);
		}
	} 	
	
}
