package sk.minotra.tower;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the game as a player would: the Activity under Robolectric at 480 x 800, taps and keys on
 * its canvas, and checks where the game keeps the result.
 */
@RunWith(GameRunner.class)
public abstract class GameTest {

	ActivityController<MainActivity> app;
	Canvas canvas;

	/** A new process starts with the progress values that Globals declares, and no settings. */
	@Before
	public void newProcess() {
		Settings.bSounds = Settings.bVibration = false;
		Settings.iMusicVol = Settings.iSoundsVol = 0;
		Globals.enabledGraphic = new int[] { 1, 0, 0, 0, 0 };
		Globals.buiedBonus = new int[] { 0, 0, 0 };
		Globals.iLifeCounter = 0;
		Globals.iGlobalMoney = 0;
		Globals.iMaxScore = 0;
	}

	@After
	public void close() {
		if (app != null) {
			app.pause().stop().destroy();
		}
	}

	void launch() {
		app = Robolectric.buildActivity(MainActivity.class).setup();
		canvas = MainCanvas.scrSplash.canvas;
	}

	/** Closes the app and starts it again in a new process. */
	void restart() {
		close();
		newProcess();
		launch();
		skipSplash();
	}

	/** Starts the app and taps through the logo and the splash to the main menu. */
	void launchToMenu() {
		launch();
		skipSplash();
	}

	void skipSplash() {
		until(() -> mode() == ScreenSplash.MODE_COMPANY_LOGO);
		tap(240, 400);
		until(() -> mode() == ScreenSplash.MODE_SPLASH);
		tap(240, 400);
		until(() -> menu() != null && mode() == menu().MODE_MENU);
	}

	/** Opens the tower choice, picks tower t (unlocked) and waits for the bonus shop. */
	void startTower(int t) {
		tap(240, 278);
		tap(240, 120 + 16 + 136 * t + 60);
		until(() -> game() != null && mode() == ScreenGame.MODE_BUY_BONUS);
	}

	/** Taps Play in the bonus shop and waits for the game. */
	void play() {
		tap(60, 744);
		until(() -> mode() == ScreenGame.MODE_PLAYING);
	}

	/** Drops the swinging block offset px right of the block below, and waits out the scroll. */
	void drop(int offset) {
		locked(() -> {
			game().iRelativePosX = game().iLastBlockPosX + offset;
			tap(240, 400);
		});
		until(() -> !game().isScrollActive());
	}

	void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out on " + MainCanvas.activeScreen.getActualModeName() + " mode " + mode());
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs r between two ticks of the game. */
	void locked(Runnable r) {
		synchronized (canvas) {
			r.run();
		}
	}

	int mode() {
		return MainCanvas.activeScreen.getActualMode();
	}

	ScreenMenu menu() {
		return MainCanvas.activeScreen instanceof ScreenMenu ? (ScreenMenu) MainCanvas.activeScreen : null;
	}

	ScreenGame game() {
		return MainCanvas.activeScreen instanceof ScreenGame ? (ScreenGame) MainCanvas.activeScreen : null;
	}

	View view() {
		return ((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Presses and releases an Android key, as the phone hands it to the Activity. */
	void key(int keyCode) {
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** What the canvas shows. */
	Bitmap screen() {
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view().draw(new android.graphics.Canvas(b));
		return b;
	}

	/** How often SoundPool played a sound, and the loop count of the last time (-2 for none). */
	int[] played(String sound) {
		java.util.List<org.robolectric.shadows.ShadowSoundPool.Playback> p = shadowOf(SoundManager.pool)
				.getPathPlaybacks(new File(app.get().getCacheDir(), sound).getPath());
		return new int[] { p.size(), p.isEmpty() ? -2 : p.get(p.size() - 1).loop };
	}
}
