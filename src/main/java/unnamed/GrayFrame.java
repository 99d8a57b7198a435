package unnamed;

/** A gray image: one value 0..255 per pixel, row by row. */
public class GrayFrame {
	private short[] pixels;
	private int height;
	private int width;

	public void setPixels(short[] pixels, int height, int width) {
		this.pixels = pixels;
		this.height = height;
		this.width = width;
	}

	public short[] getPixels() {
		return pixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
