package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/** The font the views draw with: an ImageFont glyph sheet, one line of text per row height. */
public final class Layout {

    private final ImageFont font;
    public final int height, lineHeight;

    public Layout(String path) {
        font = new ImageFont(path);
        height = font.rowHeight;
        lineHeight = font.rowHeight + 1;
    }

    public int measure(String text) {
        return text == null ? 0 : measure(text.toCharArray());
    }

    public int measure(char[] text, int offset, int length) {
        return font.measureText(text, offset, length);
    }

    /** Width of the longest line. */
    public int measure(char[] text) {
        if (text == null) return 0;
        int max = 0, start = 0;
        for (int i = 0; i <= text.length; i++) {
            if (i == text.length || text[i] == '\n') {
                int w = font.measureText(text, start, i - start);
                if (w > max) max = w;
                start = i + 1;
            }
        }
        return max;
    }

    /** Draws the text, one line per '\n', anchored by LEFT, RIGHT or HCENTER at x and TOP at y. */
    public void drawChars(char[] text, Graphics g, int x, int y, int anchor) {
        if (text == null) return;
        int start = 0;
        for (int i = 0; i <= text.length; i++) {
            if (i == text.length || text[i] == '\n') {
                drawLine(text, start, i - start, g, x, y, anchor);
                y += lineHeight;
                start = i + 1;
            }
        }
    }

    private void drawLine(char[] text, int off, int len, Graphics g, int x, int y, int anchor) {
        char[] v = AppConfig.reverseText ? visual(text, off, len) : null;
        if (v != null) {
            text = v;
            off = 0;
        }
        int w = font.measureText(text, off, len);
        if ((anchor & Graphics.RIGHT) != 0) x -= w;
        else if ((anchor & Graphics.HCENTER) != 0) x -= w >> 1;
        int sheetWidth = font.glyphSheet.getWidth();
        for (int i = off; i < off + len; i++) {
            char ch = text[i];
            int adv = font.measureChar(ch);
            int row = font.getRow(ch);
            if (row >= 0 && ch != ' ') {
                g.drawRegion(font.glyphSheet, 0, row * font.rowHeight, Math.min(adv, sheetWidth),
                        font.rowHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
            }
            x += adv;
        }
    }

    /**
     * The line in the order the left-to-right glyph sheets draw it. With AppConfig.rtl a line holding
     * a Hebrew letter reads right to left and its runs of Latin letters and digits keep their order;
     * otherwise only its runs of Hebrew letters are reversed. Brackets in a reversed part are mirrored.
     * Null for a line without a Hebrew letter, which draws as it is.
     */
    static char[] visual(char[] text, int off, int len) {
        boolean any = false;
        for (int i = off; i < off + len; i++) any |= text[i] >= 0x05D0 && text[i] <= 0x05EA;
        if (!any) return null;
        char[] v = new char[len];
        System.arraycopy(text, off, v, 0, len);
        boolean rtl = AppConfig.rtl;
        int start = -1, last = 0;
        for (int i = 0; i <= len; i++) {
            char c = i < len ? v[i] : 0;
            boolean hebrew = c >= 0x05D0 && c <= 0x05EA;
            boolean latin = c >= '0' && c <= '9' || (c | 0x20) >= 'a' && (c | 0x20) <= 'z' || c >= 0xC0 && c < 0x05D0;
            if (rtl ? latin : hebrew) {
                if (start < 0) start = i;
                last = i;
            } else if (start >= 0 && (i == len || (rtl ? hebrew : latin))) {
                reverse(v, start, last);
                start = -1;
            }
        }
        if (rtl) reverse(v, 0, len - 1);
        return v;
    }

    private static void reverse(char[] v, int from, int to) {
        for (; from <= to; from++, to--) {
            char c = mirror(v[from]);
            v[from] = mirror(v[to]);
            v[to] = c;
        }
    }

    private static char mirror(char c) {
        int at = "()<>[]{}".indexOf(c);
        return at < 0 ? c : "()<>[]{}".charAt(at ^ 1);
    }

    public void drawString(String text, Graphics g, int x, int y, int anchor) {
        if (text != null) drawChars(text.toCharArray(), g, x, y, anchor);
    }

    public void drawText(char[] text, Graphics g, int x, int y, int anchor) { drawChars(text, g, x, y, anchor); }
    public void draw(char[] text, Graphics g, int x, int y, int anchor) { drawChars(text, g, x, y, anchor); }
}
