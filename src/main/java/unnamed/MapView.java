package unnamed;

/** A map's view: its mode and scale. */
public final class MapView {
    public int mode, scale;
}
