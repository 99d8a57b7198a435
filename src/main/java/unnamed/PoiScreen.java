/*
 * Runs a paged point-of-interest search. onPoiAction decides where to search from, loadPois sends
 * a request for a 20-item window to the host's search service, and the reply comes back through
 * onData or onError with this screen as the callback. Name, category, provider and location are
 * each kept twice, one copy per mode, and offlineMode picks which copy the current and set
 * accessors use, so flipping the flag swaps the whole search context. Online results fill the
 * reused pois array and the firstIndex, endIndex and totalCount window that currentPoi and
 * scrollPage rely on, while offline results go to a fresh array handed to the current provider.
 * Failures store a status code, which getSelected reports, and notifyFailure passes them on to the
 * listener.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class PoiScreen extends FormScreen implements Loadable, Refreshable, PoiProvider, Selectable {
    public AddressController listener;
    /**
     * Page buffer of 20 slots, reused across online loads; after each load every slot from the
     * returned count onward is nulled.
     */
    public Poi[] pois;
    /**
     * Index into the current page of pois, not into the full result list.
     */
    public int selected;
    /**
     * firstIndex plus the count of the last online page, so endIndex minus firstIndex is the
     * number of filled pois slots.
     */
    public int endIndex;
    /**
     * Set to true by loadPois when the current source's status is not 2; only initState sets it
     * back to false.
     */
    public boolean loading;
    public Panel searchPanel;
    public Panel categoryPanel;
    /**
     * Panel 612, created the first time loadPois runs with a source status other than 2, and shown
     * by onData when the host cannot show panel 612 by id.
     */
    private Panel retrySource;
    private PoiRequest request;
    /**
     * Failure code reported through getSelected: 6 when there is no location and network location
     * is not allowed, 7 for the other failures.
     */
    public int status;
    /**
     * Total result count and first result offset, as read from the header of the last online
     * reply.
     */
    public int totalCount;
    public int firstIndex;
    public int pendingId;
    private String nameOnline;
    public MapView mapView;
    public PoiCategory category;
    /**
     * Selects which of the paired Offline and Online fields the accessors use; the constructor
     * starts it as false.
     */
    public boolean offlineMode;
    private PoiProvider providerOffline;
    private Location locationOffline;
    public int selectedIndex;
    public Navigator navigator;
    private PoiCategory categoryOffline;
    private PoiCategory categoryOnline;
    private String nameOffline;
    private PoiProvider providerOnline;
    private Location locationOnline;

    /**
     * host must be a GameContext, because it is cast to one to take its navigator.
     */
    public PoiScreen(int id, AppHost host) {
        super(id, host);
        this.navigator = ((GameContext) host).navigator;
        ImageLoader.load("/i/general/all_poi.png");
        this.offlineMode = false;
    }

    /**
     * Allocates the 20-slot page buffer and the single request object that every load refills, and
     * creates the search panel (610) and category panel (611) with this screen as owner.
     */
    public final void initState() {
        this.pois = new Poi[20];
        this.request = new PoiRequest();
        this.mapView = new MapView();
        this.searchPanel = super.host.createPanel(610, this);
        this.categoryPanel = super.host.createPanel(611, this);
        this.loading = false;
        this.pendingId = -1;
    }

    /**
     * With no location and network location not allowed, the search fails with status 6. When the
     * location is the navigator's GPS position but there is no fix, there are three outcomes: it
     * waits on a position request, it substitutes a type-16 location encoded from a known cell
     * position, or, with network location not allowed, it fails with status 7. Every other case
     * goes straight to loading the first page.
     */
    public final void onPoiAction() {
        boolean sort;

        if (this.currentLocation() == null && !Globals.networkLocationAllowed) {
            super.host.showMessage(null, Strings.getText(106), 4);
            this.status = 6;
            this.notifyFailure();
            return;
        } else {
            if (this.currentLocation() == this.navigator.gpsLocation) {
                if (!((GameContext) super.host).hasFix(false)) {
                    if (Globals.networkLocationAllowed) {
                        if (!this.navigator.cellPosition.isKnown()) {
                            // Only a progress indicator and a position request are issued on this
                            // branch; no search is started, and sort stays false so the method
                            // returns.
                            super.host.showProgress(this, Strings.getText(128));
                            ((GameContext) super.host).requestPosition(this, true, 50, false);
                            sort = false;
                        } else {
                            // Type 16 is one of the two types that currentIcon and currentTitle
                            // treat as the user's own position, so this cell-based location keeps
                            // the near-me icon and the fix-based title.
                            Location cellLocation = new LocationItem((byte) 16);
                            Encoder encoder = new Encoder();
                            encoder.encode(this.navigator.cellPosition);
                            cellLocation.data = encoder.data;
                            cellLocation.name = encoder.text;
                            this.setLocation(cellLocation);
                            sort = true;
                        }
                    } else {
                        super.host.showDialog(null, Strings.getText(105), 1, -1);
                        this.status = 7;
                        this.notifyFailure();
                        sort = false;
                    }

                    // sort is true only when a cell location was substituted; the other two
                    // branches have already shown progress or reported failure.
                    if (!sort) return;
                }
            }
        }

        // A new action always starts from offset 0, with filter -1 stored in the request as given.
        this.loadPois(0, -1);
        Ui.setSearchText(this.currentName());
    }

    /**
     * The listener hears of a failure only when it exists and is active, and not when the current
     * source's getSelected returns 5. currentSource() must be non-null here, because it is
     * dereferenced before the listener is checked.
     */
    public void notifyFailure() {
        PoiProvider src = this.currentSource();
        if (src.getSelected() != 5 && this.listener != null) {
            if (this.listener.isActive()) {
                this.listener.onFailed(this);
            }
        }
    }

    /**
     * Descends one level into the current category, which must already be set. A leaf with no
     * children becomes the search category for the current mode and the search panel 610 is shown.
     * A category with children pushes one history step and shows the category panel again, so the
     * user picks another level.
     */
    public final void selectCategory(int index) {
        this.category = this.category.child(index);
        this.selectedIndex = 0;
        if (this.category.children == null) {
            this.setCategory(this.category);
            super.host.showPanel(610);
        } else {
            super.host.pushHistory(1);
            super.host.show(this.categoryPanel);
        }
    }

    /**
     * Returns null unless selected lies in the filled part of the page. Example: firstIndex 20 and
     * endIndex 35 give 15 filled slots, so selected 0 to 14 return a poi and 15 returns null.
     */
    public Poi currentPoi() {
        Poi poi = null;
        int count = this.endIndex - this.firstIndex;
        if (this.selected >= 0 && this.selected < count) {
            poi = this.pois[this.selected];
        }

        return poi;
    }

    public final void showCurrent() {
        Poi poi = this.currentPoi();
        if (poi != null) {
            super.host.showPoi(poi, poi.title, this.poiImage(poi), poi.address, poi.details, this);
        }
    }

    /**
     * A null poi makes the icon cache look up category -1.
     */
    public final Image poiImage(Poi poi) {
        int categoryId = -1;
        if (poi != null) {
            categoryId = poi.categoryId;
        }
        return super.host.getIconCache().getIcon(categoryId, true);
    }

    /**
     * Backward moves the window back by 20 and clamps it at 0: firstIndex 40 loads offset 20, and
     * firstIndex 10 loads offset 0. firstIndex 0 also reloads offset 0, because the -1 default is
     * clamped as well. Forward loads from endIndex only while endIndex is below totalCount:
     * endIndex 20 with 45 results loads 20 to 39, and endIndex 45 loads nothing.
     */
    public final void scrollPage(boolean backward) {
        int index = -1;

        if (backward) {
            if (this.firstIndex > 0) {
                index = this.firstIndex - 20;
            }
            if (index < 0) {
                index = 0;
            }
        } else if (this.endIndex < this.totalCount) {
            index = this.endIndex;
        }

        if (index >= 0) {
            this.loadPois(index, -1);
        }
    }

    /**
     * Reads pois[selected] without the range check that currentPoi applies, so selected must point
     * at a filled slot. The details view opens only when the current source's status is 1.
     */
    public final void openPoi() {
        Poi poi = this.pois[this.selected];
        AddressController.select(poi);
        if (this.currentSource().getStatus() == 1) {
            this.showCurrent();
        } else {
            this.currentSource().poiImage(poi);
        }
    }

    public final void showMap() {
        this.navigator.showOnMap(this.mapView, 60);
    }

    /**
     * Locations of type 12 or 16 get the near-me icon; any other location supplies its own icon,
     * asked for with true when mapView.mode is 1.
     */
    public final Image currentIcon() {
        Image icon;
        if (this.currentLocation() == null) {
            icon = ImageLoader.load("/i/general/gps_off.png");
        } else if (this.currentLocation().type == 12 || this.currentLocation().type == 16) {
            icon = ImageLoader.load("/i/general/near_me.png");
        } else {
            icon = this.currentLocation().getIcon(this.mapView.mode == 1);
        }

        return icon;
    }

    /**
     * Types 12 and 16 are titled by GPS fix state rather than described. A fix gives text 512;
     * without one, the title is 314 when network location is allowed and 513 otherwise, the same
     * pair used when there is no location at all.
     */
    public final String currentTitle() {
        Location location = this.currentLocation();
        String title;
        if (location == null) {
            if (Globals.networkLocationAllowed) {
                title = Strings.getText(314);
            } else {
                title = Strings.getText(513);
            }
        } else if (location.type != 12 && location.type != 16) {
            title = ((GameContext) super.host).describe(location, true, 1, 3);
        } else if (((GameContext) super.host).hasFix(false)) {
            title = Strings.getText(512);
        } else if (!((GameContext) super.host).hasFix(false) && Globals.networkLocationAllowed) {
            title = Strings.getText(314);
        } else {
            title = Strings.getText(513);
        }

        return title;
    }

    /**
     * Returns null for a null category and the default text 250 for a category without a title;
     * otherwise the category's toString gives the title.
     */
    public static String titleOf(PoiCategory category) {
        String title;
        if (category != null) {
            title = category.title == null ? Strings.getText(250) : category.toString();
        } else {
            title = null;
        }
        return title;
    }

    /**
     * Refills the shared request in place and starts the search with this screen as callback and
     * 50 as the last argument. A current category is required, because its id is read
     * unconditionally.
     */
    private void loadPois(int offset, int filter) {
        super.host.showProgress(this, Strings.getText(128));
        if (this.currentSource().getStatus() != 2) {
            if (this.retrySource == null) {
                this.retrySource = super.host.createPanel(612, this);
            }

            this.loading = true;
        }

        this.request.categoryId = this.currentCategory().id;
        this.request.location = this.currentLocation();
        // A null name is sent as an empty query string.
        this.request.query = this.currentName() != null ? this.currentName() : "";
        this.request.filter = filter;
        this.request.start = offset;
        // The end index is inclusive: offset 20 asks for results 20 to 39, exactly one 20-slot
        // page.
        this.request.end = offset + 20 - 1;
        ((GameContext) super.host).getSearch().start(this.request, this, 50);
    }

    /**
     * Reports the failure status (6 or 7) rather than a selection index.
     */
    public final int getSelected() {
        return this.status;
    }

    public final String getName() {
        return Strings.getText(235);
    }

    public final int getRetry() {
        return this.currentSource().getRetry();
    }

    public final int getStatus() {
        return 0;
    }

    /**
     * Stores the location only for the active mode and returns to the search panel; this method
     * starts no search.
     */
    public final void onLocation(Location location) {
        this.setLocation(location);
        super.host.showPanel(610);
    }

    public final void onStart() {
    }

    public final void onStop() {
    }

    public final void onPause() {
    }

    public final void onLocations(Location[] locations, int count) {
    }

    public final String getTag() {
        return null;
    }

    /**
     * Cancels the shared request and resets the host's search state before stepping back one
     * history level and redrawing.
     */
    public final void cancelSearch(boolean cancel) {
        ((GameContext) super.host).getSearch().cancel(this.request);
        ((GameContext) super.host).resetSearch();
        super.host.popHistory(1);
        super.host.refreshScreen();
    }

    /**
     * DialogUtil gets the first chance to handle the code. Only when it declines does the screen
     * clear busy, show the derived message and report failure with status 7.
     */
    public final void onError(Response event, byte code, String detail) {
        if (!DialogUtil.handleEvent(code, event, this)) {
            super.host.setBusy(false);
            String message = DialogUtil.messageFor(code, detail);
            super.host.showMessage(null, message, 4);
            this.status = 7;
            this.notifyFailure();
        }
    }

    /**
     * Only code 7 is processed, and any other code is ignored. The payload holds three big-endian
     * ints (total, first index, count) followed by count poi records, and count is capped at 20 to
     * fit the page buffer.
     */
    public final void onData(Response event, byte code, byte[] payload) {
        if (code == 7) {
            this.selected = 0;
            super.host.setBusy(false);

            try {
                DataInputStream stream = new DataInputStream(new ByteArrayInputStream(payload));
                int count;
                Poi[] target;
                // Offline replies go to a fresh array and their first two header ints are skipped,
                // so the online page and its window fields stay as they were.
                if (this.offlineMode) {
                    target = new Poi[20];
                    stream.readInt();
                    stream.readInt();
                    count = stream.readInt();
                    if (count > 20) {
                        count = 20;
                    }
                } else {
                    target = this.pois;
                    this.totalCount = stream.readInt();
                    this.firstIndex = stream.readInt();
                    count = stream.readInt();
                    if (count > 20) {
                        count = 20;
                    }

                    // Example: firstIndex 40 with a reported count of 25 gives count 20 and
                    // endIndex 60.
                    this.endIndex = this.firstIndex + count;
                    // On any page after the first, the selection starts at slot 1 instead of 0.
                    if (this.firstIndex > 0) {
                        this.selected = 1;
                    }
                }

                ImageCache cache = super.host.getIconCache();
                CategoryIndex categories = AppState.getInstance().getCategories();

                int i;
                for (i = 0; i < count; ++i) {
                    // Existing Poi objects are reset and refilled, and a slot that is still null
                    // gets a new one.
                    Poi poi = target[i];
                    if (poi == null) {
                        poi = new Poi();
                        target[i] = poi;
                    } else {
                        poi.reset();
                    }

                    poi.read(stream, false, (byte) 1);
                    // The type read from the stream is kept in sourceType, and every loaded poi's
                    // type is then set to 13.
                    poi.sourceType = poi.type;
                    poi.type = 13;
                    // unknown icons fall back to the matching or current category
                    if (!cache.hasIcon(poi.categoryId)) {
                        int categoryId = -1;
                        if (categories != null) {
                            PoiCategory found = categories.find(poi.categoryId);
                            if (found != null) {
                                categoryId = found.id;
                            }
                        }

                        if (categoryId < 0) {
                            categoryId = this.currentCategory().id;
                        }

                        poi.categoryId = categoryId;
                    }
                }

                // Clearing the slots past count keeps a shorter page from showing entries left
                // over from an earlier load.
                for (i = count; i < target.length; ++i) {
                    target[i] = null;
                }

                // Offline handling ends here: the current provider receives the array and count,
                // and no panel is shown.
                if (this.offlineMode) {
                    this.currentSource().onLocations(target, count);
                    return;
                }

                // Shows the results panel 612 by id; if the host reports that it could not, the
                // retrySource panel created in loadPois is shown directly.
                if (!super.host.showPanel(612)) {
                    super.host.show(this.retrySource);
                }
            } catch (Exception e) {
                super.host.showPanel(610);
            }

        }
    }

    public final void onLayout() {
    }

    public final void onClose(Response event) {
    }

    /**
     * This accessor and the ones below read or write only the copy for the current mode, so a
     * value set while offline is not seen online, and the reverse.
     */
    private String currentName() {
        return this.offlineMode ? this.nameOffline : this.nameOnline;
    }

    public final void setName(String name) {

        if (this.offlineMode) {
            this.nameOffline = name;
        } else {
            this.nameOnline = name;
        }

    }

    public final PoiCategory currentCategory() {

        return this.offlineMode ? this.categoryOffline : this.categoryOnline;
    }

    public final void setCategory(PoiCategory category) {

        if (this.offlineMode) {
            this.categoryOffline = category;
        } else {
            this.categoryOnline = category;
        }

    }

    private PoiProvider currentSource() {
        return this.offlineMode ? this.providerOffline : this.providerOnline;
    }

    public void setSource(PoiProvider provider) {

        if (this.offlineMode) {
            this.providerOffline = provider;
        } else {
            this.providerOnline = provider;
        }

    }

    public final Location currentLocation() {
        return this.offlineMode ? this.locationOffline : this.locationOnline;
    }

    public void setLocation(Location location) {
        if (this.offlineMode) {
            this.locationOffline = location;
        } else {
            this.locationOnline = location;
        }

    }

    /**
     * Clears busy, then either reruns the whole onPoiAction decision with the current location or
     * records status 7 and reports failure.
     */
    public final void onRetry(boolean confirmed) {
        ((GameContext) super.host).setBusy(false);
        if (confirmed) {
            this.onPoiAction();
        } else {
            this.status = 7;
            this.notifyFailure();
        }
    }
}
