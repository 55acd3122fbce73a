/*
 * Holds game-wide constants and screen-dependent values. The static initializer parses the display
 * size into WIDTH and HEIGHT, and prepareGraphics sets the block offsets for a given resolution.
 */
package sk.minotra.tower;

public class Defines {

	public static int BLOCK_SHIFT_X = 0, BLOCK_SHIFT_Y = 0;

	public static final int FPS = 40;
	public static final int DIR_DOWN = 0;
	public static final int DIR_UP = 1;
	public static final int DIR_RIGHT = 2;
	public static final int DIR_LEFT = 3;
	public static final int DIR_UPLEFT = 4;
	public static final int DIR_UPRIGHT = 5;
	public static final int DIR_DOWNLEFT = 6;
	public static final int DIR_DOWNRIGHT = 7;
	public static final int DIR_NONE = 8;
	
	public static final int INT_NULL = -9999;
	
	// keys values
	public static final int FIRE_PRESSED = 1 << 8;
	public static final int GAME_A_PRESSED = 1 << 9;
	public static final int GAME_B_PRESSED = 1 << 10;
	public static final int GAME_D_PRESSED = 1 << 12;
	public static final int LEFT_PRESSED = 1 << 2;
	public static final int RIGHT_PRESSED = 1 << 5;
	public static final int DOWN_PRESSED = 1 << 6;
	public static final int UP_PRESSED = 1 << 1;
	
	/**
	 * Each value combines the anchor bits GFont.drawString reads. For example, 96 = 64 (horizontal
	 * center) | 32 (vertical center), and 20 = 4 (left) | 16. Bit 16 adds no vertical shift, so
	 * the text hangs from y.
	 */
	public static final int ANCHOR_CENTER = 96;
	public static final int ANCHOR_CENTERTOP = 80;
	public static final int ANCHOR_CENTERBOTTOM = 66;
	public static final int ANCHOR_LEFTBOTTOM = 6;
	public static final int ANCHOR_LEFTCENTER = 36;
	public static final int ANCHOR_LEFTTOP = 20;
	public static final int ANCHOR_RIGHTBOTTOM = 10;
	public static final int ANCHOR_RIGHTTOP = 24;

	public static int MENU_WINDOW_W = 160;
	public static int WOOD_BACK_POS_Y = 85;

	public static int WIDTH = 0, HEIGHT = 0;
	static {
		String fullCanvasSize = "%display%";
		System.out.println("fullCanvasSize: " + fullCanvasSize);
		// Expects the form WIDTHxHEIGHT, so "240x320" gives 240 and 320. With no 'x' or with
		// non-digits, the exception is swallowed and each value not yet parsed stays 0.
		try {
			WIDTH = Integer.valueOf(fullCanvasSize.substring(0,
					fullCanvasSize.indexOf("x")));
			HEIGHT = Integer.valueOf(fullCanvasSize.substring(fullCanvasSize
					.indexOf("x") + 1));
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Only exact matches of the listed resolutions set the offsets; any other size keeps the
	 * previous BLOCK_SHIFT_X/Y, which start at 0. For example, (240, 320) gives 16 and 89.
	 */
	public static void prepareGraphics(int width,int height) {
		if (width == 176 && height == 220) { 
			BLOCK_SHIFT_X = 16; BLOCK_SHIFT_Y = 60; 
			}
		if (width == 240 && height == 320) { 
			BLOCK_SHIFT_X = 16; BLOCK_SHIFT_Y = 89; 
			}		
		if (width == 240 && height == 400) { 
			BLOCK_SHIFT_X = 12; BLOCK_SHIFT_Y = 138; 
			}
		if (width == 320 && height == 240) { 
			BLOCK_SHIFT_X = 85; BLOCK_SHIFT_Y = 65; 
			}
		if (width == 320 && height == 480) { 
			BLOCK_SHIFT_X = 16; BLOCK_SHIFT_Y = 148; 
			}
		if (width == 360 && height == 640) { 
			BLOCK_SHIFT_X = 24; BLOCK_SHIFT_Y = 218; 
			}
		if (width == 480 && height == 640) { 
			BLOCK_SHIFT_X = 24; BLOCK_SHIFT_Y = 184; 
			}
		if (width == 480 && height == 800) { 
			BLOCK_SHIFT_X = 32; BLOCK_SHIFT_Y = 250; 
			}
		if (width == 480 && height == 854) { 
			BLOCK_SHIFT_X = 24; BLOCK_SHIFT_Y = 250; 
			}

		
	}

}
