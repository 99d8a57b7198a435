/*
 * Holds one form row's state and lays it out: measure wraps the text to the width and totals the
 * row height, and paint draws the caption, background, focus, button border and body, then greys
 * the row when flag 10 is set. top is the row's y origin in paint, and rowHeight caches the
 * measured height for getHeight. Many setters are aliases that share one implementation, and
 * subclasses such as ChoiceWidget change lineCount and paintBody.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A row of a form: an optional caption line, an icon and a text. Row flags are bits by number:
 * 4 marks the row (drawn on a tinted background), 8 draws it as a button, 10 greys it and makes
 * it inert, 15 centres its text, 16 keeps the focus off it.
 */
public class Component {

    public short action;
    public int code, id, index, kind;
    public String text, caption;
    public Image icon;
    public int flags;
    /**
     * A width of -1 means full width less 8; height starts as one menu line plus 4 pixels and is
     * the row's minimum.
     */
    public int width = -1, height, extraHeight, paddingY, paddingBottom;
    int top, rowHeight;
    TextBlock lines;

    public Component(BaseForm form, int action, Image icon, String text, int kind) {
        this.action = (short) action;
        // code, id and index all start equal to the action.
        this.code = this.id = this.index = action;
        this.icon = icon;
        this.text = text;
        this.kind = kind;
        this.height = AppConfig.menuFont.lineHeight + 4;
    }

    public boolean hasKind(int k) {
        return kind == k;
    }

    public void setFlag(int flag, boolean on) {
        // Flag n is bit 1<<n, so flag 4 is 16 and flag 10 is 1024.
        if (on) flags |= 1 << flag;
        else flags &= ~(1 << flag);
    }

    public void setOption(int flag, boolean on) { setFlag(flag, on); }
    public void setAttribute(int flag, boolean on) { setFlag(flag, on); }

    public boolean hasFlag(int flag) {
        return (flags & (1 << flag)) != 0;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText(String text, int style, int iconPos) { setText(text); }

    public void setIcon(Image icon, boolean keep) {
        this.icon = icon;
    }

    public void setImage(Image icon, boolean keep) { setIcon(icon, keep); }

    public void setIcon(Image icon, int textId, int style) {
        setIcon(icon, true);
        setText(Strings.get(textId));
    }

    public void setValue(String text, int style, int iconPos) { setText(text); }
    public void setValue(int textId, int style, int iconPos) { setText(textId < 0 ? "" : Strings.get(textId)); }
    public void setAction(int textId, int style, int iconPos) { setValue(textId, style, iconPos); }

    public void setCaption(String caption, int style) {
        this.caption = caption;
    }

    /** Padding in pixels above, left, below and right. */
    public void setPadding(int top, int left, int bottom, int right) {
        paddingY = top;
        paddingBottom = bottom;
    }

    public void setLayout(int top, int left, int bottom, int right) { setPadding(top, left, bottom, right); }
    public void setBounds(int top, int left, int bottom, int right) { setPadding(top, left, bottom, right); }

    public void setWidth(int width, int unused) {
        this.width = width;
    }

    public void setSize(int width, int unused) { setWidth(width, unused); }
    public void setPreferredWidth(int width, int unused) { setWidth(width, unused); }

    public int getHeight() {
        return rowHeight > 0 ? rowHeight : height;
    }

    boolean focusable() {
        return !hasFlag(16);
    }

    /** Height of the row at the given width, caption and padding included. */
    int measure(int w) {
        Layout font = AppConfig.menuFont;
        // A set width is used only when it is below w; with w 240 and no width the area is 232,
        // and the text gets that less 4, less the icon width plus 3.
        int width = this.width > 0 && this.width < w ? this.width : w - 8;
        lines = Convert.wrap(text, font, 8, width - 4 - (icon != null ? icon.getWidth() + 3 : 0));
        int h = font.lineHeight * Math.max(1, lineCount());
        if (icon != null && icon.getHeight() > h) h = icon.getHeight();
        if (h < height) h = height;
        if (caption != null) h += AppConfig.smallLayout.lineHeight;
        // Example: two 14-pixel lines give 28, raised to the base height if that is larger, plus a
        // 10-pixel caption line and 2+2 padding gives 42.
        return h + paddingY + paddingBottom + extraHeight;
    }

    int lineCount() {
        return lines == null ? 1 : lines.lineCount;
    }

    void paint(Graphics g, int w, boolean focused) {
        // Wraps and sizes only while lines is null, so the first paint fixes rowHeight.
        if (lines == null) rowHeight = measure(w);
        int y = top + paddingY;
        int x = 4;
        int rw = width > 0 && width < w ? width : w - 8;
        // Button rows are centred: w 240 and width 120 put left at 60.
        int left = hasFlag(8) ? (w - rw) >> 1 : x;
        if (caption != null) {
            g.setColor(0x404040);
            AppConfig.smallLayout.drawString(caption, g, x, y, Graphics.TOP | Graphics.LEFT);
            y += AppConfig.smallLayout.lineHeight;
        }
        // Height below the caption, without the bottom padding and extra height.
        int h = top + rowHeight - paddingBottom - extraHeight - y;
        if (hasFlag(4)) {
            g.setColor(0xFFF3C0);
            g.fillRect(left, y, rw, h);
        }
        // Drawn after the marked tint, so the focus colour covers it.
        if (focused) {
            g.setColor(0x9CC4F0);
            g.fillRect(left, y, rw, h);
        }
        if (hasFlag(8)) {
            g.setColor(0x506070);
            g.drawRoundRect(left, y, rw - 1, h - 1, 6, 6);
        }
        paintBody(g, left + 2, y, rw - 4, h);
        // Greyed last so the lines lie over the text and icon.
        if (hasFlag(10)) grey(g, left, y, rw, h);
    }

    /** Greys an area with lines: a row or item that does not act. */
    static void grey(Graphics g, int x, int y, int w, int h) {
        g.setColor(0xB0B0B0);
        // Every second pixel row gets a line.
        for (int i = y; i < y + h; i += 2) g.drawLine(x, i, x + w, i);
    }

    void paintBody(Graphics g, int x, int y, int w, int h) {
        if (icon != null) {
            g.drawImage(icon, x, y + (h >> 1), Graphics.LEFT | Graphics.VCENTER);
            x += icon.getWidth() + 3;
            w -= icon.getWidth() + 3;
        }
        Layout font = AppConfig.menuFont;
        // Centres the block of lines vertically in h.
        int ty = y + ((h - font.lineHeight * lineCount()) >> 1);
        boolean centre = hasFlag(15) || hasFlag(8);
        // Draws line after line while lines.paint returns zero or more.
        while (lines.paint(g, font, centre ? x + (w >> 1) : x, ty, centre ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT) >= 0) {
            ty += font.lineHeight;
        }
    }
}
