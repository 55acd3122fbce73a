package sk.minotra.tower;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Common {

	private static final Random random = new Random();

	/**
	 * Loads the PNG resource at path, such as "/s.png"; null when it is missing or unreadable.
	 */
	public static Image createImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	public static Image createImageSplash(String path) {
		return createImage(path);
	}

	/**
	 * Cuts the sheet at path into columns x rows equal frames.
	 */
	public static Sprite createSprite(String path, int columns, int rows) {
		Image img = createImage(path);
		return new Sprite(img, img.getWidth() / columns, img.getHeight() / rows);
	}

	/** 0 .. n - 1. */
	public static int getRandomUInt(int n) {
		return random.nextInt(n);
	}

	/** -(n - 1) .. n - 1. */
	public static int getRandomInt(int n) {
		return random.nextInt() % n;
	}
}
