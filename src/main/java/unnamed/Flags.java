/*
 * Static feature switches, all true by default and not final, so they can be reset at run time.
 */
package unnamed;

/** What this device build supports. */
public final class Flags {
    public static boolean extended = true;
    public static boolean routeOption16Supported = true;
    public static boolean routeOption4Supported = true;
    public static boolean routeOption8Supported = true;
}
