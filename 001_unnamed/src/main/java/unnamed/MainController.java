package unnamed;

/**
 * The main menu's controller (screen 5): its rows' jobs and the settings that need more than a
 * flag flipped.
 */
public final class MainController extends FormScreen {

    public MainController(int id, AppHost host) {
        super(id, host);
    }

    public void toggleRouteOption(int mask) {
        Globals.routeOptions ^= mask;
        host.applySettings();
    }

    public void toggleVoiceOption(int mask) {
        Globals.voiceOptions ^= mask;
        host.applySettings();
    }

    public void setMapEngine(boolean on) {
        Globals.mapEngineOn = on;
        host.applySettings();
    }

    public void setServiceEnabled(boolean enabled) {
        Globals.serviceEnabled = enabled;
    }

    // TODO issue 4
    public void openPoi() { }

    // TODO issue 5
    public void openPlan() { }
    public void openMap() { }

    // TODO issue 6
    public void openUpgrade() { }
    public void openAddressBook() { }
    public void openInbox() { }
}
