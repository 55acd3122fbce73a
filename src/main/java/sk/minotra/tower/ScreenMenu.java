/*
 * Drives the menu screens through a single mode field: update loads the menu resources once and
 * opens either the main menu or the graphics selection, keyPressed and pointerPressed route input
 * to the current mode, and paint draws it. The prepare* methods mostly build a menu or window in
 * Resources and set mode. The execute* methods act on the current selection by changing mode,
 * starting a ScreenGame, changing settings or quitting. Unlocked graphics, their costs and the
 * money live in Globals, and the music toggle is stored through Settings.
 */
package sk.minotra.tower;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Menu handling. All menus here are same, just the items behind differ.
 * */
public class ScreenMenu implements IScreen {

	/**
	 * Mode numbers are compared against mode in update, keyPressed, pointerPressed and paint;
	 * modes with no case there ignore input and draw nothing.
	 */
	final int MODE_LOADING_RES = 0;
	final int MODE_MENU = 1;
	final int MODE_SHOP = 2;
	final int MODE_TOPSCORE = 3;
	final int MODE_INSTRUCTIONS = 4;
	final int MODE_ABOUT = 5;
	final int MODE_PROFILE = 6;
	final int MODE_SELECT_GRAPHICS = 7;
	final int MODE_CONFIRM_QUIT = 8;
	final int MODE_OPTIONS = 9;
	final int MODE_CONFIRM_RESET = 10;
	final int MODE_CONFIRM_BUY = 11;
	
	/**
	 * Static, so update reads the redirect choice from the latest constructor call when loading
	 * finishes.
	 */
	static private boolean bReddirect = false;
	

	/*
	 * Used for scrolling menu to keep information, which item is highlighted
	 * currently
	 */
	private int iMenuItemsCnt = 0;
	private int iSelectedMenuItem = 0;

	
	private int iVolume = 100;

	StringBuffer sbTxt = new StringBuffer();

	/**
	 * Only records the canvas and redirect flag and enters MODE_LOADING_RES; resources load on the
	 * first update, not here. With redirect set to true, loading ends on the graphics selection
	 * instead of the main menu.
	 */
	ScreenMenu(Canvas canvas, boolean redirect) {

		this.canvas = canvas;

		mode = MODE_LOADING_RES;
		
		iMenuItemsCnt = 4; //hard coded
		bReddirect = redirect;
		
		// Clears the shared key state so a key still recorded from the previous screen is not read
		// as a press here.
		Keys.gameKey = 9999;
		Keys.keyStates = 0;
		Keys.lastKeyStates = 0;
		Keys.keyDown = false;

	}

	public String getActualModeName() {
		return "Screen menu";
	}

	/**
	 * Only MODE_LOADING_RES does work, and that branch ends by switching mode through prepareMenu
	 * or prepareGraphicSelection, so loading runs once. Stop comes first so a track already
	 * playing is halted before the menu track starts.
	 */
	public void update(long delta_t) {
		switch (mode) {

		case MODE_LOADING_RES:
			Resources.loadSplash();
			Resources.loadMenuResources();
			Resources.loadNumberFonts();
			if (Settings.bMusic) {
				XX.soundManager.Stop();
				XX.soundManager.Play(XX.MUSIC_MENU_ID,-1);
			}
			if(!bReddirect)
				prepareMenu(0);
			else
				prepareGraphicSelection();
			
			break;
		}
		// Runs on every update call in all modes, not only after loading.
		System.gc();
	}

	/**
	 * iKeyCode is not read; the action comes from the Keys flags, which pointerPressed also sets
	 * before calling here, so on-screen buttons take the same paths as keys. fn2 acts as back, and
	 * the value passed to prepareMenu is the index of the main menu item that opened the screen
	 * being left, as numbered in executeMenuSelection.
	 */
	public void keyPressed(int iKeyCode) {
		System.out.println("mackam trosku tlacitko: " + Keys.key_fn2 + " " + Keys.key_fn1);
		switch (mode) {
		
		case MODE_MENU:
			if(Keys.key_up)
				Resources.scrollMenuUp();
			if(Keys.key_down)
				Resources.scrollMenuDn();
			if(Keys.key_fire)
				executeMenuSelection();
			break;
		case MODE_ABOUT:
			if(Keys.key_fn2)
				prepareMenu(2);
			break;
		case MODE_INSTRUCTIONS:
			if(Keys.key_up)
				Resources.scrollTextUp();
			if(Keys.key_down)
				Resources.scrollTextDown();
			if(Keys.key_fn2)
				prepareMenu(1);			
			break;
		case MODE_PROFILE:
			break;
		case MODE_SHOP:
			break;
		case MODE_TOPSCORE:
			break;
		case MODE_CONFIRM_QUIT:
			if(Keys.key_up)
				Resources.scrollMenuUp();
			if(Keys.key_down)
				Resources.scrollMenuDn();
			if(Keys.key_fire)
				executeQuit();
			break;
		case MODE_OPTIONS:
			if(Keys.key_up)
				Resources.scrollMenuUp();
			if(Keys.key_down)
				Resources.scrollMenuDn();
			if(Keys.key_fire)
				executeOptions();
			if(Keys.key_fn2){
				prepareMenu(3);
			}
			break;
		// An else-if chain, so one press does at most one thing here, with fire taking priority,
		// unlike the independent checks in the other modes.
		case MODE_SELECT_GRAPHICS:
			if(Keys.key_fire){
				executeGraphicsSelection();
			} else
			if(Keys.key_up){
				scrollGraphicsSelectionUp();
			} else
			if(Keys.key_down){
				scrollGraphicsSelectionDn();
			} else
			if(Keys.key_fn2){
				prepareMenu(0);
			}
			break;
		case MODE_CONFIRM_RESET:
			if(Keys.key_up)
				Resources.scrollMenuUp();
			if(Keys.key_down)
				Resources.scrollMenuDn();
			if(Keys.key_fire)
				executeReset();
			break;
		case MODE_CONFIRM_BUY:
			if(Keys.key_up)
				Resources.scrollMenuUp();
			if(Keys.key_down)
				Resources.scrollMenuDn();
			if(Keys.key_fire)
				executeBuy();
			break;
		}
	}

	public void keyReleased(int keyCode) {
	}

	/**
	 * A locked graphic the player can afford opens the buy confirmation, and an unlocked one
	 * starts the game with it. A locked one costing more than Globals.iGlobalMoney does nothing,
	 * for example cost 50 with 30 coins. Starting the game replaces the active screen and drops
	 * MainCanvas.scrMenu.
	 */
	void executeGraphicsSelection() {
		if(Globals.enabledGraphic[iSelectedGraphics]==0 && Globals.graphicsCost[iSelectedGraphics] <= Globals.iGlobalMoney)
			prepareBuy();
		else
			if(Globals.enabledGraphic[iSelectedGraphics]==1){
				MainCanvas.scrGame = new ScreenGame(canvas,iSelectedGraphics);
				MainCanvas.activeScreen = MainCanvas.scrGame;
				MainCanvas.scrMenu = null;
			}
	}
	
	/**
	 * Item 0 of the question menu unlocks the selected graphic, deducts its cost and refreshes the
	 * coin display before returning to the selection; item 1 only returns. Money is not rechecked
	 * here; executeGraphicsSelection checked it before opening this menu.
	 */
	void executeBuy(){
		if(Resources.getSelectedItm()==0){
			Globals.enabledGraphic[iSelectedGraphics] = 1;
			Globals.iGlobalMoney-=Globals.graphicsCost[iSelectedGraphics];
			Resources.updateCoins(Globals.iGlobalMoney);
			prepareGraphicSelection();
		}
		else
			if(Resources.getSelectedItm()==1)
				prepareGraphicSelection();
	}
	
	
	/**
	 * Item 0 flips Settings.bMusic, stops or restarts the menu music to match, and writes the
	 * settings at once so the choice persists; item 1 asks for confirmation before a reset.
	 */
	void executeOptions(){
		if(Resources.getSelectedItm()==0){
			Settings.bMusic = Settings.bMusic ? false : true;	
			if(!Settings.bMusic){
				XX.soundManager.Stop();
						
			} else {
				XX.soundManager.SetSoundOn(Settings.bMusic);
				XX.soundManager.Play(XX.MUSIC_MENU_ID,-1);
			}
			Settings.saveSettings();
		}
		else
			if(Resources.getSelectedItm()==1)
				prepareReset();
	}
	
	/**
	 * Item 0 calls XX.quitApp directly, while the main menu's quit item goes through prepareQuit,
	 * which saves globals first; item 1 returns to the main menu, passing 4, the index of the quit
	 * item.
	 */
	void executeQuit(){
		if(Resources.getSelectedItm()==0)
			XX.quitApp();
		else
			if(Resources.getSelectedItm()==1)
				prepareMenu(4);
	}
	
	void executeReset(){
		if(Resources.getSelectedItm()==0)
			resetGame();
		else
			if(Resources.getSelectedItm()==1)
				prepareOptions();
	}
	
	/**
	 * Returns progress to the start: no money, graphic 0 unlocked and graphics 1 and 2 locked. It
	 * then deletes the stored globals and goes back to options.
	 */
	void resetGame(){
		Globals.iGlobalMoney = 0;
		Globals.enabledGraphic[0] = 1;
		Globals.enabledGraphic[1] = 0;
		Globals.enabledGraphic[2] = 0;
		state.deleteGlobals();
		prepareOptions();
	}

	public int getActualMode() {
		return mode;
	}


	int mode;
	int iLevelGap = 0;
	int iSelectedGraphics = 0;
	int iMenuGapH = 3;
	int iMenuSize = 4;
	int iSelectedItem = 0;
	int iSelectionSize;
	int iItmH, iBckH;
	/**
	 * Confirm quit, reset and buy share paintConfirmation, since all three are menus built by
	 * createMenu.
	 */
	public void paint(Graphics g) {
		switch(mode){
		case MODE_LOADING_RES:  break;
		case MODE_MENU: paintMenu(g); break;
		case MODE_SHOP:  break;
		case MODE_TOPSCORE: break;
		case MODE_INSTRUCTIONS: paintInstructions(g); break;
		case MODE_ABOUT: paintAbout(g); break;
		case MODE_PROFILE: break;
		case MODE_SELECT_GRAPHICS: paintChooseGraphics(g); break;
		case MODE_CONFIRM_QUIT: paintConfirmation(g); break;
		case MODE_OPTIONS: paintOptions(g); break;
		case MODE_CONFIRM_RESET: paintConfirmation(g); break;
		case MODE_CONFIRM_BUY: paintConfirmation(g); break;
		}
	}

	private void paintConfirmation(Graphics g) {
		Resources.paintBackground(g);
		Resources.paintMenu(g);
	}
	
	private void paintOptions(Graphics g) {
		Resources.paintBackground(g);
		Resources.paintMenu(g);
		Resources.paintRightButton(7, g);
	}
	
	// shifts the window down by a button height when it would overlap the money bar
	private int adjustWinPos(int y){
		// Example: y = 40 and iBH = 20 give space 20; with iCounterH = 16 and iMoneyTableH = 18, 4
		// + 18 = 22 >= 20, so the window moves down by 20.
		int space = y - Resources.iBH;
		return (Resources.iCounterH >> 2) + Resources.iMoneyTableH >= space ? Resources.iBH : 0;
	}
	/**
	 * Builds the layout that paintChooseGraphics reads. iLevelGap is computed last because it
	 * needs the window height that createWindow sets.
	 */
	private void prepareGraphicSelection(){
		//prepare stuff
		iSelectionSize = Resources.levels.length >> 1;
		iSelectionSize = 4;
		// Integer division: iLevelsH = 40, four rows and iDnBH = 16 give 160 / 16 + 2 = 12.
		Resources.iWinH = Resources.iLevelsH*iSelectionSize/Resources.iDnBH + 2;
		Resources.createWindow(Resources.iLevelsW/Resources.iDnBW+2, Resources.HEADER_TOWER);
		// Centres the window on screen; adjustWinPos may then push it down.
		iBckX = (Defines.WIDTH - Resources.getWindowW()) >> 1;
		iBckY = (Defines.HEIGHT - Resources.getWindowH()) >> 1;
		
		iBckY+=adjustWinPos(iBckY);
		
		mode = MODE_SELECT_GRAPHICS;
		Resources.updateCoins(Globals.iGlobalMoney);
		// Splits the height the rows leave over into iSelectionSize + 1 equal gaps, one above each
		// row and one below the last: a 200 window with four 40 rows leaves 40, so gaps of 8.
		iLevelGap = (Resources.getWindowH() - iSelectionSize*Resources.iLevelsH)/(iSelectionSize+1);
	}
	
	int iBckX, iBckY, iBckW;
	int iItmW, iItmX, iItmY;
	private void paintChooseGraphics(Graphics g){
		int x, y;
		// Subtraction binds before the shift: (background height - iFontSizes[NUMBER_SMALL][1])
		// >> 1, e.g. (20 - 10) >> 1 = 5, offsets the digits within the coin background.
		int fontY = Resources.imgCoinsBg.getHeight() - Resources.iFontSizes[Resources.NUMBER_SMALL][1] >> 1;
		//draw stuff
		Resources.paintBackground(g);
		Resources.paintWindow(g, iBckX, iBckY, Resources.HEADER_TOWER);
		for(int i = 0;i < iSelectionSize; i++){
			x = (Defines.WIDTH  - Resources.iLevelsW) >> 1;
			y = iBckY+iLevelGap+(Resources.iLevelsH+iLevelGap)*i;
			// Resources.levels holds two images per graphic, unlocked at i*2 and locked at i*2+1,
			// so a locked graphic 1 draws levels[3].
			g.drawImage(Resources.levels[i*2+(Globals.enabledGraphic[i]==1 ? 0 : 1)], x, y, 0);
			
			// Locked graphics also show their cost on a coin background.
			if(Globals.enabledGraphic[i] != 1){
				g.drawImage(Resources.imgCoinsBg, x+Resources.iSelectorW+2, y+ (Resources.iSelectorW>>1), 0);
				Resources.drawNumbers(g, Integer.toString(Globals.graphicsCost[i]), x+Resources.iSelectorW+Resources.imgCoinsBg.getWidth()/3+2,
									y+ (Resources.iSelectorW>>1) + fontY, Resources.NUMBER_SMALL);
			}
			// The selected row gets selector frame 0 at its left edge and frame 1 at its right
			// edge, iSelectorW in from the row's end.
			if( iSelectedGraphics == i){
				Resources.sprGraphicsSelector.setFrame(0);
				Resources.sprGraphicsSelector.setPosition((Defines.WIDTH  - Resources.iLevelsW) >> 1,
															iBckY+iLevelGap+(Resources.iLevelsH+iLevelGap)*i);
				Resources.sprGraphicsSelector.paint(g);
				Resources.sprGraphicsSelector.setFrame(1);
				Resources.sprGraphicsSelector.setPosition(((Defines.WIDTH  - Resources.iLevelsW) >> 1)+
																	Resources.iLevelsW-Resources.iSelectorW,
																	iBckY+iLevelGap+(Resources.iLevelsH+iLevelGap)*i);
				Resources.sprGraphicsSelector.paint(g);
			}
		}
		Resources.paintMoneyBar(g);
		Resources.paintRightButton(7, g);
	}
	
	/**
	 * Clamps at the last row rather than wrapping; the up scroll clamps at 0 the same way.
	 */
	private void scrollGraphicsSelectionDn() {
		iSelectedGraphics++;
		
		if (iSelectedGraphics > iSelectionSize - 1) {
			iSelectedGraphics = iSelectionSize - 1;
		}
	}

	private void scrollGraphicsSelectionUp() {
		iSelectedGraphics--;
		
		if (iSelectedGraphics < 0) {
			iSelectedGraphics = 0;
		}
	}
	
	private void paintInstructions(Graphics g) {
		Resources.paintBackground(g);
		Resources.paintWindow(g, Resources.getWindowPosX(), Resources.getWindowPosY(), Resources.HEADER_INSTR);
		// Text starts a quarter of iDnBW right of the window edge; prepareInstruction laid it out
		// iDnBW narrower than the window.
		Resources.paintText(g, Resources.getWindowPosX()+(Resources.iDnBW>>2), Resources.getWindowPosY());
		Resources.paintRightButton(7, g);
		Resources.paintArrows(g);
	}

	/**
	 * Returns frame 1 for the item equal to iSelectedMenuItem and 0 for the others.
	 */
	private int getFrame(int frame) {
		return iSelectedMenuItem == frame ? 1 : 0;
	}

	private void paintAbout(Graphics g) {
		Resources.paintBackground(g);
		Resources.paintWindow(g, Resources.getWindowPosX(), Resources.getWindowPosY(), Resources.HEADER_ABOUT);
		Resources.paintText(g, Resources.getWindowPosX(), Resources.getWindowPosY()+ Fonts.font.getHeight());
		Resources.paintRightButton(7, g);
	}

	public void invokeGameMenu() {
	}

	
	Canvas canvas;
	/**
	 * The on-screen buttons are tested first and go through keyPressed with fn1 or fn2 set, so a
	 * touch there never reaches the mode switch. In the menu modes getSelectedItem(x, y) is called
	 * before the execute method, which reads Resources.getSelectedItm; its return value is not
	 * used there.
	 */
	public void pointerPressed(int x, int y){
		if(Resources.isInLeftButton(x, y)){
			Keys.key_fn1 = true;
			Keys.key_fn2 = false;
			keyPressed(Keys.iLeftKey);
			SoundManager.playSfx("click.wav");
		} else
		if(Resources.isInRightButton(x, y)){
			Keys.key_fn1 = false;
			Keys.key_fn2 = true;
			keyPressed(Keys.iRightKey);
			SoundManager.playSfx("click.wav");
		} else
		switch(mode){		
		case MODE_MENU:
			if(Resources.pointerInMenu(x, y)){
				SoundManager.playSfx("click.wav");
				Resources.getSelectedItem(x, y);
				executeMenuSelection();
			}
			break;
		case MODE_OPTIONS:
			if(Resources.pointerInMenu(x, y)){
				SoundManager.playSfx("click.wav");
				Resources.getSelectedItem(x, y);
				executeOptions();
			}
			break;
		case MODE_CONFIRM_QUIT:
			if(Resources.pointerInMenu(x, y)){
				SoundManager.playSfx("click.wav");
				Resources.getSelectedItem(x, y);
				executeQuit();
			}
			break;
		case MODE_CONFIRM_RESET:
			if(Resources.pointerInMenu(x, y)){
				SoundManager.playSfx("click.wav");
				Resources.getSelectedItem(x, y);
				executeReset();
			}
			break;
		case MODE_CONFIRM_BUY:
			if(Resources.pointerInMenu(x, y)){
				SoundManager.playSfx("click.wav");
				Resources.getSelectedItem(x, y);
				executeBuy();
			}
			break;
		case MODE_SELECT_GRAPHICS:
			if(Resources.pointerIsInWindow(x, y)){
				SoundManager.playSfx("click.wav");
				// Here the returned row index, out of iSelectionSize rows, becomes the selection
				// before it is acted on.
				iSelectedGraphics = Resources.getSelectedItem(x, y, iSelectionSize);				
				executeGraphicsSelection();
			}
			break;
		case MODE_INSTRUCTIONS:
			if(Resources.pointerInMenu(x, y)){
				SoundManager.playSfx("click.wav");
				Resources.pickText(y);
			}
			break;
		}
	}
	
	/**
	 * Dragging only matters in the instructions, where the vertical position scrolls the text.
	 */
	public void pointerDragged(int x, int y){
		switch(mode){
		case MODE_INSTRUCTIONS:
			Resources.dragText(y);
			break;
		}
	}
	
	public void pointerReleased(int x, int y){
		
	}
	
	/**
	 * Used to prepare next screen to display
	 * */
	public void prepareMenu(int menu) {
		// menu is passed on to createMenu; callers give the index of the item that led to the
		// screen being left, or 0 on first load.
		Resources.createMenu(Resources.strMainMenu, Resources.HEADER_MENU , menu,-1);
		mode = MODE_MENU;
	}


	/**
	 * Used to draw menu on the screen
	 * */
	public void paintMenu(Graphics g) {
		Resources.paintBackground(g);
		Resources.paintMenu(g);
	}

	/**
	 * Used to save progress of game and quit it
	 * */
	public void prepareQuit() {
		// Globals are saved before quitting so progress survives.
		state.saveGlobals();
		XX.quitApp();
	}

	public void prepareBuy(){
		mode = MODE_CONFIRM_BUY;
		// Both confirmations reuse the question/answer menu, told apart by header and by mode,
		// which decides whether executeBuy or executeReset handles the answer.
		Resources.createMenu(Resources.strQuestionAnswer, Resources.HEADER_UNLOCK , 0,-1);
	}
	
	public void prepareReset(){
		mode = MODE_CONFIRM_RESET;
		Resources.createMenu(Resources.strQuestionAnswer, Resources.HEADER_RESET , 0,-1);
	}
	
	public void prepareAbout() {

		// sbTxt is shared with prepareInstruction, so it is emptied first.
		sbTxt.setLength(0);
		sbTxt.append("TOWER MANIA\n EXAMPLE STUDIO \n");
		sbTxt.append("V ");
		// The version comes from the MIDlet-Version attribute of the application descriptor.
		sbTxt.append(XX.singleton.getAppProperty("MIDlet-Version"));
		sbTxt.append("\n" + " " + "\n");
		
		Resources.createWindow(Resources.iMenuWidthSetByRes, Resources.HEADER_ABOUT);
		Resources.prepareText(sbTxt.toString(), Resources.getWindowW(), Resources.getWindowH(),4);
		
		mode = MODE_ABOUT;

	}



	public void prepareOptions() {
		// The last argument is 0 here and -1 for every other menu.
		Resources.createMenu(Resources.strOptions, Resources.HEADER_OPTIONS , 0,0);
		mode = MODE_OPTIONS;
	}

	public void prepareInstruction() {
		sbTxt.setLength(0);
		sbTxt.append(XX.texts.getHashedString("INSTRUCTIONS_TOUCH").toUpperCase());
		
		Resources.createWindow(Resources.iMenuWidthSetByRes, Resources.HEADER_INSTR);
		Resources.prepareText(sbTxt.toString(), Resources.getWindowW()-Resources.iDnBW, Resources.getWindowH(),4);
		
		mode = MODE_INSTRUCTIONS;
	}

	/**
	 * Item indices: 0 graphics selection, 1 instructions, 2 about, 3 options, 4 quit; any other
	 * value does nothing.
	 */
	public void executeMenuSelection() {
		if(Resources.getSelectedItm()==0)
			prepareGraphicSelection();
		else
			if(Resources.getSelectedItm()==1)
				prepareInstruction();
			else
				if(Resources.getSelectedItm()==2)
					prepareAbout();
				else
					if(Resources.getSelectedItm()==3)
						prepareOptions();
					else
						if(Resources.getSelectedItm()==4)
							prepareQuit();
	}

	/**
	 * Restarts the menu music only if it is enabled in Settings.
	 */
	public void resume() {
		if (Settings.bMusic) {
			XX.soundManager.Play(XX.MUSIC_MENU_ID,-1);
		}
		
	}

}
