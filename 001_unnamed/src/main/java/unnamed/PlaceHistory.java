package unnamed;

/** TODO issue 4: the places confirmed, kept in the record store. */
public final class PlaceHistory {
    public static void store(Location l) { }
}
