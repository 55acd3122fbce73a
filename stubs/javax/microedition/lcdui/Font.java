package javax.microedition.lcdui;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * Stand-in for the Font of the MIDP-on-Android layer that the game is written against: the
 * system typeface at 8, 12 or 16 points for SIZE_SMALL, SIZE_MEDIUM or SIZE_LARGE, measured with
 * Android's text metrics. Any other size throws IllegalArgumentException, as MIDP has it.
 */
public class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int size) {
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, size,
				Resources.getSystem().getDisplayMetrics()));
	}

	/** Face and style: the game asks for FACE_SYSTEM and STYLE_PLAIN only. */
	public static Font getFont(int face, int style, int size) {
		if (size != SIZE_SMALL && size != SIZE_MEDIUM && size != SIZE_LARGE) {
			throw new IllegalArgumentException("size " + size);
		}
		return new Font(size == SIZE_MEDIUM ? 12 : size);
	}

	public int getHeight() {
		return paint.getFontMetricsInt(null);
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}

	public int charsWidth(char[] ch, int offset, int length) {
		return (int) Math.ceil(paint.measureText(ch, offset, length));
	}

	/** p with this font's typeface and size. */
	Paint paint(Paint p) {
		p.setAntiAlias(true);
		p.setTypeface(paint.getTypeface());
		p.setTextSize(paint.getTextSize());
		return p;
	}
}
