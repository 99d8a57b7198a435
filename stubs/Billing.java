// Stand-in for the app-store billing service: it answers every purchase unpaid.
package unnamed;

public final class Billing {
    /** Asks to buy the upgrade; true when it is paid. */
    public static boolean pay() {
        return false;
    }
}
