package unnamed;

/** TODO issue 4: a panel of a controller. */
public class Panel extends BaseForm {
    public Panel(int code, String title) { super(code, title, 1); }
}
