package unnamed;

/** TODO issue 4/5: a map's view. */
public final class MapView {
    public int mode, scale;
}
