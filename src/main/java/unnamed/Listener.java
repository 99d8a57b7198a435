package unnamed;

/** Told the outcome of a location request. */
public interface Listener {
    void replaceItem(Location item);
    void showMessage(String message);
}
