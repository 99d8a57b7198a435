package unnamed;

/** The item list's entry view (505): the entry's text and its place; showing it marks it read. */
public final class EntryView extends BaseForm {
    private final ItemList list;

    public EntryView(int code, FormScreen list) {
        super(code, Strings.get(359), 1);
        this.list = (ItemList) list;
    }

    public void buildScreen() {
        addCommand(BACK);
    }

    public void buildContent() {
        ItemList.Entry e = list.selected;
        Inbox.read(e);
        clearItems();
        addItem(new Component(this, 0, null, e.label, 2));
        addItem(new Component(this, 1, e.target.getIcon(false), ((GameContext) host).describe(e.target, false, 1, 3), 2));
    }
}
