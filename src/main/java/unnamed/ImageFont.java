/*
 * Loads a bitmap font from a glyph sheet and a companion data file, then answers width and
 * glyph-row queries. The constructor reads a header and per-glyph records into two tables indexed
 * by a glyph slot, which toGlyphSlot derives from a char. measureChar, measureText and getRow all
 * go through that mapping, so a char without a slot measures zero and has row -1.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class ImageFont {

    Image glyphSheet;
    private int rows, advanceOffset, tabWidth;
    private int[] glyphIndex;
    private short[] glyphAdvance;
    int spaceWidth, baseline, rowHeight;

    public ImageFont(String path) {
        try {
            glyphSheet = Image.createImage(path);
            // The data file path is the image path with its last three characters replaced, so
            // "/f/menu.png" becomes "/f/menu.dat".
            String dataPath = path.substring(0, path.length() - 3);
            dataPath += "dat";
            DataInputStream in =
                    new DataInputStream(getClass().getResourceAsStream(dataPath));
            rows = in.readInt();
            advanceOffset = in.readInt();
            spaceWidth = in.readInt();
            tabWidth = in.readInt();
            baseline = in.readInt();
            // Each glyph takes one horizontal row of the sheet, so a 950-pixel sheet with 95
            // glyphs gives rows 10 pixels tall.
            rowHeight = glyphSheet.getHeight() / rows;
            // The 283 slots cover chars 0 to 255 plus the 27 code points U+05D0 to U+05EA.
            glyphIndex = new int[283];
            glyphAdvance = new short[283];
            // -1 marks a slot with no glyph, and getRow returns it unchanged.
            for (int i = 0; i < 283; i++) {
                glyphIndex[i] = -1;
            }
            for (int i = 0; i < rows; i++) {
                // A record is read for every row even when its char has no slot, which keeps the
                // stream aligned.
                char ch = in.readChar();
                short adv = in.readShort();
                int cp;
                if ((cp = toGlyphSlot(ch)) != -1) {
                    glyphIndex[cp] = i;
                    glyphAdvance[cp] = adv;
                }
            }
            in.close();
        } catch (Throwable t) {
            // Any failure, such as a missing image or data file, is rethrown unchanged.
            throw sneakyThrow(t);
        }
    }

    public final int measureChar(char ch) {
        int w = 0;
        switch (ch) {
            case '\t': w = tabWidth; break;
            case ' ': w = spaceWidth; break;
            case '\n':
            case '\r':
                w = 0; break;
            default:
                int cp;
                if ((cp = toGlyphSlot(ch)) != -1) {
                    // Width is the glyph's advance plus the shared offset, so an advance of 6 with
                    // an offset of 1 gives 7.
                    w = glyphAdvance[cp] + advanceOffset;
                }
        }
        return w;
    }

    int getRow(char ch) {
        int cp;
        if ((cp = toGlyphSlot(ch)) != -1) {
            return glyphIndex[cp];
        }
        return -1;
    }

    private static int toGlyphSlot(char ch) {
        if (ch < 256) return ch;
        if (ch >= 0x05D0 && ch <= 0x05EA) {
            // For example, U+05D3 maps to slot 259.
            return (ch - 0x05D0) + 256;
        }
        return -1;
    }

    public final int measureText(char[] buf, int offset, int len) {
        int total = 0;
        int end = offset + len;
        for (int i = offset; i < end; i++) {
            total += measureChar(buf[i]);
        }
        return total;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
