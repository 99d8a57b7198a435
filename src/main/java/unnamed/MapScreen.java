package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The map (screen 101). Stand-in for the map drawing: the view shows the location it is given as
 * text (its name and coordinates) and a mark at the centre.
 */
public final class MapScreen extends FormScreen {
    public NavigationScreen navigation;
    public Location location;

    public MapScreen(int id, AppHost host) { super(id, host); }

    static final class View extends Screen {
        final MapScreen map;

        View(FormScreen model) {
            super(101, Strings.get(446));
            map = (MapScreen) model;
        }

        protected void paintContent(Graphics g) {
            int x = width >> 1, y = height >> 1;
            g.setColor(0xE8F0E0);
            g.fillRect(0, 0, width, height);
            g.setColor(0xD03020);
            g.fillArc(x - 4, y - 4, 9, 9, 0, 360);
            g.drawLine(x - 9, y, x + 9, y);
            g.drawLine(x, y - 9, x, y + 9);
            g.setColor(0);
            Location l = map.location;
            Layout font = AppConfig.bodyFont;
            TextBlock b = Convert.wrap(l.describe(true) + "\n" + new String(Convert.toChars(l.lat, (byte) 0)) + " "
                    + new String(Convert.toChars(l.lon, (byte) 1)), font, 4, width - 8);
            for (y = 2; b.paint(g, font, 4, y, Graphics.TOP | Graphics.LEFT) >= 0; y += font.lineHeight) { }
        }
    }
}
