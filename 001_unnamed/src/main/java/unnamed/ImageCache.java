package unnamed;

import javax.microedition.lcdui.Image;

/** TODO issue 4: category icons. */
public final class ImageCache {
    public Image getIcon(int id, boolean fallback) { return null; }
    public boolean hasIcon(int id) { return false; }
}
