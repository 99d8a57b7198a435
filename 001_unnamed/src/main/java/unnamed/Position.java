package unnamed;

/** TODO issue 4: a cell or GPS position. */
public class Position {
    public boolean isKnown() { return false; }
}
