package unnamed;

/** Told the position that GameContext.requestPosition found. */
public interface Selectable {
    void onLocation(Location location);
}
