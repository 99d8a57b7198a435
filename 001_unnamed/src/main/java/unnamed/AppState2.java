package unnamed;

import javax.microedition.lcdui.Image;

/** TODO issue 6: address entry (screen 601). */
public final class AppState2 extends FormScreen {
    public int tabSelection;

    public AppState2(int id, AppHost host) { super(id, host); }

    public static Object findMode(boolean b) { return null; }
    public static String getCountryCode() { return ""; }
    public static Image[] getImages() { return null; }
    public static String[] getLabels() { return null; }
    public static int getSelectedIndex() { return -1; }
    public static void select(Poi p) { }
    public boolean isActive() { return false; }
    public boolean isSetupDone() { return false; }
    public void onFailed(PoiScreen s) { }
    public void save(String a, String b, String c, String d, String e) { }
    public void enter(AppController app) { }
}
