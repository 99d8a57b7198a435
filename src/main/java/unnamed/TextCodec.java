package unnamed;

/** Names of the program's languages, by code. */
public final class TextCodec {

    public static String convert(String code) {
        if ("he".equals(code)) return "\u05E2\u05D1\u05E8\u05D9\u05EA";
        return "English";
    }
}
