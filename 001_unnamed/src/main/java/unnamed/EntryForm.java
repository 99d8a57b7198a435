package unnamed;

/** TODO issue 4: the search panel. */
public class EntryForm extends Panel {
    public Component[] panels;

    public EntryForm(int code) { super(code, null); }
}
