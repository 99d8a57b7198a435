package unnamed;

/** TODO issue 3: the setup prompt's controller. */
public final class SetupScreen extends FormScreen {
    public static boolean firstRun;
    public String text;

    public SetupScreen(int id, AppHost host) { super(id, host); }

    public void begin(DialogState state) { }
    public void submit(String text) { }
    public void setExpanded(boolean expanded) { }
}
