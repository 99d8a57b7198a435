/*
 * Lets the user pick one label from Ui.getLabels and writes it into the active owner's field 2,
 * then commits the form. start prepares the form and records the owner; loadItems builds one
 * component per label and shows the screen.
 */
package unnamed;

final class OptionListScreen extends BaseForm {

    private String[] labels;
    private EntryForm activeOwner;
    private final EntryForm owner;

    private OptionListScreen(EntryForm owner, byte dummy) {
        super(2001, null, 1);
        this.owner = owner;
    }

    void start(EntryForm owner) {
        super.layoutContent();
        super.clearSlots();
        super.setTitle(290);
        this.activeOwner = owner;
        showPanel(5);
    }

    protected final void onItemChosen(Component slot) {
        // slot.index is the position assigned in loadItems, so labels must still be the array that
        // built the items.
        String label = labels[slot.index];
        activeOwner.fields[2].setText(label);
        super.commit();
    }

    public final void onBack() {
        super.goBack();
    }

    OptionListScreen(EntryForm owner) {
        this(owner, (byte) 0);
    }

    static void loadItems(OptionListScreen o) {
        o.labels = Ui.getLabels();
        o.setCaption(Strings.get(175), -1);
        // When no labels are available, the list stays empty but the screen is still shown.
        if (o.labels != null) {
            Component[] items = new Component[o.labels.length];
            for (int i = 0; i < o.labels.length; i++) {
                items[i] = new Component(o, i, null, o.labels[i], 1);
            }
            o.setItems(items);
        }
        o.ui.show(o);
    }
}
