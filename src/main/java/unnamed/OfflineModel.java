package unnamed;

/** A list model that can be offline: shown without its data until it is brought back. */
public class OfflineModel extends ListModel {

    public boolean offline;

    public OfflineModel(int id, AppHost host) {
        super(id, host);
    }
}
