package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The start: creates the one host, loads the settings, shows the main menu and starts the host's
 * downloads (GameContext.run).
 */
public final class Status extends MIDlet {

    public static final int ERROR = 2;

    private GameContext host;

    protected void startApp() {
        if (host != null) return;
        Strings.load();
        host = new GameContext(this);
        AppConfig.host = host;
        AppConfig.init();
        DialogUtil.screenManager = host;
        DialogUtil.dialogState = new DialogState();
        Globals.load(host);
        host.returnToMenu();
        new Thread(host).start();
    }

    protected void pauseApp() { }

    protected void destroyApp(boolean unconditional) { }

    public void exit() {
        notifyDestroyed();
    }
}
