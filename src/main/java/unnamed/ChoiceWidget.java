package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text field row: its label and the text the user typed (edited through a TextBox). value is
 * the lookup mode of the field, -1 for none.
 */
public class ChoiceWidget extends SettingItem {

    public short value;
    public String label;

    public ChoiceWidget(BaseForm form, int code, int value) {
        super(form, code);
        this.kind = 3;
        this.value = (short) value;
    }

    /** Sets the field's label; the row's height starts again from one line. */
    public void setText(String label, int style) {
        this.label = label;
        height = AppConfig.menuFont.lineHeight + 4;
    }

    public void setLabel(String label, int style) { setText(label, style); }
    public void setValue(String text) { setText(text); }

    int lineCount() {
        return 2;
    }

    void paintBody(Graphics g, int x, int y, int w, int h) {
        Layout font = AppConfig.menuFont;
        font.drawString(label, g, x, y, Graphics.TOP | Graphics.LEFT);
        y += font.lineHeight;
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, w, font.lineHeight + 1);
        g.setColor(0x606060);
        g.drawRect(x, y, w - 1, font.lineHeight + 1);
        font.drawString(text, g, x + 2, y + 1, Graphics.TOP | Graphics.LEFT);
    }
}
