package sk.minotra.tower;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.util.Rectangle;

/**
 * Draws text from one glyph image by clipping to a glyph's rectangle and offsetting the whole
 * image so that glyph lands at the pen position. The constructor turns the glyph list and widths
 * into per-glyph image coordinates. Lookups are a linear search, and a character with no glyph,
 * such as a space, advances by spaceWidth. drawString saves the caller's clip, narrows it for each
 * glyph and restores it at the end.
 */
public class GFont{
	private Image font			= null;
	private short[] charLenght	= null;
	private short[] charXPos	= null;
	private short[] charYPos	= null;
	private char[]  chrs		= null;
	private int height			= 0;
	private int baseLineHeight	= 0;
	private int spaceWidth		= 0;
	private int charSpaceWidth  = 0;
	/**
	 * @param fontImg image holding the glyphs, one row per line of chars
	 * @param chars glyph list; '\n' starts a new row in the image
	 * @param lenghts glyph widths
	 */
	
	public GFont(Image fontImg, char[] chars, short[] lenghts, int charSpaceWidth, int spaceWidth) {
		font = fontImg;
		charLenght = lenghts;
		this.spaceWidth = spaceWidth;
		this.charSpaceWidth = charSpaceWidth;
		
		// The row count is one more than the number of '\n' entries, so a 60-pixel-tall image with
		// two of them gives rows 20 pixels high.
		int lines = 1;
		for(int i = 0;i<chars.length;i++){
			if(chars[i] == '\n'){
				lines++;
			}
		}
		height = fontImg.getHeight()/lines;
		setBaseLineHeight(height);
		chrs = new char[chars.length - (lines-1)];
		charXPos = new short[chrs.length];
		charYPos = new short[chrs.length];
		int k =0;
		int xPos = 0;
		int yPos = 0;
		// lenghts is indexed by glyph number k, which skips '\n', so it needs one width per glyph.
		// x positions accumulate within a row and reset on each '\n'.
		for(int i = 0;i<chars.length;i++){
			if(chars[i] != '\n'){
				chrs[k] = chars[i];
				charXPos[k] = (short)xPos;
				charYPos[k] = (short)yPos;
				xPos+=lenghts[k];
				k++;
			}else{
				xPos = 0;
				yPos+=height;
			}
		}
	}
	
	public int getSpaceWidth(){
		return spaceWidth;
	}
	/**
	 * Changes the gap added after each glyph; spaceWidth, used for missing characters, keeps its
	 * constructed value.
	 */
	public void setSpaceWidth(int width){
		charSpaceWidth = width;
	}
	public void drawChar(Graphics g, int x, int y, char ch){
		int index = getIndex(ch);
		// The clip set here is left in place after drawing.
		g.setClip(x, y, charLenght[index], height);
		g.drawImage(font, x-charXPos[index], y-charYPos[index], Graphics.LEFT | Graphics.TOP);
	}
	/** Draw text 
	 * 
	 * Anchor bits: 2 = bottom, 32 = vertical center, 4 = left,
	 * 64 = horizontal center, 8 = right.
	 * 
	 * @param g main graphics
	 * @param str text
	 * @param x x coordinate
	 * @param y y coordinate
	 * @param anchor
	 */
	public void drawString(Graphics g, char[] str, int x, int y, int anchor){
		int length = str.length;
		Rectangle view = new Rectangle(g.getClipX(),g.getClipY(), g.getClipWidth(), g.getClipHeight());
		// Anchor bit 2 moves the text up by its full height and bit 32 by half of it; otherwise y
		// is the top edge.
		if((anchor & 2) == 2){
			y -=height;			
		}else if((anchor & 0x20) == 0x20){
			y -=height/2;
		}
		int index;
			
		if((anchor & Graphics.LEFT) == Graphics.LEFT 
				|| (anchor & 0x40) == 0x40){
			
			// With bit 64, the pen starts half the string width left of x, so a 50-pixel string at
			// x = 100 starts at 75.
			if((anchor & 0x40) == 0x40){
				x -= stringWidth(str)/2;
			}
			for(int i = 0;i<length;i++){
				index = getIndex(str[i]);
				if(index == -1){
					x+=spaceWidth;
					continue;
				}
				drawChar(g, view, x, y, index);
				x+=charLenght[index]+charSpaceWidth;
			}
		}else if((anchor & Graphics.RIGHT) == Graphics.RIGHT ){	
			// Walks the string backwards, stepping left by each glyph's width before drawing it.
			// An anchor with none of the left, center or right bits draws nothing.
			for(int i = length-1;i>=0;i--){
				index = getIndex(str[i]);
				if(index == -1){
					x-=spaceWidth;
					continue;
				}
				x-=charLenght[index];
				drawChar(g, view, x, y, index);
				x-=charSpaceWidth;
			}
		}
		g.setClip(view.x, view.y, view.width, view.height);
	}
private void drawChar(Graphics g, Rectangle view,int x, int y, int index){

	// Skips glyphs wholly outside the saved clip; the rest are clipped to their rectangle
	// intersected with it. For example, view.x = 10, x = 6 and width 8 give a clip starting at 10
	// that is 4 wide.
	if(charLenght[index]+x <= view.x 
			|| x >= view.x+view.width 
			|| height+y <= view.y
			|| y >= view.y+view.height){
		return;
	}

	Rectangle charView = new Rectangle(x, y, charLenght[index],height);
	if(x < view.x){
		charView.x = view.x;
		charView.width =  charLenght[index] - (view.x - x);
	}
	if(y < view.y){
		charView.y = view.y;
		charView.height =  height - (view.y - y);
	}
	if(charView.x + charView.width > view.x+view.width){
		charView.width -= (charView.x + charView.width - (view.x+view.width)); 
	}
	if(charView.y + charView.height > view.y+view.height){
		charView.height -= (charView.y + charView.height - (view.y+view.height)); 
	}
	
	g.setClip(charView.x, charView.y, charView.width, charView.height);
	g.drawImage(font, x-charXPos[index], y-charYPos[index], Graphics.LEFT | Graphics.TOP);
}
	private int getIndex(char ch){
		for(int i = 0;i<chrs.length;i++){
			if(chrs[i] == ch){
				return i;
			}
		}
		return -1;
	}

	public int charsWidth(char[] str, int offset, int length){
		int result = 0;
			for(int i = offset+length-1;i>=offset;i--){
				int index = getIndex(str[i]);
				if(index == -1){
					result+=spaceWidth;
					continue;
				}
				result+=charLenght[index]+charSpaceWidth;
			}
		return result;
	}
	
	public int stringWidth(char[] str){
		int result = 0;
			// The total includes the charSpaceWidth after the last glyph.
			for(int i = str.length-1;i>=0;i--){
				int index = getIndex(str[i]);
				if(index == -1){
					result+=spaceWidth;
					continue;
				}
				result+=charLenght[index]+charSpaceWidth;
			}
		return result;
	}
	public int getHeight() {
		return height;
	}
	public int getBaseLineHeight() {
		return baseLineHeight;
	}
	public void setBaseLineHeight(int baseLineHeight) {
		this.baseLineHeight = baseLineHeight;
	}
	

}
