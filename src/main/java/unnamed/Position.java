package unnamed;

/** A cell or GPS position, degrees times 100000. */
public class Position {
    public int lat, lon;
    private boolean known;

    public boolean isKnown() { return known; }

    /** Takes the position "lat,lon" (degrees) of a stand-in property; unknown when s is null. */
    boolean read(String s) {
        known = s != null;
        if (known) {
            int c = s.indexOf(',');
            lat = degrees(s.substring(0, c));
            lon = degrees(s.substring(c + 1));
        }
        return known;
    }

    private static int degrees(String s) {
        return (int) Math.floor(Double.parseDouble(s.trim()) * 100000 + 0.5);
    }
}
