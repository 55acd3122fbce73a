/*
 * Keeps the system fonts and three bitmap GFont instances used for drawing text. initFont creates
 * the system fonts and picks one through setFontSize, while prepareFonts loads the bitmap fonts
 * for Defines.WIDTH and resets the system font to medium. getFontHeight and getStringWidth map
 * index 0 to 2 to the bitmap fonts and any other index to the system font.
 */
package sk.minotra.tower;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Fonts {
	static int iFontHeight;

	static Font font = null;
	static Font fontLarge = null;
	static Font fontMedium = null;
	static Font fontSmall = null;
	
	static GFont font_g_1 = null;
	static GFont font_g_2 = null;
	static GFont font_g_3 = null;
	

	static boolean bUseGraphicFont = true;

	// ----------------------- POUZIVANE FONTY
	static final void initFont(int iWidth, int iHeight) {
		fontLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE); 
		fontMedium  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		fontSmall  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		setFontSize(Font.SIZE_SMALL);
	}
	

	
	/**
	 * Scales a width to three quarters on screens up to 176 wide or exactly 320 wide, so 8 becomes
	 * 24>>2 = 6. Other widths return it unchanged.
	 */
	private static int getSpaceSize(int spaceSize) {
		if(Defines.WIDTH <= 176){
			spaceSize = spaceSize*3>>2;
		}else if(Defines.WIDTH == 320){
			spaceSize = spaceSize*3>>2;
		}
		
		return spaceSize;
	}

	// the space width is derived from the width of the first glyph
	private static GFont createGFontMain(Image fontImg, char [] chars, short [] charsWidth) {

		// Glyphs touch on 128-pixel-wide screens; elsewhere one pixel separates them.
		int charSpaceWidth = (Defines.WIDTH == 128) ? 0 : 1;

		return new GFont(fontImg, chars, charsWidth, charSpaceWidth, getSpaceSize(charsWidth[0]));
	}
	
	static final void prepareFonts() {


		
		// Only widths 240, 360 and 480 load bitmap fonts; for any other width, font_g_1 to
		// font_g_3 stay null.
		if(Defines.WIDTH == 240){
			font_g_1 = createGFontMain(Common.createImage("/f5.png"), Fnt.charSet_big_font, Fnt.charsW_5_240x320);
			font_g_2 = createGFontMain(Common.createImage("/f6.png"), Fnt.charSet_big_font, Fnt.charsW_6_240x320);
			font_g_3 = createGFontMain(Common.createImage("/f7.png"), Fnt.charSet_big_font, Fnt.charsW_7_240x320);

		}else if (Defines.WIDTH == 360) {					
			font_g_1 = createGFontMain(Common.createImage("/f5.png"), Fnt.charSet_big_font, Fnt.charsW_5_360x640);
			font_g_2 = createGFontMain(Common.createImage("/f6.png"), Fnt.charSet_big_font, Fnt.charsW_6_360x640);
			font_g_3 = createGFontMain(Common.createImage("/f7.png"), Fnt.charSet_big_font, Fnt.charsW_7_360x640);

		} else if (Defines.WIDTH == 480) {
			font_g_1 = createGFontMain(Common.createImage("/f5.png"), Fnt.charSet_big_font, Fnt.charsW_5_480x800);
			font_g_2 = createGFontMain(Common.createImage("/f6.png"), Fnt.charSet_big_font, Fnt.charsW_6_480x800);
			font_g_3 = createGFontMain(Common.createImage("/f7.png"), Fnt.charSet_big_font, Fnt.charsW_7_480x800);
					
		}
		
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	}
	
	static final void drawString(Graphics g, int x, int y, String text, int iFont) {
		// Index 3 and values outside 0 to 2 and 4 draw nothing. Index 4 uses the Graphics object's
		// current font with anchor 0, while the bitmap fonts draw from the top-left corner.
		if(iFont == 0){
			font_g_1.drawString(g, text.toCharArray(), x, y, Graphics.LEFT | Graphics.TOP);
		} else if(iFont == 1){
			font_g_2.drawString(g, text.toCharArray(), x, y, Graphics.LEFT | Graphics.TOP);
		} else if(iFont == 2){
			font_g_3.drawString(g, text.toCharArray(), x, y, Graphics.LEFT | Graphics.TOP);
		} else if(iFont == 4){
			g.drawString(text, x, y, 0);
		}

	}

	static final int getFontHeight(int iFont) {
		
		return iFont == 0 ? font_g_1.getHeight() : 
				iFont == 1 ? font_g_2.getHeight() :
				iFont == 2 ? font_g_3.getHeight() : font.getHeight();
	}
	
	static final GFont getFont(int ifont) {
		
		// Any index other than 0 or 1 yields font_g_3.
		return ifont == 0 ? font_g_1 : 
				ifont == 1 ? font_g_2 : font_g_3;
	}
	
	static final int getStringWidth(String str, int iFont) {
		
		return iFont == 0 ? font_g_1.stringWidth(str.toCharArray()) : 
				iFont == 1 ? font_g_2.stringWidth(str.toCharArray()) :
				iFont == 2 ? font_g_3.stringWidth(str.toCharArray()) : font.stringWidth(str);
		
	}

	static final void setFontSize(int iSize) {
		bUseGraphicFont = true;

		// Only sizes 8, 12 and 16 switch the font; any other size keeps the current one, which
		// must already be non-null for the height lookup below.
		switch (iSize) {
		case 8:
			font = fontSmall;
			break;
		case 12:
			font = fontMedium;
			break;
		case 16:
			font = fontLarge;
			break;
		}

		iFontHeight = font.getHeight();
	}
}
