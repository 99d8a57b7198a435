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

    public void drawString(String text, Graphics g, int x, int y, int anchor) {
        if (text != null) drawChars(text.toCharArray(), g, x, y, anchor);
    }

    public void drawText(char[] text, Graphics g, int x, int y, int anchor) { drawChars(text, g, x, y, anchor); }
    public void draw(char[] text, Graphics g, int x, int y, int anchor) { drawChars(text, g, x, y, anchor); }
}
