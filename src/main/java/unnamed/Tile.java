package unnamed;

/** A type named by DataSink. */
public final class Tile {
}
