package unnamed;

import javax.microedition.lcdui.Graphics;

/** A text and its wrapped lines (filled by Convert.wrap). */
public final class TextBlock {

    char[] content;
    char[][] lines = new char[0][];
    public int lineCount;
    private int next;

    public TextBlock(char[] content, int maxLines) {
        this.content = content;
    }

    public void setContent(char[] content, boolean keepLines) {
        this.content = content;
        if (!keepLines) lineCount = 0;
    }

    public void setChars(char[] content) { setContent(content, false); }
    public void setString(String text) { setContent(text == null ? null : text.toCharArray(), false); }
    public void setText(String text) { setString(text); }

    public boolean hasContent() {
        return content != null && content.length > 0;
    }

    public boolean hasText() { return hasContent(); }
    public boolean isActive() { return hasContent(); }

    /**
     * Paints the next line and returns its index; after the last line returns -1 and starts over.
     */
    public int paint(Graphics g, Layout font, int x, int y, int anchor) {
        if (next >= lineCount) {
            next = 0;
            return -1;
        }
        font.drawChars(lines[next], g, x, y, anchor);
        return next++;
    }
}
