package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Choices over the address entry, in a phone list so that the form keeps its fields: a field's
 * lookup values, or the places the geocoding found.
 */
public final class Selector implements CommandListener {
    private BaseForm owner;
    private ChoiceWidget field;
    private List list;

    public Selector(BaseForm owner) { setOwner(owner); }

    public void setOwner(BaseForm owner) { this.owner = owner; }

    /** Offers the focused field the lookup of code (1 cities, else streets), or edits it when there is none. */
    public static void select(Selector s, int code) {
        ChoiceWidget w = (ChoiceWidget) s.owner.getFocused();
        Vector v = (Vector) AddressController.foundNames(code != 1);
        if (v == null) {
            s.owner.host.editText(w);
        } else {
            String[] a = new String[v.size()];
            v.copyInto(a);
            s.offer(w, a);
        }
    }

    /** Lists the choices; the one picked goes into field, or to the address entry when field is null. */
    void offer(ChoiceWidget field, String[] choices) {
        this.field = field;
        list = new List(field == null ? Strings.get(155) : field.label, List.IMPLICIT, choices, null);
        list.addCommand(owner.host.cancelCommand);
        list.setCommandListener(this);
        owner.host.lcd.setCurrent(list);
    }

    public void commandAction(Command c, Displayable d) {
        AppHost h = owner.host;
        h.lcd.setCurrent(h);
        if (c == List.SELECT_COMMAND) {
            int i = list.getSelectedIndex();
            if (field != null) field.setText(list.getString(i));
            else ((AddressController) ((GameContext) h).getScreen(601)).choose(i);
        }
        h.refreshScreen();
    }
}
