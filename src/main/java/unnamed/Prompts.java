package unnamed;

/**
 * Login and setup values sent with every request (headers X-User, X-Password, X-Setup), and the
 * state of the login dialog.
 */
public final class Prompts {
	public static int attempts;
	public static boolean shown;
	public static Object pending;
	public static String defaultName;
	public static String user;
	public static String password;
	public static String setupValue;
	/** The connection refused requests are sent again on; set by the start. */
	public static Connection connection;

	public static Connection dialogFor(Object a, Object b, int c, int d) {
		return connection;
	}
}
