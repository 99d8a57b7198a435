package unnamed;

/** The suffix of temporary user ids, from the setting conf_uid_suffix. */
public final class IdSuffix {
	public static String get() {
		String s = Config.getInstance().get("conf_uid_suffix");
		return s == null ? "" : s;
	}
}
