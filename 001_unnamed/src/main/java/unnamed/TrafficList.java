package unnamed;

import java.io.IOException;

/** TODO issue 5: the traffic events along the route, one a page. */
public final class TrafficList extends OfflineModel {

    public int flags;

    public TrafficList(int id, AppHost host) {
        super(id, host);
    }

    public void parse(byte[] data) throws IOException { }
}
