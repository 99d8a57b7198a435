package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/** Loads images from the jar; null when one is missing. Cached ones are kept by path. */
public final class ImageLoader {

    private static final Hashtable cache = new Hashtable();

    public static Image load(String path) {
        return load(path, false);
    }

    public static Image load(String path, boolean cached) {
        Image image = (Image) cache.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                if (cached) cache.put(path, image);
            } catch (Exception e) {
            }
        }
        return image;
    }
}
