package unnamed;

/** TODO issue 5. */
public final class TrafficFlags {
    public static int enabledMask = 1;
}
