package unnamed;

import javax.microedition.lcdui.Image;

/** Category icons, /i/poi/ID.png; a category without one shows its parent's. */
public final class ImageCache {
    /** With fallback, the icon of all categories (0) when neither has one. */
    public Image getIcon(int id, boolean fallback) {
        Image icon = ImageLoader.load("/i/poi/" + id + ".png", true);
        if (icon == null) {
            CategoryIndex index = AppState.getInstance().getCategories();
            PoiCategory c = index == null ? null : index.find(id);
            if (c != null && c.parent != null) icon = getIcon(c.parent.id, fallback);
            else if (fallback) icon = ImageLoader.load("/i/poi/0.png", true);
        }
        return icon;
    }

    public boolean hasIcon(int id) {
        return ImageLoader.load("/i/poi/" + id + ".png", true) != null;
    }
}
