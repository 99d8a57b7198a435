package unnamed;

/**
 * A button of a screen, listed in its options menu, or a standard soft-key command when command
 * is one of the standard codes (see Screen.runCommand).
 */
public class ButtonItem {

    public String label;
    public boolean enabled = true;
    public int group, command = -1, key;
    public byte style;

    public ButtonItem(String label) {
        this.label = label;
    }

    public ButtonItem(short textId) {
        this(Strings.get(textId));
    }

    public ButtonItem(short textId, int command) {
        this(textId);
        this.command = command;
    }

    public ButtonItem(short textId, int command, int key) {
        this(textId, command);
        this.key = key;
    }

    public void setText(String label) {
        this.label = label;
    }
}
