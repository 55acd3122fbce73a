package sk.minotra.tower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;

public class StartTest extends GameTest {

	/**
	 * The start, through the logo and the splash to the main menu; also the README's start
	 * command, which leaves the main menu in target/screen.png.
	 */
	@Test
	public void startsThroughLogoAndSplashToTheMenu() throws Exception {
		launch();
		until(() -> screen().getPixel(240, 330) == 0xffe07a1f);
		assertEquals(ScreenSplash.MODE_COMPANY_LOGO, mode());
		long logo = System.currentTimeMillis();
		until(() -> screen().getPixel(240, 700) == 0xff1d3557);
		assertTrue(System.currentTimeMillis() - logo > 1800);
		until(() -> menu() != null && screen().getPixel(110, 260) == 0xff24507a);
		assertTrue(Settings.existSettings());
		assertTrue(Settings.bSounds && Settings.bVibration);
		assertEquals(100, Settings.iMusicVol);
		assertEquals(100, Settings.iSoundsVol);
		assertEquals(-1, played("music_menu.wav")[1]);
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
