/*
 * Scales an image by a factor. Each output pixel copies the source pixel at the proportionally
 * mapped row and column.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** Nearest-neighbour scaling. */
public final class ImageScaler {
	public static Image scale(Image src, float factor) {
		int w = src.getWidth();
		int h = src.getHeight();
		// Rounds to the nearest size and keeps at least one pixel; for example, width 10 at 0.25
		// gives 3.
		int nw = Math.max(1, (int) (w * factor + 0.5f));
		int nh = Math.max(1, (int) (h * factor + 0.5f));
		int[] in = new int[w * h];
		src.getRGB(in, 0, w, 0, 0, w, h);
		int[] out = new int[nw * nh];
		for (int y = 0; y < nh; y++) {
			int sy = y * h / nh;
			for (int x = 0; x < nw; x++) {
				out[y * nw + x] = in[sy * w + x * w / nw];
			}
		}
		return Image.createRGBImage(out, nw, nh, false);
	}
}
