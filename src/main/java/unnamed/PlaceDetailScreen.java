/*
 * Shows details for a Location. If the item already has extra data, open binds it and opens screen
 * 102 at once; otherwise it shows a waiting screen and asks the navigator to resolve the
 * coordinates, with this screen as listener. replaceItem binds an item and opens screen 102, while
 * showMessage clears the overlay and shows an alert. confirmSelection hands the item to the
 * navigator and to the history, and goBack cancels any pending request.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class PlaceDetailScreen extends FormScreen implements Refreshable, Listener {

    public Location item;
    public Image icon;
    public String title, label, detailText, note;
    public char[] latChars, lonChars;
    public PoiProvider controller;

    public PlaceDetailScreen(int screenCode, AppHost host) {
        super(screenCode, host);
    }

    public final void open(Location item, String title, Image icon,
                           String label, String note, PoiProvider provider) {
        controller = provider;
        this.title = title;
        this.icon = icon;
        this.label = label;
        this.note = note;
        if (item.hasExtra) {
            bind(item);
            super.host.openScreen(102, this);
        } else {
            // The host must be a GameContext, because the navigator is reached through that cast.
            super.host.showWithTitle(this, Strings.get(129));
            ((GameContext) super.host).navigator.requestLocation(item.lat, item.lon, this);
        }
    }

    private void bind(Location item) {
        this.item = item;

        if (icon == null) icon = item.getIcon(true);
        if (label == null) label = item.getLabel();

        // Types 1, 3, 4, 8 and 10 use their description as detail text and keep whatever title the
        // caller passed. Other types take the item's own title when none was passed.
        boolean useDefaultTitle = true;
        switch (this.item.type) {
            case 1:
            case 3:
            case 4:
            case 8:
            case 10:
                String desc = this.item.getDescription(false);
                detailText = desc.length() > 0 ? desc : null;
                useDefaultTitle = false;
                break;
            default:
                detailText = null;
                break;
        }

        if (title == null && useDefaultTitle) title = item.getTitle(false);

        // Types 13 and 15 then replace the detail text with the item's own detail.
        if (this.item.type == 13 || this.item.type == 15) {
            detailText = item.getDetail();
        }

        // Empty strings become null, so a note of "" is treated the same as no note.
        if (title != null && title.length() <= 0) title = null;
        if (label != null && label.length() <= 0) label = null;
        if (note != null && note.length() <= 0) note = null;

        latChars = Convert.toChars(this.item.lat, (byte) 0);
        lonChars = Convert.toChars(this.item.lon, (byte) 1);
    }

    public final void confirmSelection() {
        ((GameContext) super.host).navigator.placeDetail.item = item;
        super.host.openSection(300);
        PlaceHistory.store(item);
    }

    public final void goBack(boolean deep) {
        ((GameContext) super.host).navigator.cancelRequest();
        super.host.navigate(1);
        super.host.dismiss();
    }

    public final void replaceItem(Location item) {
        bind(item);
        super.host.clearOverlay(false);
        super.host.openScreen(102, this);
    }

    public final void showMessage(String message) {
        super.host.clearOverlay(false);
        super.host.alert(null, message, 4);
    }
}
