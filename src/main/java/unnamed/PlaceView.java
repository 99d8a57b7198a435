/*
 * Paints a place's fields from the top down, each wrapped block starting where the last one ended,
 * and hands its single button and BACK to the PlaceDetailScreen it was built with.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The place-detail view (102) of a PlaceDetailScreen: icon and title, label, detail, note and the
 * coordinates. Its button confirms the place; back leaves it.
 */
final class PlaceView extends Screen {
    private final PlaceDetailScreen place;

    PlaceView(int code, FormScreen model) {
        super(code, Strings.get(626));
        place = (PlaceDetailScreen) model;
        addButton(new ButtonItem((short) 447));
        addCommand(BACK);
    }

    /**
     * Every button confirms; only one is added.
     */
    public void handleAction(ButtonItem b) {
        place.confirmSelection();
    }

    /**
     * BACK goes through the place screen rather than Screen; other commands keep Screen's
     * handling.
     */
    void runCommand(int code) {
        if (code == BACK) place.goBack(false);
        else super.runCommand(code);
    }

    protected void paint(Graphics g) {
        PlaceDetailScreen p = place;
        beginPaint(g);
        int x = 4, y = 4;
        // The title starts right of the icon, its width plus a 4-pixel gap; later rows start again
        // at x 4.
        if (p.icon != null) {
            g.drawImage(p.icon, x, y, Graphics.TOP | Graphics.LEFT);
            x += p.icon.getWidth() + 4;
        }
        g.setColor(textColor);
        y = text(p.title, AppConfig.menuFont, x, y);
        x = 4;
        y = text(p.label, AppConfig.bodyFont, x, y + 4);
        y = text(p.detailText, AppConfig.bodyFont, x, y);
        y = text(p.note, AppConfig.bodyFont, x, y);
        // Each coordinate gets its own line, the first 4 pixels below the note.
        drawText(p.latChars, AppConfig.bodyFont, x, y + 4);
        y += 4 + AppConfig.bodyFont.lineHeight;
        drawText(p.lonChars, AppConfig.bodyFont, x, y);
        paintBody(g, y + AppConfig.bodyFont.lineHeight);
    }

    /**
     * A null string takes no room and returns y unchanged; otherwise the text wraps to the width
     * right of x less a 4-pixel margin.
     */
    private int text(String s, Layout font, int x, int y) {
        return s == null ? y : drawBlock(Convert.wrap(s, font, 4, width - x - 4), font, x, y, font.lineHeight);
    }
}
