package unnamed;

/** The address entry's country list (view 602): a flag and a name a row; the one picked is chosen. */
public final class ActionCommand extends BaseForm {
    public ActionCommand(BaseForm owner, String title) { super(602, title, 1); }

    /** The list goes back to its owner through the host's history. */
    public void setOwner(BaseForm owner) { }

    public void buildScreen() {
        addCommand(BACK);
    }

    public void buildContent() {
        String[] labels = AddressController.getLabels();
        clearItems();
        for (int i = 0; labels != null && i < labels.length; i++) {
            addItem(new Component(this, i, AddressController.getImages()[i], labels[i], 2));
        }
    }

    protected void onShown() {
        setFocus(AddressController.getSelectedIndex(), true);
    }

    protected void onItemChosen(Component c) {
        AddressController.sel = c.action;
        goBack();
    }
}
