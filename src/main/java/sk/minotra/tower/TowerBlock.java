package sk.minotra.tower;

/**
 * One block of the tower: its size, position and tile type, and the x of the scaffold under it
 * once a life has rescued it.
 */
public class TowerBlock {

	private int w;
	private int h;
	private int posX;
	private int posY;
	private int type;
	private boolean frame;
	private int framePos;

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFrame(int x) {
		frame = true;
		framePos = x;
	}

	public boolean isFrame() {
		return frame;
	}

	public int getFramePos() {
		return framePos;
	}

	/** Moves the block down by dy. */
	public void updateScroll(int dy) {
		posY += dy;
	}
}
