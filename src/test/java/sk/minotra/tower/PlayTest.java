/*
 * Plays towers from the bonus shop onward and checks ScreenGame's fields, Globals' coins and best
 * score, and the sounds played after each drop, miss, soft key or pause-menu tap. drop() sets the
 * swinging block's x relative to the block below under the canvas lock before tapping, so offsets
 * are exact. It returns once the scroll has ended, so each assert sees a settled tower.
 */
package sk.minotra.tower;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_MENU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A game on a tower. The soft keys: MENU (or the button at 60, 750) removes the last block or, after
 * game over, returns to the checkpoint; BACK (or the button at 420, 750) pauses. Pause menu items
 * at y 298, 374, 450, 526; a yes/no question has yes at 378 and no at 454; retry is at 240, 500.
 */
public class PlayTest extends GameTest {

	void playTower(int tower) {
		launchToMenu();
		startTower(tower);
		play();
	}

	int cracks() {
		return played("tower_odlomenie.wav")[0] + played("tower_odlomenie_soft.wav")[0]
				+ played("tower_odlomenie_hard.wav")[0];
	}

	TowerBlock top() {
		return (TowerBlock) game().vecTower.lastElement();
	}

	@Test
	public void droppedBlocksAreCutRewardedFlaggedAndScrolled() {
		playTower(0);
		ScreenGame g = game();
		int speed = Math.abs(g.iBlockInc);
		// 6 px cuts the 264 px block to 258, pays 1 coin, and speeds the swing by 4.
		drop(6);
		assertEquals(1, g.iTowerHeight);
		assertEquals(258, g.BLOCK_W);
		assertEquals(1, Globals.iGlobalMoney);
		assertEquals(0, g.iMsgIdx);
		assertEquals(speed + 4, Math.abs(g.iBlockInc));
		assertEquals(1, cracks());
		// Nine perfect drops at 10 coins each take 1 to 91; the tenth block sets checkpoint 10.
		for (int i = 0; i < 9; i++) {
			drop(0);
		}
		assertEquals(91, Globals.iGlobalMoney);
		assertEquals(9, played("Tower_polozenie_good.wav")[0]);
		assertEquals(10, ScreenGame.iCheckpoint);
		assertEquals(8 * g.BLOCK_H, g.iBckgrnd_Y);
		until(() -> screen().getPixel(top().getPosX() - 12, top().getPosY() + 40) == 0xffe02828);
		// The block past the checkpoint pays 20, not 10: 91 to 111.
		drop(0);
		assertEquals(111, Globals.iGlobalMoney);
	}

	/**
	 * Offsets within 2 % of the width snap as perfect (10 x) and keep the width, under 4 px are great
	 * (5 x), under 8 px good (1 x), others 1 x, on either side; the doubler doubles; a sliver ends
	 * the game.
	 */
	@Test
	public void cutsAndRewardsFollowTheOffset() {
		Globals.iGlobalMoney = 1000;
		launchToMenu();
		startTower(0);
		// The tap at 400 buys the doubler with all 1000 coins, so the first perfect drop, 10
		// doubled, leaves 20.
		tap(240, 400);
		play();
		// Each row is offset, width, coins, message. Width drops by the offset's size unless the
		// drop is perfect: 5 px takes 264 to 259 and pays a doubled 1 (20 to 22); 3 px takes 197
		// to 194 and pays a doubled 5 (28 to 38).
		int[][] drops = { { -4, 264, 20, 2 }, { 5, 259, 22, 0 }, { -7, 252, 24, 0 }, { 30, 222, 26, 0 },
				{ 25, 197, 28, 0 }, { 3, 194, 38, 1 } };
		for (int[] d : drops) {
			int x = top().getPosX();
			drop(d[0]);
			assertEquals(d[1], game().BLOCK_W);
			assertEquals(d[2], Globals.iGlobalMoney);
			assertEquals(d[3], game().iMsgIdx);
			// A cut on the right moves the new block right by the offset; a cut on the left keeps
			// the x of the block below.
			assertEquals(x + Math.max(0, d[0]), top().getPosX());
		}
		// -190 on 194 px leaves a 4 px sliver; the six blocks placed become the best score.
		drop(-190);
		assertEquals(ScreenGame.MODE_GAME_OVER, mode());
		assertEquals(6, Globals.iMaxScore);
	}

	@Test
	public void removingTheLastBlockCostsAHundredCoins() {
		// Two perfect drops take 150 to 170, and the removal by MENU takes 100, leaving 70.
		Globals.iGlobalMoney = 150;
		playTower(0);
		drop(0);
		drop(0);
		key(KEYCODE_MENU);
		assertEquals(1, game().iTowerHeight);
		assertEquals(70, Globals.iGlobalMoney);
		assertEquals(1, played("Tower_krok_spat.wav")[0]);
		tap(60, 750);
		assertEquals(1, game().iTowerHeight);
		assertEquals(70, Globals.iGlobalMoney);
	}

	@Test
	public void aMissWithALifeKeepsTheBlockOnAScaffold() {
		Globals.iGlobalMoney = 750;
		launchToMenu();
		startTower(0);
		// The tap at 540 buys a life, which the 300 px miss uses up: the counter is 0 and the
		// missed block stays as the second, on a scaffold.
		tap(240, 540);
		play();
		drop(0);
		drop(300);
		until(() -> mode() == ScreenGame.MODE_PLAYING);
		assertEquals(0, Globals.iLifeCounter);
		assertEquals(2, game().iTowerHeight);
		assertTrue(top().isFrame());
	}

	@Test
	public void aMissWithoutLivesEndsTheGameKeepsTheBestScoreAndRetries() {
		playTower(0);
		drop(0);
		drop(0);
		drop(300);
		assertEquals(ScreenGame.MODE_GAME_OVER, mode());
		until(() -> screen().getPixel(Resources.tablePosX + 5, Resources.tablePosY + 5) == 0xff8a1f1f);
		// Reloading after clearing memory shows that game over already stored the 2.
		Globals.iMaxScore = 0;
		state.loadGlobals();
		assertEquals(2, Globals.iMaxScore);
		tap(240, 500);
		assertEquals(ScreenGame.MODE_BUY_BONUS, mode());
		play();
		drop(300);
		assertEquals(0, game().iTowerHeight);
		assertEquals(2, Globals.iMaxScore);
	}

	@Test
	public void gameOverBuysAReturnToTheLastCheckpoint() {
		Globals.iGlobalMoney = 1000;
		playTower(0);
		drop(6);
		for (int i = 0; i < 11; i++) {
			drop(0);
		}
		// The return must reset the swing to checkpoint 0's speed, whatever the drops had raised
		// it to.
		int speed = Math.abs(ScreenGame.iSpeedPerCheckpoint[0]);
		drop(300);
		int coins = Globals.iGlobalMoney;
		// MENU after game over pays 500 and rebuilds the tower to its 10 checkpoint blocks.
		key(KEYCODE_MENU);
		assertEquals(ScreenGame.MODE_RETURN, mode());
		assertEquals(coins - 500, Globals.iGlobalMoney);
		until(() -> mode() == ScreenGame.MODE_PLAYING);
		assertEquals(10, game().iTowerHeight);
		assertEquals(speed, Math.abs(game().iBlockInc));
		drop(300);
		// A second return is offered at 600, and paying it by the button brings the total spent to
		// 500 + 600 = 1100.
		assertEquals("600", game().strTxt4);
		tap(60, 750);
		assertEquals(coins - 1100, Globals.iGlobalMoney);
	}

	/** No return without a checkpoint, nor without its price. */
	@Test
	public void checkpointReturnNeedsACheckpointAndItsPrice() {
		playTower(0);
		// Nine blocks fall short of checkpoint 10, so even 10000 coins buy no return.
		for (int i = 0; i < 9; i++) {
			drop(0);
		}
		drop(300);
		Globals.iGlobalMoney = 10000;
		key(KEYCODE_MENU);
		assertEquals(ScreenGame.MODE_GAME_OVER, mode());
		tap(240, 500);
		play();
		for (int i = 0; i < 10; i++) {
			drop(0);
		}
		drop(300);
		// Ten blocks reach the checkpoint, but 499 is one short of 500: no return and no charge.
		Globals.iGlobalMoney = 499;
		key(KEYCODE_MENU);
		assertEquals(ScreenGame.MODE_GAME_OVER, mode());
		assertEquals(499, Globals.iGlobalMoney);
	}

	@Test
	public void pauseMenuResumesRestartsLeavesAndTogglesMusic() {
		playTower(0);
		drop(0);
		key(KEYCODE_BACK);
		assertEquals(ScreenGame.MODE_GAME_PAUSE, mode());
		tap(240, 298);
		assertEquals(ScreenGame.MODE_PLAYING, mode());
		tap(420, 750);
		tap(240, 526);
		assertFalse(Settings.bMusic);
		assertEquals(0, XX.soundManager.iMusicStream);
		// 374 asks a question; No at 454 keeps the tower, and Yes at 378 restarts it from the shop
		// at height 0.
		tap(240, 374);
		assertEquals(ScreenGame.MODE_QUESTION, mode());
		tap(240, 454);
		assertEquals(ScreenGame.MODE_GAME_PAUSE, mode());
		assertEquals(1, game().iTowerHeight);
		tap(240, 374);
		tap(240, 378);
		assertEquals(ScreenGame.MODE_BUY_BONUS, mode());
		assertEquals(0, game().iTowerHeight);
		play();
		key(KEYCODE_BACK);
		tap(240, 450);
		tap(240, 378);
		until(() -> menu() != null && mode() == menu().MODE_MENU);
	}

	@Test
	public void leavingMidGamePausesAndComingBackRestartsTheMusic() {
		playTower(0);
		int plays = played("music_game.wav")[0];
		// Pausing the Activity stops the music through XX.pauseApp and must pause the game;
		// resuming must start the game music again, looping.
		app.pause();
		assertEquals(ScreenGame.MODE_GAME_PAUSE, mode());
		assertEquals(0, XX.soundManager.iMusicStream);
		app.resume();
		assertEquals(plays + 1, played("music_game.wav")[0]);
		assertEquals(-1, played("music_game.wav")[1]);
	}

	@Test
	public void eachTowerLoadsAndPlaysWithItsScenery() {
		Globals.enabledGraphic = new int[] { 1, 1, 1, 1, 0 };
		launchToMenu();
		int[] ground = { 0xff2a3a2a, 0xff2a5a7a, 0xff5a5a5a, 0xff3a5a3a };
		int[] cars = { 0, 0, 2, 4 };
		int[] spaceObjects = { 4, 1, 2, 2 };
		for (int t = 0; t < 4; t++) {
			startTower(t);
			play();
			int colour = ground[t];
			until(() -> screen().getPixel(5, 620) == colour);
			assertEquals(cars[t], Resources.carCount);
			assertEquals(spaceObjects[t], Resources.iObjectCount);
			assertEquals(t == 1, screen().getPixel(5, 690) == 0xff2060a0);
			drop(0);
			assertEquals(1, game().iTowerHeight);
			key(KEYCODE_BACK);
			tap(240, 450);
			tap(240, 378);
			until(() -> menu() != null && mode() == menu().MODE_MENU);
		}
	}
}
