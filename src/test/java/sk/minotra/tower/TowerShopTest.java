package sk.minotra.tower;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The tower choice (towers at y 196, 332, 468, 604) and the bonus shop before a game (headstart at
 * y 260, doubler at 400, lives at 540; Play at 60, 744; back at 420, 750).
 */
public class TowerShopTest extends GameTest {

	@Test
	public void towerChoiceUnlocksWhatIsAffordableAndStartsUnlockedTowers() {
		Globals.iGlobalMoney = 25000;
		launchToMenu();
		tap(240, 278);
		until(() -> screen().getPixel(110, 440) == 0xff6a4a10);
		tap(240, 468);
		assertEquals(menu().MODE_SELECT_GRAPHICS, mode());
		tap(240, 332);
		assertEquals(menu().MODE_CONFIRM_BUY, mode());
		tap(240, 378);
		assertEquals(menu().MODE_SELECT_GRAPHICS, mode());
		assertEquals(5000, Globals.iGlobalMoney);
		assertEquals(1, Globals.enabledGraphic[1]);
		key(KEYCODE_BACK);
		assertEquals(menu().MODE_MENU, mode());
		tap(240, 278);
		tap(240, 332);
		until(() -> game() != null && mode() == ScreenGame.MODE_BUY_BONUS);
		assertEquals(1, game().iSelectedTower);
	}

	@Test
	public void bonusShopBuysRefundsPlaysAndGoesBack() {
		Globals.iGlobalMoney = 3000;
		launchToMenu();
		startTower(0);
		tap(240, 260);
		assertEquals(1, Globals.buiedBonus[0]);
		assertEquals(2500, Globals.iGlobalMoney);
		tap(240, 260);
		assertEquals(0, Globals.buiedBonus[0]);
		assertEquals(3000, Globals.iGlobalMoney);
		tap(240, 400);
		tap(240, 540);
		assertEquals(1, Globals.buiedBonus[1]);
		assertEquals(1, Globals.iLifeCounter);
		assertEquals(1250, Globals.iGlobalMoney);
		tap(420, 750);
		until(() -> menu() != null && mode() == menu().MODE_SELECT_GRAPHICS);
		tap(240, 196);
		until(() -> game() != null && mode() == ScreenGame.MODE_BUY_BONUS);
		play();
		assertEquals(0, game().iTowerHeight);
	}

	/** Lives stack to 3; a fourth, or one that can't be paid, sells them all back. */
	@Test
	public void livesStackToThreeAndSellBack() {
		Globals.iGlobalMoney = 2500;
		launchToMenu();
		startTower(0);
		for (int i = 0; i < 3; i++) {
			tap(240, 540);
		}
		assertEquals(3, Globals.iLifeCounter);
		assertEquals(250, Globals.iGlobalMoney);
		tap(240, 540);
		assertEquals(0, Globals.iLifeCounter);
		assertEquals(0, Globals.buiedBonus[2]);
		assertEquals(2500, Globals.iGlobalMoney);
		tap(240, 400);
		tap(240, 540);
		tap(240, 540);
		assertEquals(2, Globals.iLifeCounter);
		assertEquals(0, Globals.iGlobalMoney);
		tap(240, 540);
		assertEquals(0, Globals.iLifeCounter);
		assertEquals(1500, Globals.iGlobalMoney);
	}

	@Test
	public void headstartBuildsTheTowerToThePickedHeight() {
		Globals.iGlobalMoney = 500;
		launchToMenu();
		startTower(0);
		tap(240, 260);
		tap(60, 744);
		assertEquals(ScreenGame.MODE_TRY_SIZE, mode());
		int bottom = ScreenGame.iSelectorMiddle + ScreenGame.iSelectorH / 2 - 30;
		until(() -> ScreenGame.iSelectorPosY >= bottom);
		until(() -> ScreenGame.iSelectorPosY < ScreenGame.iSelectorMiddle);
		until(() -> ScreenGame.iSelectorPosY >= bottom);
		key(KEYCODE_DPAD_CENTER);
		assertNotEquals(ScreenGame.MODE_TRY_SIZE, mode());
		assertEquals(0, Globals.buiedBonus[0]);
		assertTrue(ScreenGame.iBonusHeight <= 2);
		until(() -> mode() == ScreenGame.MODE_PLAYING);
		assertEquals(ScreenGame.iBonusHeight, game().iTowerHeight);
	}

	/** The selector's top end picks 10 blocks, its bottom end 1. */
	@Test
	public void headstartHeightFollowsTheSelector() {
		Globals.iGlobalMoney = 1500;
		launchToMenu();
		startTower(0);
		int top = (800 - ScreenGame.iSelectorH) / 2 - Resources.imgBonus1.getWidth() / 2;
		int[][] picks = { { top, 10 }, { top + ScreenGame.iSelectorH / 2, 5 }, { top + ScreenGame.iSelectorH, 1 } };
		for (int[] pick : picks) {
			locked(() -> {
				tap(240, 260);
				tap(60, 744);
				ScreenGame.iSelectorPosY = pick[0];
				tap(240, 400);
			});
			assertEquals(pick[1], ScreenGame.iBonusHeight);
			locked(() -> game().mode = ScreenGame.MODE_BUY_BONUS);
		}
	}
}
