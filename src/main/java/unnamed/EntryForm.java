/*
 * Builds the POI search panel and turns its rows and buttons into actions on the owning PoiScreen.
 * buildScreen creates the rows once. buildContent refreshes the category and location rows from
 * the owner's current state. A choice then opens the category list, edits the name, or starts the
 * search with the typed name.
 */
package unnamed;

/**
 * The POI search panel (610): category row (fields[0]), name field (fields[2]) and location row
 * (fields[1]); Search and Recent in the options menu.
 */
public class EntryForm extends Panel {
    public Component[] fields;
    private ButtonItem search;

    public EntryForm(int code) { super(code, null); }

    public void buildScreen() {
        setTitle(529);
        ChoiceWidget name = new ChoiceWidget(this, 2, -1);
        name.setText(Strings.get(200), 0);
        // The array order differs from the screen order: the name row is fields[2] but is added
        // second, so the rows show category, name, location.
        fields = new Component[] {new SettingItem(this, 0), new SettingItem(this, 1), name};
        fields[0].setCaption(Strings.get(201), 0);
        fields[1].setCaption(Strings.get(199), 0);
        addItem(fields[0]);
        addItem(name);
        addItem(fields[1]);
        addButton(search = new ButtonItem((short) 235));
        addButton(new ButtonItem((short) 481));
        addCommand(9);
        addCommand(BACK);
    }

    public void buildContent() {
        PoiScreen p = owner;
        // The icon is asked for with fallback, so a category without its own icon shows an
        // ancestor's icon, or category 0's.
        fields[0].setIcon(host.getIconCache().getIcon(p.currentCategory().id, true), true);
        fields[0].setText(PoiScreen.titleOf(p.currentCategory()));
        fields[1].setIcon(p.currentIcon(), true);
        fields[1].setText(p.currentTitle());
    }

    protected void onItemChosen(Component c) {
        if (c == fields[0]) {
            // the category tree opens at its root
            owner.category = AppState.getInstance().getCategories().find(0);
            ((GameContext) host).levels = 0;
            host.show(owner.categoryPanel);
        } else if (c == fields[2]) {
            host.editText((ChoiceWidget) c);
        }
    }

    protected void onButton(ButtonItem b) {
        if (b == search) {
            // The typed name is handed to the owner before the search runs, so the search uses the
            // current text.
            owner.setName(fields[2].text);
            owner.onPoiAction();
        } else {
            OptionListScreen list = new OptionListScreen(this);
            list.start(this);
            OptionListScreen.loadItems(list);
        }
    }
}
