package unnamed;

/** Flags of a traffic list: enabledMask marks one that came with a route update (request type not 0). */
public final class TrafficFlags {
    public static int enabledMask = 1;
}
