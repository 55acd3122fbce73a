package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Image of the MIDP-on-Android layer that the game is written against: an
 * android.graphics.Bitmap, decoded from a Java resource or made blank and mutable.
 */
public class Image {

	private static Bitmap.Config config = Bitmap.Config.ARGB_8888;

	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The pixel format of the images decoded after this call. */
	public static void setImageConfig(Bitmap.Config config) {
		Image.config = config;
	}

	/** A mutable image, white as in MIDP. */
	public static Image createImage(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xffffffff);
		return new Image(bitmap);
	}

	/** Decodes the PNG resource at name, such as "/s.png". */
	public static Image createImage(String name) throws IOException {
		try (InputStream in = Image.class.getResourceAsStream(name)) {
			if (in == null) {
				throw new IOException(name + " not found");
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = config;
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null) {
				throw new IOException(name + " is not an image");
			}
			return new Image(bitmap);
		}
	}

	public Graphics getGraphics() {
		return new Graphics(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
