package unnamed;

/** TODO issue 5: a map's view. */
public final class MapView {
    public int mode, scale;
}
