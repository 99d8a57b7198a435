package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The traffic events along the route (navigator.trafficScreen), one a page. Stop takes it offline;
 * the list's retry brings it back.
 */
public final class TrafficList extends OfflineModel {

    public int flags;

    public TrafficList(int id, AppHost host) {
        super(id, host);
    }

    /** Reads record 33; with no events one blank page stays for the view. */
    public void parse(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        int n = in.readInt();
        Item[] items = new Item[n > 0 ? n : 1];
        for (int i = 0; i < items.length; i++) {
            Item it = items[i] = new Item();
            if (i < n) {
                it.label = in.readUTF();
                it.from = in.readInt();
                it.to = in.readInt();
                in.readByte();
                it.text = in.readUTF();
            }
        }
        page.items = items;
        page.count = n;
        page.index = 0;
        state = n > 0 ? 1 : 0;
        offline = false;
    }

    /** Asks the route again, with its traffic. */
    public void refresh() {
        RouteController rc = (RouteController) ((GameContext) host).getScreen(400);
        rc.calculateRoute(rc.routeState.origin, rc.routeState.destination, Globals.navigationActive);
    }

    public void cancel() {
        offline = true;
        host.refreshScreen();
    }
}
