package unnamed;

/**
 * A panel of the POI search (PoiScreen, made by GameContext.createPanel): 611 lists the category
 * tree's current level, 612 a page of results; 610 is EntryForm.
 */
public class Panel extends BaseForm {
    PoiScreen owner;
    private ButtonItem next;

    public Panel(int code, String title) { super(code, title, 1); }

    public void buildScreen() {
        if (screenCode == 612) {
            addButton(next = new ButtonItem((short) 429));
            addButton(new ButtonItem((short) 431));
        }
        addCommand(BACK);
    }

    public void buildContent() {
        PoiScreen p = owner;
        clearItems();
        if (screenCode == 611) {
            setTitle(PoiScreen.titleOf(p.category), -1);
            for (int i = 0; i < p.category.children.length; i++) {
                PoiCategory c = p.category.children[i];
                addItem(new Component(this, i, host.getIconCache().getIcon(c.id, true), c.title, 1));
            }
        } else {
            setTitle(PoiScreen.titleOf(p.currentCategory()), -1);
            for (int i = 0; i < p.endIndex - p.firstIndex; i++) {
                addItem(new Component(this, i, p.poiImage(p.pois[i]), p.pois[i].title, 1));
            }
        }
    }

    protected void onShown() {
        if (screenCode == 612) setFocus(owner.selected, true);
    }

    protected void onItemChosen(Component c) {
        if (screenCode == 611) {
            owner.selectCategory(c.index);
        } else {
            owner.selected = c.index;
            // the screen is its own source (status 0): openPoi does not show the place
            owner.openPoi();
            owner.showCurrent();
        }
    }

    protected void onButton(ButtonItem b) {
        owner.scrollPage(b != next);
    }

    /** Back on the category list goes up a level first. */
    public void onBack() {
        if (screenCode == 611 && ((GameContext) host).levels > 0) {
            host.popHistory(1);
            host.refreshScreen();
        } else {
            goBack();
        }
    }
}
