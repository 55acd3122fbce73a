/*
 * Keeps the game's graphics as static fields and static methods. Loaders fetch images and sprite
 * strips through Common, measure them, and work out layout positions once; paint methods later
 * read those fields to draw windows, menus, digit strings, the sky, buildings, cars and water.
 * Layout methods (createMenu, createWindow, createGameOver, prepareText, updateCoins) fill the
 * positions that the matching paint and hit-test methods read, so they must run first.
 * loadInitialResources supplies the tile sizes that loadTexts and the window code use, and
 * loadGame supplies the cloud and background images that loadSpace, initClouds, initDecor and
 * initStars measure. Many paint methods share iActualPosX and iActualPosY as scratch cursors.
 */
package sk.minotra.tower;

import android.graphics.Bitmap;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Resources {

	/**
	 * Width of one frame of sprUpBack, set by loadInitialResources; header rows and
	 * getMaxTableWidth measure in this unit.
	 */
	public static int iBW=0;
	/**
	 * Window size counted in background tiles; createMenu and createWindow overwrite it, and
	 * getWindowW and getWindowH multiply it by the tile size.
	 */
	static int iWinW = 12;
	static int iWinH = 9;
	public static int iBH=0;
	public static int iDnBW=0;
	public static int iSW=0;
	public static int iSH=0;
	public static int iDnBH=0;
	public static int iIW=0;
	public static int iIH=0;
	public static int iFlagH=0;
	public static int iFlagW=0;

	/**
	 * loadGame sets these to 0 and the screen width.
	 */
	public static int LEFT_SIDE;
	public static int RIGHT_SIDE;
	static final int MAX_CLOUDS = 6;
	static final int MAX_DECOR = 15;
	static final int MAX_STARS = 25;
	static final int POSITION_TOP = 0;
	static final int POSITION_MID = 1;
	static final int POSITION_DWN = 2;

	/**
	 * Set by loadTower to the same value as iWholeFrameW, the pixel width of the whole tiled frame
	 * strip.
	 */
	static int FRAME_START_POS = 0;
	public static int iFrameCnt=0;
	public static int iFrameW=0;
	public static int iFrameActX;
	public static int iWholeFrameW=0;
	public static Image imgFrame1 = null;
	public static Image imgFrame2 = null;
	public static Image imgSplash = null;

	public static Sprite sprFlag = null;
	public static Vector textVec = null;
	public static int iTextStartLine = 0;
	public static Vector textVec2 = null;

	public static int iBonusW = 0;
	public static int iBonusH = 0;

	/**
	 * Indexed by the NUMBER_* constants below. Each image is a horizontal strip of the ten digits,
	 * and iFontSizes[type] holds {digit width, digit height}.
	 */
	public static Image[] imgfonts = new Image[4];
	public static int[][] iFontSizes = new int[4][2];
	/**
	 * drawNumbers uses a character's position in this string as its slot in a digit strip.
	 */
	static final String NUMBERS = "0123456789";
	static final int NUMBER_COUNT = 0;
	static final int NUMBER_MONEY = 1;
	static final int NUMBER_SMALL = 2;
	static final int NUMBER_GREEN = 3;
	public static Image imgCounter = null;
	public static int iCounterW=0;
	public static int iCounterH=0;
	public static Image imgMoneyTable = null;
	public static int iMoneyTableW=0;
	public static int iMoneyTableH=0;
	public static Sprite sprSelect = null;
	public static Sprite sprMnItm = null;
	public static Sprite sprUpBack = null;
	public static Sprite sprDnBack = null;

	/**
	 * Four block strips, each DEFAULT_BLOCK_WIDTH wide, that loadTower pre-renders by tiling the
	 * level's block images.
	 */
	public static Image[] imgBlocks = new Image[4];

	public static Image imgTmp = null;

	/**
	 * Ten previews, two per level number 1 to 5, loaded by loadMenuResources.
	 */
	public static Image[] levels = new Image[10];

	public static Image imgLeftBg = null;
	public static Image imgRightBg = null;

	public static Sprite sprButtons = null;
	public static Image imgCoinsBg = null;
	public static int iButtnW=0;
	public static int iButtnH=0;
	public static int iBtnY = 0;

	public static Sprite sprWoodWin = null;
	public static int iWoodWinW=0;
	public static int iWoodWinH=0;
	public static Image imgIronL = null;
	public static Image imgIronR = null;
	public static int iIronLRW = 0;
	public static int iIronLRH = 0;
	public static int iCoinsW=0;
	public static int iCoinsH=0;

	public static Sprite sprIcon1 = null;
	public static Sprite sprIcon2 = null;
	public static Sprite sprIcon3 = null;
	public static int iIcon1W=0;
	public static int iIcon1H=0;
	public static int iIcon2W=0;
	public static int iIcon2H=0;
	public static int iIcon3W=0;
	public static int iIcon3H=0;
	public static int iIconsPosX = 0;

	public static Sprite sprButton = null;
	public static int iButtonW = 0;
	public static int iButtonH = 0;
	public static Image imgCoin = null;
	public static Image imgCoins = null;
	public static Image imgLifeBg = null;
	public static Image imgLife = null;
	public static int iLifeBgPosX = 0;
	public static int iLifeBgPosY = 0;
	public static int iLifePosX = 0;
	public static int iLifePosY = 0;
	public static int iLifeW=0;
	public static int iLifeH=0;

	/**
	 * X for each header string, centred on the screen by loadTexts.
	 */
	static int[] iHeaderPosX;
	static int iHeaderPosY;

	public static int DEFAULT_BLOCK_WIDTH = 0;
	public static int DEFAULT_BLOCK_SMALL_SIZE = 0;

	static int iLinesOnSite;

	static int iTextPosY;

	static int iActualPosX;
	static int iActualPosY;

	public static String strCont = null;

	private static int iMenuPosX;
	private static int iMenuPosY;
	static int iMenuGap;

	private static int iPointerRegionY1;
	private static int iPointerRegionY2;

	static int iMenuItmX;
	static int iMenuItmY;

	static int stringPosY;
	private static int iItemWidth;
	static int iMoneyX;
	static int iMoneyY;

	static String strMoney;

	static int iTmpMoney;

	public static Image[] imgBonus = new Image[3];

	private static int iOptionItem;

	public static Sprite sprMenuIcons = null;
	public static int iMenuIconsW=0;
	public static int iMenuIconsH=0;

	public static Sprite sprButtonBg = null;
	public static int iButtonBgW=0;
	public static int iButtonBgH=0;

	public static Sprite sprEnemyTest = null;
	public static int iEnemyTestW=0;
	public static int iEnemyTestH=0;


	public static Sprite sprBonus = null;
	public static int iBonWinW=0;
	public static int iBonWinH=0;

	public static Sprite sprBonusSelector = null;
	public static int iBonSelW=0;

	static int iMenuWidthSetByRes;
	static int iPickPointY;

	static int iHeaderIndex;
	static String strTopScore;


	public static Image imgLeft = null;
	public static Image imgRight = null;

	/**
	 * Number of carVar rows that updateCars moves: 0, 2 or 4, depending on the map loadGame was
	 * given.
	 */
	public static int carCount;
	public static Image[] imgCar = new Image[4];
	public static int[] carPosY = new int[4];
	public static int[] carPosX = new int[4];
	public static int[] carW = new int[4];
	//x,y,iWidth,Direction
	public static int[][] carVar = new int[4][4];

	public static int iChainW=0;
	public static int iChainH=0;
	public static int iChainLongW=0;
	public static int iChainLongH=0;
	public static int iChain3H=0;
	public static Image imgChainLong = null;

	public static Image imgChain = null;
	public static Image img_water1 = null;
	public static Image img_water2 = null;
	public static Image img_tower_base = null;
	public static Image img_tower_base_background = null;
	public static Image img_tower_base_foreground = null;

	public static int iWaterW=0;
	public static int iWaterH=0;
	public static int iWaterPosX=0;
	public static int iWaterPosY=0;

	public static int tower_base_x=0;
	public static int tower_base_y=0;
	public static int tower_base_background_x=0;
	public static int tower_base_background_y=0;
	public static int tower_base_foreground_x=0;
	public static int tower_base_foreground_y=0;

	public static Sprite sprRightOrnt = null;
	public static Sprite sprLeftOrnt = null;
	public static Sprite sprGraphicsSelector = null;
	public static int iSelectorW = 0;
	public static int iSelectorH=0;
	public static int iLevelsW=0;
	public static int iLevelsH=0;

	public static Image imgTrader = null;
	public static Image imgRestartButton = null;
	public static int iRestartButtonW = 0;
	public static int iRestartButtonH = 0;

	public static Image[] imgText = new Image[4];

	public static Image imgBackground = null;

	public static int iPlayButtonW = 0;
	public static int iPlayButtonH = 0;
	public static Image imgPlayButton = null;

	static int iItemSize;
	public static Sprite sprLoading = null;
	public static int iLoadingW = 0;
	public static int iLoadingH = 0;
	static int iRasterCntW=0;
	static int iRasterCntH=0;
	public static Image imgRaster = null;
	public static int iRasterW;
	public static int iRasterH;

	/**
	 * Indexed by the HEADER_* constants and filled by loadTexts.
	 */
	static String[] strHeaders;
	/**
	 * Any negative header makes paintWindow skip the title, because it only draws when header >=
	 * 0.
	 */
	static final int HEADER_EMPTY = -1;
	static final int HEADER_MENU = 1;
	static final int HEADER_OPTIONS = 5;
	static final int HEADER_MUSIC = 0;
	static final int HEADER_INSTR = 3;
	static final int HEADER_TOWER = 2;
	static final int HEADER_ABOUT = 4;
	static final int HEADER_QUIT = 6;
	static final int HEADER_UNLOCK = 7;
	static final int HEADER_RESET = 8;
	static final int HEADER_TO_MENU = 9;
	static final int HEADER_BONUS = 10;
	static final int HEADER_PAUSE = 11;
	static final int HEADER_GAME_OVER = 12;

	public static Image imgShieldBar = null;
	public static Image imgBoostBar = null;

	public static Image imgIco1 = null;
	public static Image imgIco2 = null;
	public static Image imgBonus1 = null;
	public static Image imgBonus2 = null;

	public static int iBgLRW = 0;

	static String[] strOptions;
	static String[] strMainMenu;
	static String[] strQuestionAnswer;
	static String[] strInagameMenu;
	static String[] strBonuses;
	static String[] strOnOff;
	static String[] strGameOver;

	/**
	 * Needs iBH, so loadInitialResources must run first. Every menu string is looked up by key,
	 * and the header positions are computed once here.
	 */
	public static void loadTexts() {
		strMainMenu = new String[5];
		strQuestionAnswer = new String[2];
		strHeaders = new String[13];
		strOptions = new String[2];
		strInagameMenu = new String[4];
		strBonuses = new String[3];
		strOnOff = new String[2];
		strGameOver = new String[2];
		iHeaderPosX = new int[13];
		strHeaders[HEADER_MUSIC] = XX.texts.getHashedString("ENABLE_MUSIC");
		strHeaders[HEADER_MENU] = XX.texts.getHashedString("MAIN_MENU");
		strHeaders[HEADER_TOWER] = XX.texts.getHashedString("CHOOSE_TOWER");
		strHeaders[HEADER_INSTR] = XX.texts.getHashedString("INSTRUCTIONS");
		strHeaders[HEADER_ABOUT] = XX.texts.getHashedString("ABOUT");
		strHeaders[HEADER_OPTIONS] = XX.texts.getHashedString("OPTIONS");
		strHeaders[HEADER_QUIT] = XX.texts.getHashedString("REALLY_QUIT");
		strHeaders[HEADER_UNLOCK] = XX.texts.getHashedString("UNLOCK");
		strHeaders[HEADER_RESET] = XX.texts.getHashedString("RESTART_GAME");
		strHeaders[HEADER_TO_MENU] = XX.texts.getHashedString("TO_MENU");
		strHeaders[HEADER_BONUS] = XX.texts.getHashedString("BOOSTER");
		strHeaders[HEADER_PAUSE] = XX.texts.getHashedString("PAUSE_MENU");
		strHeaders[HEADER_GAME_OVER] = XX.texts.getHashedString("GAME_OVER");


		strQuestionAnswer[0] = XX.texts.getHashedString("YES");
		strQuestionAnswer[1] = XX.texts.getHashedString("NO");
		strMainMenu[0] = XX.texts.getHashedString("PLAY");
		strMainMenu[1] = XX.texts.getHashedString("INSTRUCTIONS");
		strMainMenu[2] = XX.texts.getHashedString("ABOUT");
		strMainMenu[3] = XX.texts.getHashedString("OPTIONS");
		strMainMenu[4] = XX.texts.getHashedString("QUIT");
		strOptions[0] = XX.texts.getHashedString("MUSIC");
		strOptions[1] = XX.texts.getHashedString("RESTART");
		strInagameMenu[0] = XX.texts.getHashedString("RESUME");
		strInagameMenu[1] = XX.texts.getHashedString("RESTART");
		strInagameMenu[2] = XX.texts.getHashedString("MAIN_MENU");
		strInagameMenu[3] = XX.texts.getHashedString("MUSIC");
		strBonuses[0] = XX.texts.getHashedString("HEADSTART");
		strBonuses[1] = XX.texts.getHashedString("DOUBLER");
		strBonuses[2] = XX.texts.getHashedString("LIVES");
		strOnOff[0] = XX.texts.getHashedString("ON");
		strOnOff[1] = XX.texts.getHashedString("OFF");
		// Upper-cased once here, so createGameOver measures the same text that paintGameOverTable
		// draws.
		strTopScore = XX.texts.getHashedString("BEST_SCORE").toUpperCase();

		// Puts the title three quarters of the way down the free space in the header row; for
		// example, iBH 40 and font height 20 give (20>>2)*3 = 15.
		iHeaderPosY = ((iBH-Fonts.getFontHeight(1))>>2)*3;

		for(int i=0;i<strHeaders.length;i++) {
			// Shift binds looser than subtraction, so this is (WIDTH - textWidth) >> 1; for
			// example, 480 and 100 give 190.
			iHeaderPosX[i] = Defines.WIDTH - Fonts.getStringWidth(strHeaders[i], 1)>>1;
		}

	}


	/**
	 * The sprite strips are cut into frame grids, and getWidth and getHeight then give one frame's
	 * size, which every window and menu layout is built from.
	 */
	public static void loadInitialResources() {

		sprUpBack = Common.createSprite("/back-top-3x1.png", 3, 1);
		iBW = sprUpBack.getWidth();
		iBH = sprUpBack.getHeight();

		sprDnBack = Common.createSprite("/back-2x3.png", 3, 2);
		iDnBW = sprDnBack.getWidth();
		iDnBH = sprDnBack.getHeight();

		sprMnItm = Common.createSprite("/poolozka-3x1.png", 3, 1);
		iIH = sprMnItm.getHeight();
		iIW = sprMnItm.getWidth();

		sprSelect = Common.createSprite("/selector-2x1.png", 2, 1);
		iSH = sprSelect.getHeight();
		iSW = sprSelect.getWidth();

		// Runs last, after the window sprites are ready.
		Fonts.prepareFonts();
	}

	/**
	 * Fixed block widths exist only for screens 480, 360 and 240 wide; any other width gets 10.
	 */
	public static void setDefaultBlockSize() {
		if (Defines.WIDTH==480) {
			DEFAULT_BLOCK_WIDTH = 264;
		} else if (Defines.WIDTH==360) {
			DEFAULT_BLOCK_WIDTH = 197;
		}else if (Defines.WIDTH==240) {
			DEFAULT_BLOCK_WIDTH = 132;
		} else {
			DEFAULT_BLOCK_WIDTH = 10;
		}
		// The cast truncates: 264*0.03 = 7.92 gives 7, 197 gives 5, 132 gives 3, and the fallback
		// 10 gives 0.
		DEFAULT_BLOCK_SMALL_SIZE = (int)(DEFAULT_BLOCK_WIDTH*0.03);
	}

	/**
	 * lvl arrives 0-based; the increment makes it match the 1-based numbers in the file names.
	 */
	public static void loadTower(int lvl) {
		setDefaultBlockSize();
		lvl++;
		for (int i=0;i<4;i++) {
			imgTmp = Common.createImage("/l"+lvl+"-dlazdica"+i+".png");
			// Each block gets its own mutable image so that the tile can be repeated across it.
			imgBlocks[i] = Image.createImage(DEFAULT_BLOCK_WIDTH, imgTmp.getHeight());
			Graphics gr = imgBlocks[i].getGraphics();
			// tile the block image across the whole block width
			int cnt = DEFAULT_BLOCK_WIDTH/imgTmp.getWidth()+1;
			// Copies needed to cover the block: with a 264 block and a 50 px tile, 264/50+1 = 6
			// copies, 300 px, and the image's edge cuts off the surplus.
			for (int j=0;j<cnt;j++) {
				gr.drawImage(imgTmp, imgTmp.getWidth()*j,0,0);
			}
		}

		sprFlag = Common.createSprite("/vlajky-spr.png",2,1);
		iFlagW = sprFlag.getWidth();
		iFlagH = sprFlag.getHeight();

		imgFrame1 = Common.createImage("/lesenie1.png");
		imgFrame2 = Common.createImage("/lesenie2.png");

		iFrameW = imgFrame2.getWidth();
		// One more frame than fits, so the strip always covers the screen; 480/100+1 = 5 frames,
		// 500 px.
		iFrameCnt = Defines.WIDTH/iFrameW+1;
		iWholeFrameW = iFrameCnt*iFrameW;

		FRAME_START_POS = iFrameCnt*iFrameW;

		// Drops the only reference to the last temporary tile before asking for a collection.
		imgTmp = null;
		System.gc();
	}

	public static void loadBonusScreen() {
		for (int i=0;i<3;i++) {
			imgBonus[i] = Common.createImage("/bonus"+(i+1)+".png");
		}
		iBonusW = imgBonus[0].getWidth();
		iBonusH = imgBonus[0].getHeight();

		sprBonus = Common.createSprite("/poolozkaBig-3x1.png", 3, 1);
		iBonWinW = sprBonus.getWidth();
		iBonWinH = sprBonus.getHeight();

		sprBonusSelector = Common.createSprite("/selectorBig-2x1.png", 2, 1);
		iBonSelW = sprBonusSelector.getWidth();

		sprButton = Common.createSprite("/fajka-menu.png",2,1);
		iButtonW = sprButton.getWidth();
		iButtonH = sprButton.getHeight();

		imgCoin = Common.createImage("/minca-menu.png");

		imgLifeBg = Common.createImage("/live1.png");
		imgLife = Common.createImage("/live2.png");

		// Centres the life background horizontally and puts it on the bottom edge; the shift
		// applies to the whole difference.
		iLifeBgPosX = Defines.WIDTH-imgLifeBg.getWidth()>>1;
		iLifeBgPosY = Defines.HEIGHT - imgLifeBg.getHeight();
		// Centres a span three times as wide as imgLife.
		iLifePosX = Defines.WIDTH- (imgLife.getWidth()*3)>>1;
		// Centres the life image vertically inside its background, one pixel lower.
		iLifePosY = iLifeBgPosY+((imgLifeBg.getHeight()-imgLife.getHeight())>>1)+1;

		// A third of the image width.
		iLifeW = imgLife.getWidth()/3;
		iLifeH = imgLife.getHeight();

		imgBonus1 = Common.createImage("/bonus-selector1.png");
		imgBonus2 = Common.createImage("/bonus-selector2.png");

		imgPlayButton = Common.createImage("/play.png");
		iPlayButtonW = imgPlayButton.getWidth();
		iPlayButtonH = imgPlayButton.getHeight();
	}

	/**
	 * Each digit strip holds ten equal cells, so a cell is the width divided by 10 (a 200 px strip
	 * gives 20 px digits).
	 */
	public static void loadNumberFonts() {
		imgfonts[NUMBER_COUNT] = Common.createImage("/f4.png");
		iFontSizes[NUMBER_COUNT][0] = imgfonts[NUMBER_COUNT].getWidth() / 10;
		iFontSizes[NUMBER_COUNT][1] = imgfonts[NUMBER_COUNT].getHeight();

		imgfonts[NUMBER_MONEY] = Common.createImage("/f2.png");
		iFontSizes[NUMBER_MONEY][0] = imgfonts[NUMBER_MONEY].getWidth() / 10;
		iFontSizes[NUMBER_MONEY][1] = imgfonts[NUMBER_MONEY].getHeight();

		imgfonts[NUMBER_SMALL] = Common.createImage("/f1.png");
		iFontSizes[NUMBER_SMALL][0] = imgfonts[NUMBER_SMALL].getWidth() / 10;
		iFontSizes[NUMBER_SMALL][1] = imgfonts[NUMBER_SMALL].getHeight();

		imgfonts[NUMBER_GREEN] = Common.createImage("/f3.png");
		iFontSizes[NUMBER_GREEN][0] = imgfonts[NUMBER_GREEN].getWidth() / 10;
		iFontSizes[NUMBER_GREEN][1] = imgfonts[NUMBER_GREEN].getHeight();

		imgText[0] = Common.createImage("/txt-good.png");
		imgText[1] = Common.createImage("/txt-great.png");
		imgText[2] = Common.createImage("/txt-perfect.png");
		imgText[3] = Common.createImage("/txt-go.png");
	}

	/**
	 * Uses a quarter of iButtnW as the margin from the left and bottom edges, so loadMenuResources
	 * must have run. isPlayButton hit-tests the same rectangle.
	 */
	public static void paintPlayButton(Graphics g) {
		g.drawImage(imgPlayButton, (iButtnW>>2), Defines.HEIGHT - iPlayButtonH-(iButtnW>>2), 0);
	}

	public static void paintRestartButton(Graphics g) {
		// X is centred (the shift covers the whole difference); y is imgText[3]'s height below the
		// screen's middle. isRetryButton repeats both formulas, so they must change together.
		g.drawImage(imgRestartButton, Defines.WIDTH -iRestartButtonW>>1, imgText[3].getHeight()+(Defines.HEIGHT>>1), 0);
	}

	/**
	 * The null check leaves the sizes at 0 when the image does not load.
	 */
	public static void loadRotation() {
		imgRotation = Common.createImage("/rot.png");
		if (imgRotation!=null) {
			iRotationW=imgRotation.getWidth();
			iRotationH=imgRotation.getHeight();
		}
	}

	public static int iRotationW = 0;
	public static int iRotationH = 0;
	public static Image imgRotation = null;

	/**
	 * Clears the screen to black first, so screens larger than the image get black borders around
	 * the centred picture.
	 */
	public static void paintBackground(Graphics g) {

			g.setClip(0,0,Defines.WIDTH, Defines.HEIGHT);
			g.setColor(0);
			g.fillRect(0,0,Defines.WIDTH, Defines.HEIGHT);
			if (imgBackground!=null) {
				int iLeft = Defines.WIDTH-imgBackground.getWidth()>>1;
				int iTop = Defines.HEIGHT-imgBackground.getHeight()>>1;
				g.drawImage(imgBackground, iLeft, iTop, Graphics.TOP|Graphics.LEFT);
			}



	}

	public static void loadMenuResources() {
		imgCounter = Common.createImage("/gp-pocitadlo.png");
		iCounterW = imgCounter.getWidth();
		iCounterH = imgCounter.getHeight();

		// A 16 by 2 grid, 32 frames: paintArrows uses frames 14 and 15, and the soft-key painters
		// take the frame as an argument.
		sprButtons = Common.createSprite("/buttons-all.png",16,2);
		iButtnW = sprButtons.getWidth();
		iButtnH = sprButtons.getHeight();

		imgMoneyTable = Common.createImage("/gp-score.png");
		iMoneyTableW = imgMoneyTable.getWidth();
		iMoneyTableH = imgMoneyTable.getHeight();

		for (int i=0;i<10;i++) {
			// Pairs per level: i = 0 gives lvl1-1, i = 1 gives lvl1-2, i = 2 gives lvl2-1, up to
			// lvl5-2 for i = 9.
			levels[i] = Common.createImage("/lvl"+((i/2)+1)+"-"+(1+(i%2))+".png");
		}

		sprGraphicsSelector = Common.createSprite("/selectorBig-2x1.png", 2, 1);
		iSelectorW = sprGraphicsSelector.getWidth();
		iSelectorH = sprGraphicsSelector.getHeight();

		iLevelsW = levels[0].getWidth();
		iLevelsH = levels[0].getHeight();

		imgCoinsBg = Common.createImage("/unlock.png");

		// Bottom row for the side buttons, a quarter button height above the lower edge; with
		// iButtnH 64, that is HEIGHT-64-16.
		iBtnY = (Defines.HEIGHT-iButtnH)-(iButtnH>>2);

		// Game-over sprites load with the menu, so createGameOver can use their sizes.
		prepareGameOverWindow();

	}

	/**
	 * Both strips have three frames: left end, repeatable middle, right end.
	 */
	public static void prepareGameOverWindow() {
		sprGameOver1 = Common.createSprite("/gp-best.png",3,1);
		iGameOver1W = sprGameOver1.getWidth();
		iGameOver1H = sprGameOver1.getHeight();

		sprGameOver2 = Common.createSprite("/gp-best2.png",3,1);
		iGameOver2W = sprGameOver2.getWidth();
		iGameOver2H = sprGameOver2.getHeight();
	}

	static int red;
	static int green;

	static int tableW;
	static int redW;
	static int greenW;
	static int tablePosY;
	static int tablePosX;
	static int textPosX;
	static int textPosY;
	static int numPosX;
	static int numPosY;
	static int goNumY;
	public static Sprite sprGameOver1 = null;
	public static Sprite sprGameOver2 = null;
	public static int iGameOver1W = 0;
	public static int iGameOver1H = 0;
	public static int iGameOver2W = 0;
	public static int iGameOver2H = 0;
	public static Image imgBest1;
	public static Image imgBest2;
	public static int iBestX;
	public static int iBestY;

	/**
	 * Label part: tiles = label width / tile width + 2, at least 3; the score part is always 4
	 * tiles. Example: label 150 px, iGameOver2W 40, iGameOver1W 30 gives 5 label tiles, tableW
	 * 200+120 = 320, and tablePosX (480-320)>>1 = 80 on a 480 screen.
	 */
	public static void createGameOver(String score) {
		red = Fonts.getStringWidth(strTopScore, 0)/iGameOver2W;
		red+=2;
		red = red>=3?red:3;
		green = 4;
		tableW =  (red*iGameOver2W)+(green*iGameOver1W);
		greenW = green*iGameOver1W;
		redW = tableW-greenW;
		tablePosX = (Defines.WIDTH-tableW)>>1;
		tablePosY = (iCounterH*3)/2;

		// Centres the given score's width inside the score part, which starts redW pixels into the
		// table.
		numPosX = tablePosX+tableW-greenW+((greenW-Fonts.getStringWidth(score, 0))>>1)-1;
		numPosY = tablePosY+(((iGameOver1H-Fonts.getFontHeight(0))>>1))+1;

		// Centres the label inside the label part and vertically inside its tile.
		textPosX = tablePosX+((redW-Fonts.getStringWidth(strTopScore, 0))>>1);
		textPosY = tablePosY+((iGameOver2H-Fonts.getFontHeight(0))>>1);
	}

	/**
	 * Needs createGameOver to have run: draws `red` label tiles (left end, red-2 middles, right
	 * end), then `green` score tiles the same way, then the best score in green digits and the
	 * label.
	 */
	public static void paintGameOverTable(Graphics g) {
		iActualPosX = tablePosX;
		iActualPosY = tablePosY;
		sprGameOver2.setFrame(0);
		sprGameOver2.setPosition(iActualPosX, iActualPosY);
		sprGameOver2.paint(g);
		iActualPosX+=iGameOver2W;
		// Counting from 1 to red-2 gives red-2 middle tiles, so with the two ends the strip is
		// exactly red tiles wide.
		for (int i=1;i<red-1;i++) {
			sprGameOver2.setFrame(1);
			sprGameOver2.setPosition(iActualPosX, iActualPosY);
			sprGameOver2.paint(g);
			iActualPosX+=iGameOver2W;
		}
		sprGameOver2.setFrame(2);
		sprGameOver2.setPosition(iActualPosX, iActualPosY);
		sprGameOver2.paint(g);

		// The score strip starts right after the label strip's right end.
		iActualPosX+=iGameOver2W;
		sprGameOver1.setFrame(0);
		sprGameOver1.setPosition(iActualPosX, iActualPosY);
		sprGameOver1.paint(g);
		iActualPosX+=iGameOver1W;
		for (int i=1;i<green-1;i++) {
			sprGameOver1.setFrame(1);
			sprGameOver1.setPosition(iActualPosX, iActualPosY);
			sprGameOver1.paint(g);
			iActualPosX+=iGameOver1W;
		}

		sprGameOver1.setFrame(2);
		sprGameOver1.setPosition(iActualPosX, iActualPosY);
		sprGameOver1.paint(g);
		drawNumbers(g, ""+Globals.iMaxScore, numPosX, numPosY, NUMBER_GREEN);
		Fonts.drawString(g, textPosX, textPosY, strTopScore, 0);
	}

	/**
	 * Left side button, a quarter button width in from the edge; isInLeftButton tests the matching
	 * area.
	 */
	public static void paintLeftButton(int iIco, Graphics g) {
		sprButtons.setFrame(iIco);
		sprButtons.setPosition(iButtnW>>2,iBtnY);
		sprButtons.paint(g);
	}

	/**
	 * Mirror image of paintLeftButton, a quarter button width in from the right edge.
	 */
	public static void paintRightButton(int iIco, Graphics g) {
		sprButtons.setFrame(iIco);
		sprButtons.setPosition((Defines.WIDTH-iButtnW)-(iButtnW>>2),iBtnY);
		sprButtons.paint(g);
	}

	/**
	 * Tiles imgRaster in a grid of iRasterCntW by iRasterCntH cells; with either count at 0,
	 * nothing is drawn.
	 */
	public static void paintRaster(Graphics g) {
		g.setClip(0,0,Defines.WIDTH, Defines.HEIGHT);
		if (imgRaster!=null) {
			for (int i=0;i<iRasterCntW;i++) {
				for (int j=0;j<iRasterCntH;j++) {
					g.drawImage(imgRaster, iRasterW*i, iRasterH*j,0);
				}
			}
		}
	}

	/**
	 * Nine-slice drawing of sprWoodWin: corners are frames 0, 1, 9 and 10, the top, bottom, left
	 * and right edges are frames 2, 3, 5 and 7, and the fill is frame 4. Corners are painted last,
	 * so they cover any edge or fill tiles that run under them.
	 */
	public static void paintWoodBlock(int x, int y, int w, int h, Graphics g) {
			if (sprWoodWin==null) {
				return;
			}
			// Shift binds tighter than the comparison, so a box narrower than two corner tiles
			// gets no inner width.
			int midW = w<iWoodWinW<<1?0:w-(iWoodWinW<<1);
			int midH = h<iWoodWinH<<1?0:h-(iWoodWinH<<1);
			// One more inner tile than fits; with w 100 and tiles of 20, midW is 60, nbX is 4, and
			// the fourth tile at x+80 is covered by the right corner drawn at x+20+60.
			int nbX = midW/iWoodWinW+1;
			int nbY = midH/iWoodWinH+1;
			sprWoodWin.setFrame(0);
			sprWoodWin.setPosition(x,y);
			sprWoodWin.paint(g);
			for (int i=0;i<nbX;i++) {
				sprWoodWin.setFrame(2);
				sprWoodWin.setPosition(x+((i+1)*iWoodWinW),y);
				sprWoodWin.paint(g);
				for (int j=0;j<nbY;j++) {
					// The left edge is drawn once per row, on the first column only.
					if (i==0) {
						sprWoodWin.setFrame(5);
						sprWoodWin.setPosition(x,y+((j+1)*iWoodWinH));
						sprWoodWin.paint(g);
					}
					sprWoodWin.setFrame(4);
					sprWoodWin.setPosition(x+((i+1)*iWoodWinW),y+((j+1)*iWoodWinH));
					sprWoodWin.paint(g);
					// The right edge is pinned to x+iWoodWinW+midW rather than to the tile grid,
					// so the box ends exactly at its given width.
					if (i==nbX-1) {
						sprWoodWin.setFrame(7);
						sprWoodWin.setPosition(x+iWoodWinW+midW,y+((j+1)*iWoodWinH));
						sprWoodWin.paint(g);
					}
				}
				sprWoodWin.setFrame(3);
				sprWoodWin.setPosition(x+((i+1)*iWoodWinW),y+iWoodWinH+midH);
				sprWoodWin.paint(g);
			}

			sprWoodWin.setFrame(9);
			sprWoodWin.setPosition(x,y+iWoodWinH+midH);
			sprWoodWin.paint(g);

			sprWoodWin.setFrame(1);
			sprWoodWin.setPosition(x+iWoodWinW+midW,y);
			sprWoodWin.paint(g);

			sprWoodWin.setFrame(10);
			sprWoodWin.setPosition(x+iWoodWinW+midW,y+iWoodWinH+midH);
			sprWoodWin.paint(g);


	}


	/**
	 * Defines.INT_NULL means no icon. The clip is left set to the two button-high region at the
	 * bottom left.
	 */
	public static void drawLeftSoftKey(int iIco, boolean bBackGround, Graphics g) {
		// Draws nothing when the icon is Defines.INT_NULL.
		if (iIco!=Defines.INT_NULL) {
			int x=0;
			// Bottom-aligns the icon by its own height, independently of the background's height.
			int y=Defines.HEIGHT-iMenuIconsH;
			g.setClip(0,Defines.HEIGHT-(iButtonBgH*2),iButtonBgW,iButtonBgH*2);
			sprButtonBg.setFrame(0);
			sprButtonBg.setPosition(0,Defines.HEIGHT-iButtonBgH);
			sprButtonBg.paint(g);
			sprMenuIcons.setFrame(iIco);
			sprMenuIcons.setPosition(x,y);
			sprMenuIcons.paint(g);
		}

	}


	/**
	 * With two or fewer lines this is zero or negative.
	 */
	public static int returnTextHeight() {
		return textVec.size()-2;
	}

	/**
	 * Clamps at the first line.
	 */
	public static void scrollUp() {
		if(--iTextStartLine < 0){iTextStartLine = 0;}
	}

	/**
	 * Defines.INT_NULL marks an empty slot.
	 */
	public static void releaseConfImages() {
		// Clears all eight slots and rewinds the fill index.
		for (int i=0;i<8;i++) {
			iImages[i] = Defines.INT_NULL;
		}
		iImagesIdx = 0;
	}


	public static void resetConfirmation() {
	}

	public static void prepareConfirmation(String str) {
	}

	static boolean bAnimateConfirmation=false;
	/**
	 * Pixels per updateConfirmation call; the sign gives the direction.
	 */
	static int iWindowInc = 30;
	static int iTextDiffY = 0;
	static int[] iInc = {30,20,30};



	static int iMinH = 0;
	static int iImagesY = 0;
	static int iImagesX = 0;
	static int[] iImages = new int[8];
	static int iImagesIdx = 0;
	/**
	 * Starts off-screen at the right edge; updateConfirmation slides it in.
	 */
	static int iTraderPosX = Defines.WIDTH;
	static boolean bTraderAnim = false;
	/**
	 * Moves the window by iWindowInc each call. Once it passes the lower limit, it records that
	 * position in iMinH, reverses, and starts the trader slide, which runs 20 px per call until it
	 * reaches mid-screen.
	 */
	public static void updateConfirmation() {
		if (bAnimateConfirmation) {
			iWindowPosY+= iWindowInc;
			// bounce back with half the speed
			if (iWindowInc <0 && iWindowPosY <(iMinH-(iWindowInc<<2))) {
				// Example: with iWindowInc -30 and iMinH 500, rising above y 620 flips the speed
				// to +15.
				iWindowInc *=-1;
				iWindowInc >>=1;
			}
			if (iWindowPosY >(iChainLongH-iChain3H-iWindowInc)) {
				iMinH = iWindowPosY;
				iWindowInc *=-1;
				bTraderAnim = true;
			}
			if (bTraderAnim && iTraderPosX > (Defines.WIDTH>>1)) {
				iTraderPosX-=20;
			}
		}
	}

	/**
	 * Resets the clip afterwards, because painting may narrow it.
	 */
	public static void paintConfirm(Graphics g) {
		if (bAnimateConfirmation) {
			paintRaster(g);
			paintConfirmationTable(g, iWindowPosY);
			g.setClip(0,0,Defines.WIDTH, Defines.HEIGHT);
		}
	}

	static int iWindowsRealHeight;
	static int iWinCalculatedH;
	/**
	 * 999 (set by createWindow) puts the bottom row right after the regular rows; createMenu
	 * stores an offset from the window top instead.
	 */
	static int iLastLinePosY;
	private static int iSelectedTower = 0;
	static int iWindowPosX = 0;
	static int iWindowPosY = 0;
	/**
	 * Ten slots, so a menu can hold at most ten items.
	 */
	static int[] stringPosX=new int[10];
	public static int iSideW = 0;
	static int iSelectedItm=0;
	static int iMenuItmCnt;
	int iIco1X;
	int iIco2X;
	static int iMenuSize;
	static String[] strMenuItem;
	public static int iBarsH;
	public static int iNameW;
	public static Image imgName;
	private static int iQuestionX;
	private static int iQuestionY;

	public static void paintConfirmationTable(Graphics g, int iY) {
	}

	public static void paintConfirmationText(Graphics g, int iX, int iY) {
	}

	static int iHintWidth;
	static boolean bShowContinue = false;
	static boolean bShowHint = false;
	static int iClockFrame = 0;

	public static void prepareHint(boolean bContinue, int iSide) {
	}

	static int iLoadingWindowH = 0;
	static int iHintNumber = 0;
	public static Sprite[] hintImg = new Sprite[2];

	/**
	 * Resets the per-map counters, then loads the sky, background, building, and per-map water or
	 * cars. It calls loadTower and loadSpace last, because loadSpace measures images loaded here.
	 * The setImageConfig calls choose which loads use ARGB_8888 and which use ARGB_4444.
	 */
	public static void loadGame(int iMap) {
		LEFT_SIDE = 0;
		RIGHT_SIDE = Defines.WIDTH;
		iCloudsCounter = 0;
		iFlayingObjCnt = 0;
		iSelectedTower = iMap;
		carCount = 0;
		imgIco1 = Common.createImage("/button-bonus.png");
		imgIco2 = Common.createImage("/button-bonus2.png");
		imgCar[0] = null;
		imgCar[1] = null;
		imgCar[2] = null;
		imgCar[3] = null;
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		// Missing cloud images are counted out, so iCloudsCounter reflects only the files that
		// loaded.
		for (int i=0;i<5;i++) {
			imgClouds[i] = Common.createImage("/lvl"+(iMap+1)+"-mrak"+(i+1)+".png");
			iCloudsCounter += (imgClouds[i]==null)?0:1;
		}
		// Stored one below the loaded count; returnCloudIdx divides 100 by it to size its bands.
		iCloudsCounter--;

		for (int i=0;i<3;i++) {
			imgFlyingObjects[i] =  Common.createImage("/lvl"+(iMap+1)+"-sky"+(i+1)+".png");
			if (imgFlyingObjects[i]!=null) {
				iFlayingObjCnt++;
			}
		}
		// iMinCloudPosX is where a cloud of the first image's width ends flush with the right
		// edge.
		iCloudW = imgClouds[0].getWidth();
		iMinCloudPosX = Defines.WIDTH-imgClouds[0].getWidth();
		// Negative width of the small cloud, the left bound at which updateClouds wraps small
		// clouds.
		iSmallClW = -imgClouds[4].getWidth();

		// Height of six first-image clouds.
		iSkySize = imgClouds[0].getHeight()*6;
		imgBgNew1 = Common.createImage("/lvl"+(iMap+1)+"-01.png");
		tmpImg = Common.createImage("/lvl"+(iMap+1)+"-02.png");
		newBgW = imgBgNew1.getWidth();
		newBgH = imgBgNew1.getHeight();
		newBg2W = tmpImg.getWidth();
		newBg2H = tmpImg.getHeight();
		// A mutable strip one screen wide, tiled with the second background; a 100 px tile on a
		// 480 screen takes copies i = 0 to 4.
		imgBgNew2 = Image.createImage(Defines.WIDTH,newBg2H);
		Graphics gr = imgBgNew2.getGraphics();
		for (int i=0;newBg2W*i<Defines.WIDTH;i++) {
			gr.drawImage(tmpImg, newBg2W*i, 0, 0);
		}
		// The stored size now describes the composed strip, not the loaded tile.
		newBg2W = imgBgNew2.getWidth();
		newBg2H = imgBgNew2.getHeight();

		imgDecor[0] = Common.createImage("/lvl1-add1.png");
		imgDecor[1] = Common.createImage("/lvl1-add2.png");
		imgStars[0] = Common.createImage("/lvl1-star1.png");
		imgStars[1] = Common.createImage("/lvl1-star2.png");
		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		// The building is centred and stands on the bottom edge until a foreground or background
		// shifts it.
		img_tower_base = Common.createImage("/l"+(iMap+1)+"-budova.png");
		tower_base_x = (Defines.WIDTH-img_tower_base.getWidth())>>1;
		tower_base_y = Defines.HEIGHT-img_tower_base.getHeight();

		img_tower_base_foreground = Common.createImage("/l"+(iMap+1)+"-budova-foreground.png");

		if (img_tower_base_foreground!=null) {
			tower_base_foreground_x = (Defines.WIDTH-img_tower_base_foreground.getWidth())>>1;
			tower_base_foreground_y = Defines.HEIGHT-img_tower_base_foreground.getHeight();
			// Map 0 raises the building by a quarter of the foreground height, and map 1 by the
			// full height.
			if (iMap == 0) {
				tower_base_y-=(img_tower_base_foreground.getHeight()>>2);
			}
			if (iMap==1) {
				tower_base_y-=img_tower_base_foreground.getHeight();
			}

		}
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		img_tower_base_background = Common.createImage("/l"+(iMap+1)+"-budova-bg.png");
		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		if (img_tower_base_background!=null) {
			tower_base_background_x = (Defines.WIDTH-img_tower_base_background.getWidth())>>1;
			// Map 0 aligns the backdrop's bottom with the building's bottom; map 1 puts it above
			// nine tenths of the building, measured from the foreground top; map 2 stands it on
			// the screen's bottom edge.
			if (iMap==0) {
				tower_base_background_y = tower_base_y+img_tower_base.getHeight()-img_tower_base_background.getHeight();
			}
			if (iMap==1) {
				tower_base_background_y = tower_base_foreground_y-((img_tower_base.getHeight()*9)/10)-img_tower_base_background.getHeight();
			}
			if (iMap==2) {
				tower_base_background_y = Defines.HEIGHT-img_tower_base_background.getHeight();
			}

			// Map 2 also raises the building by half the backdrop's height.
			if (iMap==2) {
				tower_base_y-=img_tower_base_background.getHeight()>>1;
			}
		}
		if (iMap==1) {
			Image.setImageConfig(Bitmap.Config.ARGB_8888);
			img_water1 = Common.createImage("/lvl2-3.png");
			img_water2 = Common.createImage("/lvl2-4.png");
			Image.setImageConfig(Bitmap.Config.ARGB_4444);
			iWaterW = img_water1.getWidth();
			iWaterH = img_water1.getHeight();
			// The water block starts three strip heights above the bottom; paintWaterBack stacks
			// strips from here.
			iWaterPosY = Defines.HEIGHT-(iWaterH*3);
		} else if (iMap==2) {
			imgCar[0] =  Common.createImage("/lvl3-auto1.png");
			imgCar[1] =  Common.createImage("/lvl3-auto2.png");
			// Car rows hold {x, y, width, speed}; map 2 has two lanes moving in opposite
			// directions, 1 px per update.
			carVar[0][0] = 0;
			carVar[0][1] = Defines.HEIGHT-(img_tower_base_background.getHeight()>>2)-((imgCar[1].getHeight()>>2)*5);
			carVar[0][2] = imgCar[0].getWidth();
			carVar[0][3] = -1;

			carVar[1][0] = 0;
			carVar[1][1] = Defines.HEIGHT-((imgCar[1].getHeight()>>2)*5);
			carVar[1][2] = imgCar[1].getWidth();
			carVar[1][3] = 1;

			carCount = 2;
		} else if (iMap == 3) {
			imgCar[0] = Common.createImage("/lvl4-auto1.png");
			imgCar[1] = Common.createImage("/lvl4-auto2.png");
			imgCar[2] = Common.createImage("/lvl4-auto3.png");
			imgCar[3] = Common.createImage("/lvl4-auto4.png");
			// Map 4's lanes are a seventh of the lower background's height apart and stacked
			// upward from the bottom.
			int iStep = imgBgNew1.getHeight()/7;

			// Speed 0 parks this car at a random x in the middle half of the screen.
			carVar[0][0] = Common.getRandomUInt((Defines.WIDTH>>2)*2)+(Defines.WIDTH>>2);
			carVar[0][1] = Defines.HEIGHT-iStep;
			carVar[0][2] = imgCar[0].getWidth();
			carVar[0][3] = 0;

			carVar[1][0] =  0;
			carVar[1][1] = Defines.HEIGHT-iStep*2;
			carVar[1][2] = imgCar[1].getWidth();
			// Random leftward speed; car 3 below gets a random rightward one.
			carVar[1][3] = -(Common.getRandomUInt(3)+1);

			carVar[2][0] = 0;
			carVar[2][1] = Defines.HEIGHT-iStep*3;
			carVar[2][2] = imgCar[2].getWidth();
			carVar[2][3] = -1;

			carVar[3][0] =  0;
			carVar[3][1] = Defines.HEIGHT-iStep*4;
			carVar[3][2] = imgCar[3].getWidth();
			carVar[3][3] = Common.getRandomUInt(4)+2;

			carCount = 4;
		}

		// Runs after the sky images load, because loadSpace reads newBgH and imgClouds.
		loadTower(iSelectedTower);
		loadSpace(iSelectedTower);
		imgRestartButton = Common.createImage("/restart.png");
		iRestartButtonW = imgRestartButton.getWidth();
		iRestartButtonH = imgRestartButton.getHeight();
	}

	public static void paintLoading(Graphics g) {
	}

	/**
	 * Window size in pixels: tile count times the body tile size.
	 */
	public static int getWindowW() {
		return iWinW*iDnBW;
	}

	public static int getWindowH() {
		return iWinH*iDnBH;
	}

	public static int getMenuHeaderH() {
		return iBH;
	}

	/**
	 * iY is the top of the window body; the header row sits iBH above it. The window is drawn as
	 * the header row, iWinH-1 body rows, then a bottom row whose y depends on iLastLinePosY, with
	 * the title centred in the header row.
	 */
	public static void paintWindow(Graphics g, int iX, int iY, int header) {

		g.setClip(0,0,Defines.WIDTH, Defines.HEIGHT);
		iActualPosY = iY-iBH;
		iActualPosX = iX;
		sprUpBack.setFrame(0);
		sprUpBack.setPosition(iActualPosX,iActualPosY);
		sprUpBack.paint(g);

		iActualPosX+=iBW;
		// Counting down from iWinW-1 to 2 gives iWinW-2 middle tiles; with iWinW 12 that is 10,
		// between the two ends.
		for (int i=iWinW-1;i>1;i--) {
			sprUpBack.setFrame(1);
			sprUpBack.setPosition(iActualPosX,iActualPosY);
			sprUpBack.paint(g);
			iActualPosX+=iBW;
		}
		sprUpBack.setFrame(2);
		sprUpBack.setPosition(iActualPosX,iActualPosY);
		sprUpBack.paint(g);

		iActualPosY += iBH;
		// iWinH-1 middle rows; the bottom row below makes iWinH.
		for (int i=1;i<iWinH;i++) {
			drawLine(g,POSITION_MID, iX, iActualPosY);
			iActualPosY+=iDnBH;
		}
		// 999 means the last line follows the regular rows
		drawLine(g,POSITION_DWN, iX,iLastLinePosY==999?iActualPosY:iLastLinePosY+iY);
		// HEADER_EMPTY and other negative values leave the window without a title.
		if (header>=0) {
			Fonts.drawString(g, iHeaderPosX[header], iY-iBH+iHeaderPosY, strHeaders[header], 1);
		}
	}

	/**
	 * Draws one body row with the same end, middle, end layout as the header row; returnIndex
	 * picks the frame set for pos.
	 */
	public static void drawLine(Graphics g, int pos, int iX, int iY) {
		iActualPosX = iX;
		sprDnBack.setFrame(returnIndex(0,pos));
		sprDnBack.setPosition(iActualPosX,iY);
		sprDnBack.paint(g);
		iActualPosX+=iDnBW;
		for (int i=iWinW-1;i>1;i--) {
			sprDnBack.setFrame(returnIndex(1,pos));
			sprDnBack.setPosition(iActualPosX,iY);
			sprDnBack.paint(g);
			iActualPosX+=iDnBW;
		}
		sprDnBack.setFrame(returnIndex(2,pos));
		sprDnBack.setPosition(iActualPosX,iY);
		sprDnBack.paint(g);
	}

	/**
	 * Row style POSITION_DWN selects the second frame row of sprDnBack, frames 3 to 5; any other
	 * value uses frames 0 to 2.
	 */
	static int returnIndex(int a, int pos) {
		int p = a;
		if (pos == POSITION_MID) {

		} else if (pos == POSITION_DWN) {
			p+=3;
		}
		return p;
	}

	/**
	 * Widens a window of a tiles to fit the header text: when the text is at least a*iDnBW wide,
	 * it takes text/iBW+2 tiles, if that is more. Example: a 8, iDnBW and iBW 40, text 350 px
	 * gives 350/40+2 = 10.
	 */
	public static int returnWindowW(int a, int idx) {
		int p = a;


		// A negative header index such as HEADER_EMPTY throws on the array access and is caught
		// here, so the width stays a.
		try{
			int str = Fonts.getStringWidth(strHeaders[idx],1);
			int i = str/iBW+2;
			p = str>=p*iDnBW?(i>=p?i:p):p;
		}catch(Exception e){}
		return p;

	}

	/**
	 * Works out tile counts, gaps, item positions and the touch band for a menu, to be used by
	 * paintMenu, paintMenuItem and the pointer tests. createMenu must run before them, and it
	 * overwrites the shared iWinW and iWinH.
	 */
	public static void createMenu(String[] mainMenuItem, int header, int selectedItem, int iOptionItm) {
		iOptionItem = iOptionItm;
		strMenuItem = mainMenuItem;
		iMenuSize = strMenuItem.length;
		iWinW = getMaxTableWidth(returnWindowW(iMenuWidthSetByRes,header));
		// Items are two tiles narrower than the window; with a 400 px window and 40 px item tiles,
		// that is 8 tiles.
		iMenuItmCnt = (getWindowW()/iIW)-2;
		// The leftover width, split on both sides, also serves as the vertical gap: (400-320)>>1 =
		// 40.
		iMenuGap = (getWindowW()-(iMenuItmCnt*iIW))>>1;
		iWinH = ((iMenuSize*iIH)+(iMenuSize*iMenuGap))/iDnBH+1;
		// Items plus a gap above each and below the last; 5 items of 50 with gap 40 give 250+240 =
		// 490.
		iWindowsRealHeight = (iMenuSize*iIH)+((iMenuSize+1)*iMenuGap);

		// Replaces the estimate above with a ceiling division: 490/40 = 12 rows cover 480, less
		// than 490, so the next lines raise it to 13.
		iWinH = iWindowsRealHeight/iDnBH;
		iWinCalculatedH = iWinH*iDnBH;
		if (iWinCalculatedH <iWindowsRealHeight) {
			iWinH++;
		}
		// paintWindow adds this to the window top, so the bottom row's lower edge lands exactly at
		// the real height (450+40 = 490).
		iLastLinePosY = iWindowsRealHeight-iDnBH;
		iMenuItmX =(Defines.WIDTH-(iMenuItmCnt*iIW))>>1;
		stringPosY = (iIH-Fonts.getFontHeight(2))>>1;
		iHeaderIndex = header;
		iSelectedItm=selectedItem;
		iItemWidth=iMenuItmCnt*iIW;
		for (int i=0;i<iMenuSize;i++) {
			// Regular items are centred in the item; the option item starts two item tiles in,
			// leaving the right side for the On/Off text.
			if (i!=iOptionItm) {
				stringPosX[i] = ((iMenuItmCnt*iIW)-Fonts.getStringWidth(strMenuItem[i], 2))>>1;
			}
			else {
				stringPosX[i] = (iIW<<1);
			}
		}

		iMenuPosX = (Defines.WIDTH-getWindowW())>>1;
		// Centred vertically, then shifted down half a header height, because the header row sits
		// above the window.
		iMenuPosY = ((Defines.HEIGHT-getWindowH())>>1)+(getMenuHeaderH()>>1);
		iPointerRegionY1 = iMenuPosY+iMenuGap;
		// The touch band runs from the first item's top to the last item's bottom.
		iPointerRegionY2 = iPointerRegionY1+(iMenuSize*iIH)+((iMenuSize-1)*iMenuGap);
	}

	/**
	 * Caps the tile count so the window fits the screen: 13 tiles of 40 is 520 ≥ 480, so it
	 * becomes 480/40 = 12.
	 */
	public static int getMaxTableWidth(int iActual) {
		return (iBW*iActual)>=Defines.WIDTH?Defines.WIDTH/iBW:iActual;
	}

	private static int iMinCloudPosX=0;

	/**
	 * Sets the 999 sentinel, so paintWindow puts the bottom row right after the regular rows, and
	 * centres the window the same way createMenu does.
	 */
	public static void createWindow(int a, int iHeaderIndex) {
		iWinW = getMaxTableWidth(returnWindowW(a,iHeaderIndex));
		iLastLinePosY = 999;
		iWindowPosX = (Defines.WIDTH-getWindowW())>>1;
		iWindowPosY = ((Defines.HEIGHT-getWindowH())>>1)+(getMenuHeaderH()>>1);

	}

	public static int getWindowPosX() {
		return iWindowPosX;
	}

	public static int getWindowPosY() {
		return iWindowPosY;
	}

	public static int getSelectedItm() {
		return iSelectedItm;
	}

	/**
	 * Clamped to the first item.
	 */
	public static void scrollMenuUp() {
		if(--iSelectedItm <=0){iSelectedItm =0;}
	}

	/**
	 * Clamped to the last item.
	 */
	public static void scrollMenuDn() {
		if(++iSelectedItm >iMenuSize-1){iSelectedItm =iMenuSize-1;}
	}

	public static void paintMenu(Graphics g){
		paintWindow(g, iMenuPosX, iMenuPosY, iHeaderIndex);
		// The first item starts one gap below the window top, and each later one iIH+iMenuGap
		// further down.
		iActualPosY = iMenuPosY+iMenuGap;
		for(int iI=0;iI<iMenuSize;iI++){
			paintMenuItem(g,iMenuItmX,iActualPosY,iSelectedItm ==iI,iI, iOptionItem);
			iActualPosY+=iIH+iMenuGap;
		}
	}

	/**
	 * Draws an item as a left end, iMenuItmCnt-2 middle tiles and a right end, then its text. The
	 * option item also shows On or Off from Settings.bMusic, right-aligned two tiles in from the
	 * item's right end.
	 */
	public static void paintMenuItem(Graphics g, int iX, int iY, boolean bSelected, int idx, int iItm){
		// the selection frame is never drawn
		bSelected = false;
		iActualPosX = iX;
		if(bSelected){
			sprSelect.setFrame(0);
			sprSelect.setPosition(iActualPosX, iY);
			sprSelect.paint(g);
		}else{
			sprMnItm.setFrame(0);
			sprMnItm.setPosition(iActualPosX, iY);
			sprMnItm.paint(g);
		}
		iActualPosX+=iIW;
		// Counting down from iMenuItmCnt to 3 gives iMenuItmCnt-2 middle tiles.
		for(int iI=iMenuItmCnt;iI>2;iI--){
			sprMnItm.setFrame(1);
			sprMnItm.setPosition(iActualPosX, iY);
			sprMnItm.paint(g);
			iActualPosX+=iIW;
		}
		if(bSelected){
			sprSelect.setFrame(1);
			sprSelect.setPosition(iActualPosX, iY);
			sprSelect.paint(g);
		}else{
			sprMnItm.setFrame(2);
			sprMnItm.setPosition(iActualPosX, iY);
			sprMnItm.paint(g);
		}

		Fonts.drawString(g, stringPosX[idx]+iX, stringPosY+iY, strMenuItem[idx], 2);
		if (iOptionItem==idx) {
			Fonts.drawString(g, iX+iItemWidth-Fonts.getStringWidth(strOnOff[Settings.bMusic?0:1], 2)-(iIW<<1), stringPosY+iY, strOnOff[Settings.bMusic?0:1], 2);
		}
	}

	public static void loadSplash() {
		imgSplash = Common.createImage("/s.png");
	}

	/**
	 * Black fill behind a centred splash, so an unloaded splash leaves a black screen.
	 */
	public static void paintMenuBackground(Graphics g){
		g.setColor(0);
		g.fillRect(0,0,Defines.WIDTH, Defines.HEIGHT);
		if (imgSplash!=null) {
			g.drawImage(imgSplash, Defines.WIDTH >> 1, Defines.HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

	}

	/**
	 * For each character, clips to one digit cell at x and draws the whole strip shifted left so
	 * that the wanted digit falls in the clip; digits step by width-1, overlapping by a pixel.
	 * Example: for "42" with 20 px digits, the 4 is drawn with the strip at x-80 and the 2 at
	 * x+19.
	 */
	final static void drawNumbers(Graphics g, String text, int x, int y, int type) {
		int idx = 0;
		for (int loop = 0; loop < text.length(); loop++) {
			// A character that is not a digit gives -1, which puts the strip to the right of the
			// clip, so nothing shows for it.
			idx = NUMBERS.indexOf(text.charAt(loop));
			// clip to one digit of the font strip
			g.setClip(x, y, iFontSizes[type][0], iFontSizes[type][1]);
			int clip = iFontSizes[type][0] * idx;
			g.drawImage(imgfonts[type], x - clip, y, Graphics.TOP|Graphics.LEFT);
			x += iFontSizes[type][0] - 1;
		}
		// Restores the full-screen clip, which the loop left at the last digit cell.
		g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
	}

	/**
	 * Must run before paintMoneyBar, which draws strMoney and reads the positions set here.
	 */
	public static void updateCoins(int iMoney){
		strMoney = Integer.toString(iMoney);
		// Centres the digits in the left two thirds of the table, plus 2: a 150 px table with
		// three 20 px digits gives (100-60)>>1+2 = 22.
		iTmpMoney = (imgMoneyTable.getWidth()/3*2-strMoney.length()*iFontSizes[NUMBER_MONEY][0])>>1;
		iTmpMoney+=2;
		// Same table x as paintMoneyBar, a quarter counter height in from the right edge.
		iMoneyX = ((Defines.WIDTH-imgMoneyTable.getWidth())-(iCounterH>>2))+iTmpMoney;
		iMoneyY = (iCounterH>>2)+((iMoneyTableH-iFontSizes[NUMBER_MONEY][1])/2);

	}


	public static void paintMoneyBar(Graphics g){
		g.drawImage(imgMoneyTable, (Defines.WIDTH-iMoneyTableW)-(iCounterH>>2), (iCounterH>>2), 0);
		drawNumbers(g, strMoney, iMoneyX, iMoneyY, NUMBER_MONEY);
	}

	/**
	 * Strict bounds, so the window's border pixels do not count as inside.
	 */
	public static boolean pointerIsInWindow(int iX, int iY) {
		return iX>(iWindowPosX)&&iX<iWindowPosX+getWindowW()&&iY>iWindowPosY&&iY<iWindowPosY+getWindowH();
	}

	/**
	 * Splits the window height into equal slots: 400 px with 4 items gives 100 px slots, and y 250
	 * below the top gives item 2.
	 */
	public static int getSelectedItem(int iX, int iY, int itmCnt) {
		iItemSize  = getWindowH()/itmCnt;
		return (iY-iWindowPosY)/iItemSize;
	}

	public static boolean pointerInMenu(int iX, int iY) {
		return iY>=iPointerRegionY1&&iY<=iPointerRegionY2;
	}

	/**
	 * Steps by one item plus one gap, so a touch in the gap below an item selects that item: with
	 * 50+40, offset 60 gives 0 and 100 gives 1. Also stores the result as the selection.
	 */
	public static int getSelectedItem(int iX, int iY) {
		iSelectedItm =(iY-iPointerRegionY1)/(iIH+iMenuGap);
		return iSelectedItm;
	}

	/**
	 * Any touch at or right of the right button's left edge and at or below its top counts.
	 */
	public static boolean isInRightButton(int iX, int iY) {
		return iX>=(Defines.WIDTH-iButtnW)-(iButtnW>>2)&&iY>=iBtnY;
	}

	/**
	 * Same rectangle as paintPlayButton, with strict bounds.
	 */
	public static boolean isPlayButton(int iX, int iY) {
		return iX>(iButtnW>>2)&&iX<(iButtnW>>2)+iPlayButtonW&&iY>Defines.HEIGHT - iPlayButtonH-(iButtnW>>2);
	}

	/**
	 * Repeats paintRestartButton's position, so the hit area follows the drawn button.
	 */
	public static boolean isRetryButton(int iX, int iY) {
		int btnx = Defines.WIDTH -iRestartButtonW>>1;
		int btny = imgText[3].getHeight()+(Defines.HEIGHT>>1);
		return iX>btnx&&iX<btnx+iRestartButtonW&&iY>btny&&iY<btny+iRestartButtonH;
	}

	/**
	 * Any touch up to the left button's right edge, at or below its top.
	 */
	public static boolean isInLeftButton(int iX, int iY) {
		return iX<=iButtnW+(iButtnW>>2)&&iY>=iBtnY;
	}


	/**
	 * Wraps str into lines that each measure under len pixels in font iNumber, breaking at spaces
	 * and keeping newlines as breaks. A word that does not fit on a line with others moves to the
	 * next line, and a word wider than len on its own becomes its own line. Returns a Vector of
	 * Strings.
	 */
	public static final Vector separateText(String str, int len, int iNumber)
	{
		char[] texts = str.toCharArray(); // the input text
		Vector<String> textLines = new Vector<String>(); // array to hold substrings
		int counter1 = 0; // end of the last word that still fits on the line
		int counter2 = 0; // start of the line being built
		for (int i = 0; i < texts.length; i++) // go through text
		{
			if (texts[i] == ' ' || texts[i] == '\n') // we have arrived at the end of a word
			{
				if (getCharsWidth(texts, counter2, i - counter2,iNumber) < len) // the line still fits into the given width
				{
					if (texts[i] == '\n') // we have reached the end of a line of text
					{
						textLines.addElement(new String(texts, counter2, i
								- counter2));
						counter1 = i + 1;
						counter2 = counter1; // reset the other counters
					}
					else
					{
						counter1 = i; // store this space in counter1 as it falls
										// inside the width
					}

				}
				else // the line is wider than the given width
				{
					// so add to array if counter1 is not zero (means
					// there is a word already stored in counter1)
					if (counter1 != 0) // need this to prevent empty strings
									// being added
					{
						textLines.addElement(new String(texts, counter2,
								counter1 - counter2));
						if (texts[i] == '\n') // we need to replay this char
												// through the for loop
						{
							i--;
						}
						// The next line begins at the stored space index, and counter1 moves past
						// the current break.
						counter2 = counter1;
						counter1 = i + 1;
					}
					else // there is no word already stored in counter1
					{
						textLines.addElement(new String(texts, counter2, i
								- counter2));
						counter1 = i + 1;
						counter2 = counter1; // reset the other counters
					}
				}
			}
		}
		// now we need to add the remainder of the string to the vector array
		if (counter2 < texts.length)
		{
			// The tail either fits as one line or is split at the last stored space, with that
			// space dropped.
			if (getCharsWidth(texts, counter2, texts.length - counter2,iNumber) < len)
			{
				textLines.addElement(new String(texts, counter2, texts.length
						- counter2));
			}
			else
			{
				textLines.addElement(new String(texts, counter2, counter1
						- counter2));
				textLines.addElement(new String(texts, counter1 + 1,
						texts.length - counter1 - 1));
			}
		}
		System.gc();
		return textLines;
	}

	/**
	 * Font number 4 measures with Fonts.font; every other number goes through Fonts.getFont.
	 */
	public static final int getCharsWidth(char[] data, int offset, int length,int iNumber) {
		if (iNumber != 4) {
			return Fonts.getFont(iNumber).charsWidth(data, offset, length);
		} else {
			return Fonts.font.charsWidth(data, offset, length);
		}
	}

	static int iTextLines = 0;
	static int iTextType = 0;
	static int iTextHeight=0;
	static int iActualLine=0;
	static int iActTextPosY=0;
	static Vector vecText = new Vector<String>();
	/**
	 * One x per wrapped line; prepareText writes one entry per line, so text is limited to 175
	 * lines.
	 */
	static int[] iTextPosX = new int[175];

	/**
	 * Wraps str to iSize pixels in font iTextId, counts how many lines fit in iH, centres the
	 * block vertically and each line horizontally, and resets scrolling to the top.
	 */
	public static final void prepareText(String str, int iSize, int iH, int iTextId) {
		// Takes one font height off the available height before counting lines.
		int iHeight = iH-Fonts.getFontHeight(iTextId);
		vecText = separateText(str, iSize, iTextId);
		iTextLines = vecText.size();
		iTextType = iTextId;
		iTextHeight=Fonts.getFontHeight(iTextType);
		// Example: iH 300 and a 20 px font give 280/20 = 14 visible lines; 10 lines of text cap
		// this at 10.
		iLinesOnSite = iHeight/iTextHeight;
		iLinesOnSite = iLinesOnSite>iTextLines?iTextLines:iLinesOnSite;
		iActualLine =0;
		iTextPosY= ((iHeight-(iLinesOnSite*Fonts.font.getHeight()))>>1);
		iPickPointY = 0;
		// Each line is centred on the full screen width, not inside iSize.
		for (int i=0;i<iTextLines;i++) {
			iTextPosX[i] = (Defines.WIDTH-Fonts.getStringWidth(vecText.elementAt(i).toString(), iTextType))>>1;
		}
	}

	/**
	 * Draws the iLinesOnSite visible lines, starting at iActualLine, one font height apart;
	 * nothing is drawn if prepareText produced no lines.
	 */
	public static final void paintText(Graphics g, int iX, int iY){
		if(iTextLines != 0){
			iActTextPosY = iTextPosY+iY;
			g.setFont(Fonts.font);
			g.setColor(0xffffff);

			for(int iiI = 0; iiI < iLinesOnSite; iiI++){
				Fonts.drawString(g, iTextPosX[iiI+iActualLine], iActTextPosY, vecText.elementAt(iActualLine+iiI).toString(), iTextType);
				iActTextPosY+=iTextHeight;
			}
		}
	}
	/**
	 * Stops when the last line reaches the bottom: 30 lines with 14 visible allow a top line up to
	 * 16.
	 */
	public static void scrollTextDown(){if(++iActualLine >iTextLines-iLinesOnSite){iActualLine =iTextLines-iLinesOnSite;}}
	public static void scrollTextUp()
	{  if(--iActualLine <0){iActualLine =0;} }
	public static void pickText(int iY)
	{   iPickPointY = iY; }

	/**
	 * Scrolls one line once the finger has moved a full font height since the last pick point,
	 * then re-anchors there, so each further line needs another font height of movement. Returns
	 * whether it scrolled.
	 */
	public static boolean dragText(int iY)
	{
		int iScroll = iPickPointY-iY;
		boolean bRet = false;
		if(Math.abs(iScroll) >= Fonts.getFontHeight(iTextType))
		{
			// A downward drag makes the offset negative and scrolls back toward the start; an
			// upward drag scrolls forward.
			if(iScroll < 0){scrollTextUp();}
			if(iScroll > 0){scrollTextDown();}
			iPickPointY = iY;
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Shows only frame 14 at the top, only frame 15 at the end, and both between. Side by side,
	 * they are spaced 4 px apart: with 480 and 64 px buttons, they sit at x 174 and 242.
	 */
	public static void paintArrows(Graphics g) {
		int y = getWindowPosY()+getWindowH()-(iButtnH>>1);
		if (iActualLine==0) {
			sprButtons.setFrame(14);
			sprButtons.setPosition(((Defines.WIDTH-iButtnW))>>1, y);
			sprButtons.paint(g);
		}
		else if (iActualLine==iTextLines-iLinesOnSite) {
			// Here the text is at its last position.
			sprButtons.setFrame(15);
			sprButtons.setPosition(((Defines.WIDTH-iButtnW))>>1, y);
			sprButtons.paint(g);
		} else{
			sprButtons.setFrame(15);
			sprButtons.setPosition((((Defines.WIDTH-(iButtnW<<1))-4)>>1), y);
			sprButtons.paint(g);
			sprButtons.setFrame(14);
			sprButtons.setPosition(((((Defines.WIDTH-(iButtnW<<1))-4)>>1)+iButtnW+4), y);
			sprButtons.paint(g);
		}
	}

	/**
	 * Lays iFrameCnt frames from iX, using imgFrame1 when the countdown is even and imgFrame2 when
	 * it is odd.
	 */
	public static void paintFrame(Graphics g, int iX, int iY) {
		iActualPosX = iX;
		for (int i=iFrameCnt;i>0;i--) {
			g.drawImage(i%2==0?imgFrame1:imgFrame2, iActualPosX, iY, 0);
			iActualPosX+=iFrameW;
		}
	}


	/**
	 * On 480 and 360 screens, the menu is four body tiles narrower than the screen (a 480 screen
	 * with 40 px tiles gives 8); 240 screens use 12. Other widths leave the value unchanged.
	 */
	public static void setVariables() {
		if (Defines.WIDTH==480) {
			iMenuWidthSetByRes = (Defines.WIDTH-(iDnBW<<2))/iDnBW;
		}
		if (Defines.WIDTH==360) {
			iMenuWidthSetByRes =(Defines.WIDTH-(iDnBW<<2))/iDnBW;
		}
		if (Defines.WIDTH==240) {
			iMenuWidthSetByRes = 12;
		}

	}

	private static int iCloudsCounter = 0;
	public static int iFlayingObjCnt = 0;
	static int iObjectCount;
	public static Image[] imgFlyingObjects = new Image[3];
	public static Image[] imgSpaceObjects = new Image[5];
	/**
	 * Rows are {x, y, image index}; paintStars draws rows 0 to iObjectCount-1.
	 */
	public static int[][] iSpaceObjVariable = new int[5][3];
	public static int iAnimateObjTime;
	public static int iRocketStep;
	public static int iSpaceRocketW;
	private static Sprite sprFire;
	private static int iFireFrame;
	private static int iFirePosX;
	private static int iFirePosY;

	/**
	 * Places each map's space objects above the cloud band. It reads newBgH and imgClouds, so
	 * loadGame must have loaded them.
	 */
	static void loadSpace(int iLvl) {
		// Top of the cloud band: the background's top minus six cloud rows of three quarters of a
		// cloud height, the same spacing initClouds and initStars use.
		int iStartObjPosY = Defines.HEIGHT-newBgH-((imgClouds[0].getHeight()*3)/4)*6;
		int iHlpPos=0;
		iObjectCount = 0;
		imgSpaceObjects[0] = null;
		imgSpaceObjects[1] = null;
		imgSpaceObjects[2] = null;
		imgSpaceObjects[3] = null;
		// Map 0 spreads four objects a quarter screen apart, starting one screen height above the
		// band.
		if (iLvl==0) {
			iHlpPos = iStartObjPosY-Defines.HEIGHT;
			iObjectCount=4;
			imgSpaceObjects[0] = Common.createImage("/lvl1-space-0.png");
			imgSpaceObjects[1] = Common.createImage("/lvl1-space-1.png");
			imgSpaceObjects[2] = Common.createImage("/lvl1-space-2.png");
			imgSpaceObjects[3] = Common.createImage("/lvl1-space-3.png");
			iSpaceObjVariable[0][0] = Common.getRandomUInt(( (Defines.WIDTH*3)/4));
			iSpaceObjVariable[0][1] = iHlpPos+(Defines.HEIGHT/4);
			iSpaceObjVariable[0][2] = 0;

			iSpaceObjVariable[1][0] =  Common.getRandomUInt(Defines.WIDTH>>2);
			iSpaceObjVariable[1][1] = iHlpPos+(Defines.HEIGHT/4);
			iSpaceObjVariable[1][2] = 1;

			iSpaceObjVariable[2][0] =  Common.getRandomUInt(Defines.WIDTH>>1)+(Defines.WIDTH>>1)-imgSpaceObjects[2].getWidth();
			iSpaceObjVariable[2][1] = iHlpPos+((Defines.HEIGHT*2)/4);
			iSpaceObjVariable[2][2] = 2;

			iSpaceObjVariable[3][0] = Common.getRandomUInt(Defines.WIDTH>>1);
			iSpaceObjVariable[3][1] = iHlpPos+((Defines.HEIGHT*3)/4);
			iSpaceObjVariable[3][2] = 3;
		} else if (iLvl==1) {
			iObjectCount=1;
			imgSpaceObjects[0] = Common.createImage("/lvl2-space-0.png");


			iSpaceObjVariable[0][0] = 0;
			iSpaceObjVariable[0][1] = iStartObjPosY-imgSpaceObjects[0].getHeight();
		} else if (iLvl==2) {
			iObjectCount=2;
			Image.setImageConfig(Bitmap.Config.ARGB_8888);
			imgSpaceObjects[0] = Common.createImage("/lvl3-space-0.png");
			Image.setImageConfig(Bitmap.Config.ARGB_4444);
			// Shift binds looser than subtraction, so this centres the image.
			iSpaceObjVariable[0][0] = Defines.WIDTH-imgSpaceObjects[0].getWidth()>>1;
			iSpaceObjVariable[0][1] = iStartObjPosY-imgSpaceObjects[0].getHeight();
			iSpaceObjVariable[0][2] = 0;

			imgSpaceObjects[1] = Common.createImage("/lvl3-space-1.png");
			iSpaceObjVariable[1][0] = 0;
			iSpaceObjVariable[1][1] = iStartObjPosY-(imgSpaceObjects[0].getHeight()>>1);
			iSpaceObjVariable[1][2] = 1;
			iSpaceRocketW = imgSpaceObjects[1].getWidth();
			iAnimateObjTime = 0;
			// The rocket moves an eighth of its width per step, at least 1 px; a 100 px rocket
			// gives 12, and a 5 px one gives 1.
			iRocketStep = iSpaceRocketW>>3<1?1:iSpaceRocketW>>3;
			sprFire = Common.createSprite("/rocket_fire.png",3,1);
			// The flame sits just right of the rocket image and is vertically centred on it.
			iFirePosX = iSpaceRocketW;
			iFirePosY = (imgSpaceObjects[1].getHeight()-sprFire.getHeight())>>1;
			// Now twice the image width; updateSpaceObjects resets the rocket only once x is below
			// minus this value.
			iSpaceRocketW += imgSpaceObjects[1].getWidth();
		} else if (iLvl==3) {
			iObjectCount=2;
			imgSpaceObjects[0] = Common.createImage("/lvl4-space-0.png");
			imgSpaceObjects[1] = Common.createImage("/lvl4-space-1.png");
			iSpaceObjVariable[0][0] = 0;
			iSpaceObjVariable[0][1] = iStartObjPosY-(Defines.HEIGHT/3);
			iSpaceObjVariable[0][2] = 0;

			iSpaceObjVariable[1][0] = 0;
			iSpaceObjVariable[1][1] = iStartObjPosY-(Defines.HEIGHT/5);
			iSpaceObjVariable[1][2] = 1;
		}
	}

	/**
	 * Needs loadGame's images. Picks one wind direction for every cloud, stacks MAX_CLOUDS clouds
	 * at three-quarter-cloud spacing above the background with random images, sides and speeds,
	 * and places the three small clouds.
	 */
	public static void initClouds() {
		int iCloudStartY = Defines.HEIGHT-newBgH;
		// Each cloud's speed below takes this sign, so all clouds drift the same way.
		iWindDir = Common.getRandomUInt(100)<50?-1:1;
		for (int i=0;i<MAX_CLOUDS;i++) {
			iCloudsParam[i][0] = returnCloudIdx(Common.getRandomUInt(100));
			// Starts at the left edge or flush with the right edge.
			iCloudsParam[i][1] =  Common.getRandomUInt(100)<50?0:iMinCloudPosX;
			iCloudsParam[i][2] = iCloudStartY-((imgClouds[0].getHeight()*3)/4)*i;
			// Speed 1 to 7 in quarter pixels, so clouds move 0.25 to 1.75 px per update.
			iCloudsParam[i][3] = iWindDir*(Common.getRandomUInt(7)+1);
			// Fixed-point x in quarter pixels; updateClouds moves this and derives column 1 from
			// it.
			iCloudsParam[i][4] = iCloudsParam[i][1]<<2;
		}
		for (int i=0;i<3;i++) {
			iSmallCl[i][0] = 0;
			if (i==0)
				iSmallCl[i][1] = iCloudStartY+((imgClouds[4].getHeight()*3)/2);
			if (i==1)
				iSmallCl[i][1] = iCloudStartY-((imgClouds[0].getHeight()*3)/4)*6;
			if (i==2)
				iSmallCl[i][1] = iCloudStartY-((imgClouds[0].getHeight()*3)/4)*6-imgClouds[4].getHeight();
			// Small-cloud speed in half pixels per update.
			iSmallCl[i][2] = iWindDir*(Common.getRandomUInt(5)+1);
		}
	}

	private static int iWindDir = 1;
	private static Image[] imgClouds = new Image[5];
	/**
	 * Columns: image index, x in pixels, y, speed, fixed-point x.
	 */
	private static int[][] iCloudsParam = new int[MAX_CLOUDS][5];
	/**
	 * Columns: x in pixels, y, speed, fixed-point x in half pixels.
	 */
	private static int[][] iSmallCl = new int[3][4];
	private static int iSmallClW;
	private static int iMinCloudSmallPosX;
	public static Image imgTest = null;
	public static String strText1 = null;
	public static String strText2 = null;
/**
 * Splits a 0 to 99 roll into bands of 100/iCloudsCounter. With iCloudsCounter 4, bands are 25
 * wide: 0 to 24 gives 0, 25 to 49 gives 1, 50 to 74 gives 2, 75 to 99 gives 3. Index 4, the small
 * cloud, is never chosen.
 */
static 	int returnCloudIdx(int rc) {
		int iIdx = 3;
		int iPerc = 100/iCloudsCounter;
		if (rc < iPerc) {
			iIdx = 0;
		} else	if (rc < iPerc*2) {
			iIdx = 1;
		} else if (rc < iPerc*3) {
			iIdx = 2;
		} else if (rc < iPerc*4) {
		} else {
			// Rolls past four bands, possible when iCloudsCounter is 1, get a random index
			// instead.
			iIdx = Common.getRandomUInt(3);
		}
		return iIdx;
	}

	/**
	 * Advances every cloud by its speed in fixed point and wraps it when it leaves the screen in
	 * the wind direction; call once per frame.
	 */
	public static void updateClouds() {

		for (int i=0;i<MAX_CLOUDS;i++) {

			iCloudsParam[i][4]+= iCloudsParam[i][3];
			iCloudsParam[i][1] = (iCloudsParam[i][4])>>2;
			// The reset moves x back by one cloud width either way: from WIDTH to WIDTH-iCloudW,
			// or from -iCloudW to 0.
			if (iWindDir>0) {
				if (iCloudsParam[i][1]>=Defines.WIDTH) {
					iCloudsParam[i][4] = iMinCloudPosX<<2;
					iCloudsParam[i][1] = iCloudsParam[i][4]>>2;
				}
			} else {
				if (iCloudsParam[i][1]<=-iCloudW) {
					iCloudsParam[i][4] = 0;
					iCloudsParam[i][1] = iCloudsParam[i][4]>>2;

				}
			}
		}

		for (int i=0;i<3;i++) {
			iSmallCl[i][3]+= iSmallCl[i][2];
			// Small clouds use half-pixel units, so the shift here is 1, not 2.
			iSmallCl[i][0] = iSmallCl[i][3]>>1;
			if (iWindDir>0) {
				if (iSmallCl[i][0]>Defines.WIDTH) {
					iSmallCl[i][3] = iSmallClW<<1;
					iSmallCl[i][0] = iSmallCl[i][3]>>1;
				}
			} else {
				// Leftward small clouds reappear at the right edge once fully past the left edge.
				if (iSmallCl[i][0] <= iSmallClW) {
					iSmallCl[i][3] = Defines.WIDTH<<1;
					iSmallCl[i][0] = iSmallCl[i][3]>>1;
				}
			}
		}
	}

	/**
	 * iScrl is added to every y, so the sky scrolls with the view.
	 */
	public static void paintClouds(Graphics g, int iScrl) {
		for (int i=0;i<MAX_CLOUDS;i++) {
			if (imgClouds[iCloudsParam[i][0]]!=null) {
				g.drawImage(imgClouds[iCloudsParam[i][0]],iCloudsParam[i][1], iCloudsParam[i][2]+iScrl,0);
				// A second copy, one cloud width behind in the wind direction, is drawn next to
				// each cloud.
				g.drawImage(imgClouds[iCloudsParam[i][0]],iCloudsParam[i][1]-(iWindDir*iCloudW), iCloudsParam[i][2]+iScrl,0);

			}
		}

		for (int i=0;i<3;i++) {
			g.drawImage(imgClouds[4],iSmallCl[i][0], iSmallCl[i][1]+iScrl,0);
		}
	}

	private static int iCloudW = 0;
	public static int iSkySize = 0;
	public static int iBgStepY = 0;
	public static Image imgBgNew1 = null;
	public static Image imgBgNew2 = null;
	public static Image tmpImg = null;
	public static int newBgW;
	public static int newBgH;
	public static int newBg2W;
	public static int newBg2H;

	public static void paintLowerPartBg(Graphics g,int y) {
		g.drawImage(imgBgNew1, (Defines.WIDTH-newBgW)>>1, y, 0);
	}

	public static void paintUpperPartBg(Graphics g, int y) {
		g.drawImage(imgBgNew2, (Defines.WIDTH-newBg2W)>>1, y, 0);
	}

	public static int[][] iDecor = new int[MAX_DECOR][3];
	public static Image imgDecor[] = new Image[2];

	/**
	 * Only map 0 has decorations: random image, random x, and y anywhere within five cloud rows
	 * above the background's top.
	 */
	public static void initDecor() {
		int iDecorPosY = Defines.HEIGHT-newBgH;
		if (iSelectedTower==0) {
			for (int i=0;i<MAX_DECOR;i++) {
				iDecor[i][0] = Common.getRandomInt(100)<50?0:1;
				iDecor[i][1] = Common.getRandomInt(Defines.WIDTH);
				iDecor[i][2] = iDecorPosY-Common.getRandomUInt(((imgClouds[0].getHeight()*3)/4)*5);
			}
		}
	}

	public static void paintDecor(Graphics g, int iScrl) {
		if (iSelectedTower==0)
			for (int i=0;i<MAX_DECOR;i++) {
				g.drawImage(imgDecor[iDecor[i][0]], iDecor[i][1], iDecor[i][2]+iScrl,0);
			}
	}

	public static int[][] iStars = new int[MAX_STARS][3];
	public static Image[] imgStars = new Image[2];

	/**
	 * Stars are scattered over one screen height above the cloud band's top.
	 */
	public static void initStars() {
		int iStarPosY = Defines.HEIGHT-newBgH-((imgClouds[0].getHeight()*3)/4)*6;
		for (int i=0;i<MAX_STARS;i++) {
			iStars[i][0] = Common.getRandomUInt(2);
			iStars[i][1] = Common.getRandomUInt(Defines.WIDTH);
			iStars[i][2] = iStarPosY-Common.getRandomUInt(Defines.HEIGHT);
		}
	}

	/**
	 * Draws stars, then space objects; row 1's object also gets paintFire, which only draws on map
	 * 2.
	 */
	public static void paintStars(Graphics g, int iScrl) {
		for (int i=0;i<MAX_STARS;i++) {
			g.drawImage(imgStars[iStars[i][0]], iStars[i][1], iStars[i][2]+iScrl,0);
		}

		for (int i=0;i<iObjectCount;i++) {
			if (imgSpaceObjects[iSpaceObjVariable[i][2]]!=null) {
				g.drawImage(imgSpaceObjects[iSpaceObjVariable[i][2]], iSpaceObjVariable[i][0], iSpaceObjVariable[i][1]+iScrl,0);
			if (i==1)
			paintFire(g,iSpaceObjVariable[i][0], iSpaceObjVariable[i][1]+iScrl);
			}
		}
	}

	/**
	 * Map 2: the rocket waits while iAnimateObjTime counts down by rnd, then moves left; once
	 * fully off-screen, it waits 2000 plus a random multiple of 1000 and reappears at the right
	 * edge. Map 3 moves its two objects every call.
	 */
	public static void updateSpaceObjects(int rnd) {
		if (iSelectedTower==2) {
			iAnimateObjTime-=rnd;
			if (iAnimateObjTime<=0) {
				iSpaceObjVariable[1][0]-=iRocketStep;
				if (iSpaceObjVariable[1][0]<-iSpaceRocketW) {
					iAnimateObjTime = 2000+(Common.getRandomUInt(10)*1000);
					iSpaceObjVariable[1][0] = Defines.WIDTH;
				}
				if (++iFireFrame>2) {
					iFireFrame = 0;
				}
			}
		} else if (iSelectedTower==3) {
			// Object 0 drifts left 5 px per call and wraps from half a screen past the left edge
			// to the right edge; object 1 drifts right 1 px and wraps to just off the left edge.
			iSpaceObjVariable[0][0]-=5;
			iSpaceObjVariable[1][0]+=1;
			if (iSpaceObjVariable[1][0]>Defines.WIDTH) {
				iSpaceObjVariable[1][0] = -imgSpaceObjects[1].getWidth();
			}
			if (iSpaceObjVariable[0][0]<-(Defines.WIDTH>>1)) {
				iSpaceObjVariable[0][0] = Defines.WIDTH;
			}

		}
	}

	/**
	 * iX is the object's x and iY its on-screen y. Only map 2 draws a flame.
	 */
	public static void paintFire(Graphics g, int iX, int iY) {
		if (iSelectedTower==2) {
			sprFire.setFrame(iFireFrame);
			sprFire.setPosition(iFirePosX+iX, iFirePosY+iY);
			sprFire.paint(g);
		}
	}

	/**
	 * Backdrop, building, foreground, in that order, so the foreground covers the building; layers
	 * that failed to load are skipped.
	 */
	public static void paintBuilding(Graphics g, int iScrl) {

		if (img_tower_base_background!=null) {
			g.drawImage(img_tower_base_background,tower_base_background_x,tower_base_background_y+iScrl,0);
		}
		if (img_tower_base!=null) {
			g.drawImage(img_tower_base,tower_base_x,tower_base_y+iScrl,0);
		}
		if (img_tower_base_foreground!=null) {
			g.drawImage(img_tower_base_foreground,tower_base_foreground_x,tower_base_foreground_y+iScrl,0);
		}
	}


	/**
	 * Draws only on maps 2 and 3, and only the cars that loaded.
	 */
	static void paintCars(Graphics g, int iScrl) {

		if (iSelectedTower==2||iSelectedTower==3) {
			if (imgCar[0]!=null) {
			g.drawImage(imgCar[0], carVar[0][0], carVar[0][1]+iScrl,0);
			}
			if (imgCar[1]!=null) {
			g.drawImage(imgCar[1], carVar[1][0], carVar[1][1]+iScrl,0);
			}
			if (imgCar[2]!=null) {
				g.drawImage(imgCar[2], carVar[2][0], carVar[2][1]+iScrl,0);
			}
			if (imgCar[3]!=null) {
				g.drawImage(imgCar[3], carVar[3][0], carVar[3][1]+iScrl,0);
			}
		}
	}

	/**
	 * Adds each car's speed to its x and wraps it once it is fully off-screen in its direction of
	 * travel; a car with speed 0 never wraps.
	 */
	static void updateCars() {
		for (int i=0;i<carCount;i++) {
			carVar[i][0]+=carVar[i][3];
			if (carVar[i][3]<0 && carVar[i][0]<-carVar[i][2]) {
				carVar[i][0] = Defines.WIDTH;
			}
			if (carVar[i][3]>0 && carVar[i][0]>Defines.WIDTH) {
				carVar[i][0] = -carVar[i][2];
			}
		}
	}

	/**
	 * Map 1 only: four water strips, alternating images, each half a strip height below the
	 * previous one, so they overlap.
	 */
	public static void paintWaterBack(Graphics g, int iScrl) {
		if (iSelectedTower==1) {
			iActualPosY = iWaterPosY+iScrl;
				g.drawImage(img_water1,0, iActualPosY,0);
				iActualPosY+=iWaterH>>1;
				g.drawImage(img_water2,0, iActualPosY,0);
				iActualPosY+=iWaterH>>1;
				g.drawImage(img_water1,0, iActualPosY,0);
				iActualPosY+=iWaterH>>1;
				g.drawImage(img_water2,0, iActualPosY,0);
		}
	}

	/**
	 * One more strip on the bottom edge, drawn after the other layers so it covers them.
	 */
	public static void paintWaterFront(Graphics g, int iScrl) {
		if (iSelectedTower==1) {
			iActualPosY = (Defines.HEIGHT-iWaterH)+iScrl;
				g.drawImage(img_water1,0, iActualPosY,0);

		}
	}
}
