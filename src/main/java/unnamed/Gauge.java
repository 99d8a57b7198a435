package unnamed;

import javax.microedition.lcdui.Graphics;

/** A bar showing a range from..to along a length (the longest range end it was given). */
public final class Gauge {

    public int mode, from, to;
    private int length = 1;

    public void setRange(int from, int to) {
        this.from = from;
        this.to = to;
        if (to > length) length = to;
    }

    void paint(Graphics g, int x, int y, int w) {
        g.setColor(0x808080);
        g.drawRect(x, y, w, 5);
        g.setColor(0xD03020);
        int a = (int) ((long) from * w / length);
        int b = (int) ((long) to * w / length);
        g.fillRect(x + a, y + 1, Math.max(1, b - a), 4);
    }
}
