package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Address entry (screen 601): the countries of the countries resource folder (lines
 * code;name;flag image), the chosen one, the cities and streets found before (the fields'
 * lookups), and the geocoding of the address on the server.
 */
public final class AddressController extends FormScreen implements Loadable, Runnable {
    public int tabSelection;
    static int sel;
    private static String[] codes, labels;
    private static Image[] images;
    private static final Vector[] found = {new Vector(), new Vector()};
    private AppController app;
    private Screen form;
    private GeocodeRequest request;
    private Location[] results;

    public AddressController(int id, AppHost host) { super(id, host); }

    /** Reads the countries once the resource update has stored them. */
    private static void load() {
        byte[] data = codes == null ? AppConfig.host.getDataStore().get("countries/countries.txt") : null;
        if (data != null) {
            Vector rows = Convert.table(data);
            codes = new String[rows.size()];
            labels = new String[codes.length];
            images = new Image[codes.length];
            for (int i = 0; i < codes.length; i++) {
                String[] f = (String[]) rows.elementAt(i);
                codes[i] = f[0];
                labels[i] = f[1];
                images[i] = ImageLoader.load(f[2], true);
            }
        }
    }

    /** The lookup of the street fields or of the city field: the names found before, or null. */
    public static Object foundNames(boolean street) {
        Vector v = found[street ? 1 : 0];
        return v.isEmpty() ? null : v;
    }

    public static String getCountryCode() { return getSelectedIndex() < 0 ? "" : codes[sel]; }
    public static Image[] getImages() { return images; }
    public static String[] getLabels() { return labels; }

    public static int getSelectedIndex() {
        load();
        return codes == null || codes.length == 0 ? -1 : sel;
    }

    /** An opened place makes its country the chosen one. */
    public static void select(Poi p) {
        for (int i = 0; getSelectedIndex() >= 0 && i < codes.length; i++) {
            if (p.country.length() == 2 && codes[i].startsWith(p.country)) sel = i;
        }
    }

    /** Without a country (the folder not loaded) only a city can be searched. */
    public boolean hasNoCountry() { return getSelectedIndex() < 0; }

    /** Waiting for the server's answer. */
    public boolean isActive() { return request != null; }

    /** A failed POI search drops the address search waiting beside it. */
    public void onFailed(PoiScreen s) { cancel(); }

    public void cancel() {
        ((GameContext) host).getConnection().cancel(request);
        request = null;
        host.closeProgress(true);
    }

    /** Shows the address entry for the directions menu, loading the countries first when missing. */
    public void enter(AppController app) {
        this.app = app;
        form = host.createScreen(601, this);
        if (getSelectedIndex() < 0) new Thread(this).start();
        else host.show(form);
    }

    public void run() {
        GameContext g = (GameContext) host;
        ((ResourceUpdateTask) g.getTask(214)).updateResources(g.languageSettings.language);
        host.show(form);
    }

    /** Geocodes the fields of the mode (tabSelection 0: street and house number, 1: cross street). */
    public void geocode(String city, String street, String number, String cross, String state) {
        GeocodeRequest r = request = new GeocodeRequest();
        r.countryCode = getCountryCode();
        r.mode = (byte) (tabSelection + 4);
        r.city = city;
        r.street = street;
        r.houseNumber = number;
        r.crossStreet = cross;
        r.state = state;
        host.showProgress(this, Strings.get(128));
        ((GameContext) host).getConnection().send(r, this, 50);
    }

    /** Record 9: the places found; one is taken, several are offered. */
    public void onData(Response r, byte code, byte[] data) {
        if (code != 9) return;
        request = null;
        host.setBusy(false);
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            results = new Location[in.readInt()];
            String[] names = new String[results.length];
            for (int i = 0; i < names.length; i++) {
                Location l = results[i] = new LocationItem(in.readByte());
                l.readFields(in);
                names[i] = l.label;
                remember(0, l.city);
                remember(1, l.street);
            }
            if (names.length == 1) choose(0);
            else new Selector((BaseForm) form).offer(null, names);
        } catch (Exception e) {
            onError(r, (byte) -1, null);
        }
    }

    private static void remember(int kind, String name) {
        if (name.length() > 0 && !found[kind].contains(name)) found[kind].addElement(name);
    }

    /** The chosen place becomes the route's location and is kept in the place history. */
    void choose(int i) {
        app.route.current = results[i];
        PlaceHistory.store(results[i]);
        host.showScreen(300, app);
    }

    public void onError(Response r, byte code, String message) {
        if (!DialogUtil.handleEvent(code, r, this)) {
            request = null;
            host.setBusy(false);
            host.showMessage(null, DialogUtil.messageFor(code, message), 4);
        }
    }

    public void onClose(Response r) { }
}
