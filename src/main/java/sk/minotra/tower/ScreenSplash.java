package sk.minotra.tower;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 
 * Show splash of company and format of available game screen. Also handles
 * game settings, like sounds and so on.
 * 
 * */
public class ScreenSplash implements IScreen {

	/**
	 * Modes run in order SET_RES, LOADING, COMPANY_LOGO, SPLASH; then setMusic hands over to the
	 * menu.
	 */
	static final int MODE_SET_RES = 0;
	static final int MODE_LOADING = 1;
	static final int MODE_COMPANY_LOGO = 2;
	static final int MODE_SPLASH = 3;

	
	
	public static String strLangPrefix = "en";

	int mode;
	Canvas canvas;
	long modeDelay;
	ScreenSplash(Canvas canvas) {

		this.canvas = canvas;

		prepareFirstRun();

	}

	public int getActualMode() {
		return mode;
	}
		
	public String getActualModeName() {
		return "Screen splash";
	}

	public void invokeGameMenu() {

	}

	public void update(long delta_t) {
		switch(mode){
		case MODE_LOADING: 
			Resources.loadInitialResources();
			Resources.imgBackground = Common.createImage("/inl.png");
			callLogoScreen();
			break;
		case MODE_COMPANY_LOGO: 
			// Each timed screen stays until 2000 of delta_t has elapsed. A pointer release skips
			// the rest.
			if(modeDelay>0) 
				modeDelay-=delta_t; 
			else 
				callSplashScreen();
			break;
		case MODE_SPLASH:
			if(modeDelay>0) 
				modeDelay-=delta_t; 
			else 
				setMusic();
			break;
		}
		
	}

	public void paint(Graphics g) {
		switch(mode){
		case MODE_SET_RES: paintInitialScreen(g); break;
		case MODE_COMPANY_LOGO: paintInlogicMode(g); break;
		case MODE_SPLASH: paintInlogicMode(g); break;
		}
	}

	public void prepareFirstRun() {
		mode = MODE_SET_RES;
	}

	public void paintInitialScreen(Graphics g) {
		// trick, get real width and asssign it to static variable, so it can be
		// reached through whole game
		MainCanvas.iRealWidth = canvas.getWidth();
		MainCanvas.iRealHeight = canvas.getHeight();
		Defines.WIDTH = MainCanvas.iRealWidth;
		Defines.HEIGHT = MainCanvas.iRealHeight;
		
		g.setColor(0);
		g.fillRect(0, 0, Defines.WIDTH, Defines.HEIGHT);
		// Stays in MODE_SET_RES, painting black, until the canvas reports a non-zero size.
		if(MainCanvas.iRealWidth != 0 && MainCanvas.iRealHeight != 0)
			mode=MODE_LOADING;
		
	}
	
	public void paintInlogicMode(Graphics g){
		Resources.paintBackground(g);
	}

	public void keyPressed(int keyCode) {
		
	}

	public void keyReleased(int keyCode) {
		
	}

	public void pointerPressed(int x, int y) {
		
	}
	
	public void pointerReleased(int x, int y){
		switch(mode){
		case MODE_COMPANY_LOGO: callSplashScreen(); break;
		case MODE_SPLASH: setMusic();
		}
	}
	
	public void pointerDragged(int x, int y){
		
	}
	
	public void callLogoScreen(){
		//load texts
		ResTexts.setGameLanguage();
		Resources.loadTexts();
		
		modeDelay = 2000L;
		mode = MODE_COMPANY_LOGO;
	}
	
	public void callSplashScreen(){
		Resources.imgBackground = Common.createImageSplash("/s.png");
		modeDelay = 2000L;
		mode = MODE_SPLASH;
	}
	
	/**
	 * On first run music defaults to on. Settings are saved either way, so the store exists at the
	 * next start. Progress is loaded only after that, then the splash reference is dropped.
	 */
	public void setMusic(){
		if (!Settings.existSettings()) {
			// loadSettings creates the store with the defaults, so saveSettings below has a
			// record to write.
			Settings.loadSettings();
			Settings.bMusic = true;
			XX.soundManager.SetSoundOn(Settings.bMusic);
		} else {
			Settings.loadSettings();
			XX.soundManager.SetSoundOn(Settings.bMusic);
		}
		Settings.saveSettings();
		
		Resources.setVariables();
		
		//now settings are set, load saved progress
		state.loadGlobals();
	
		MainCanvas.scrMenu = new ScreenMenu(canvas, false);
		MainCanvas.activeScreen = MainCanvas.scrMenu;
		MainCanvas.scrSplash = null;
	}

	public void resume() {
		
	}

}
