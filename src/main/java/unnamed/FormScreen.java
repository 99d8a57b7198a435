package unnamed;

/**
 * A controller that the host keeps by code; the views made for it read its state.
 */
public class FormScreen {

    public int id;
    public AppHost host, context;

    public FormScreen(int id, AppHost host) {
        this.id = id;
        this.host = context = host;
    }

    /** Stops what the controller is waiting for. */
    public void cancel() { }

    public boolean isReady() {
        return true;
    }

    /** Shows the controller's view (the one its list was shown over), with a message when one is given. */
    public void show(String message, int type) {
        host.back();
        if (message != null) host.showMessage(null, message, type);
    }
}
