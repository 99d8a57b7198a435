package unnamed;

/** TODO issue 4: recent search texts. */
public final class Ui {
    public static String[] getLabels() { return null; }
    public static void setSearchText(String text) { }
}
