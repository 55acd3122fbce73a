package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for the Graphics of the MIDP-on-Android layer that the game is written against: draws
 * for real on an android.graphics.Canvas over a Bitmap. Anchors are MIDP's (0 is top-left); an
 * image anchored at BASELINE throws IllegalArgumentException, as MIDP has it.
 */
public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private final int width, height;
	private int rgb, alpha = 255;
	private int clipX, clipY, clipW, clipH;
	private Font font;

	Graphics(Bitmap bitmap) {
		canvas = new android.graphics.Canvas(bitmap);
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		canvas.save();
		setClip(0, 0, width, height);
	}

	public void setColor(int RGB) {
		rgb = RGB & 0xffffff;
	}

	/** 0 (clear) to 255 (opaque), for everything drawn after it. */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	/** Replaces the clip, as MIDP does; it does not intersect with the last one. */
	public void setClip(int x, int y, int width, int height) {
		clipX = x;
		clipY = y;
		clipW = width;
		clipH = height;
		canvas.restore();
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	public void fillRect(int x, int y, int width, int height) {
		canvas.drawRect(x, y, x + width, y + height, paint());
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor, 0);
	}

	/**
	 * Transform 0 (none) only. The tenth argument follows the layer's signature; the game passes
	 * 0 and it changes nothing.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform,
			int xDest, int yDest, int anchor, int unused) {
		if ((anchor & BASELINE) != 0) {
			throw new IllegalArgumentException("anchor " + anchor);
		}
		if (width <= 0 || height <= 0) {
			return;
		}
		int x = anchorX(xDest, width, anchor), y = anchorY(yDest, height, anchor);
		canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
				new Rect(x, y, x + width, y + height), paint());
	}

	public void drawString(String str, int x, int y, int anchor) {
		Paint p = font.paint(paint());
		Paint.FontMetricsInt m = p.getFontMetricsInt();
		canvas.drawText(str, anchorX(x, font.stringWidth(str), anchor),
				anchorY(y, font.getHeight(), anchor) - m.ascent, p);
	}

	/** The paint for the next drawing: the colour and alpha set last. */
	private Paint paint() {
		paint.reset();
		paint.setColor(0xff000000 | rgb);
		paint.setAlpha(alpha);
		return paint;
	}

	private static int anchorX(int x, int width, int anchor) {
		return (anchor & HCENTER) != 0 ? x - width / 2 : (anchor & RIGHT) != 0 ? x - width : x;
	}

	private static int anchorY(int y, int height, int anchor) {
		return (anchor & VCENTER) != 0 ? y - height / 2 : (anchor & BOTTOM) != 0 ? y - height : y;
	}
}
