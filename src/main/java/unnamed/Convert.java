/*
 * Gathers stateless text helpers: stream and resource reading, ';' tables, placeholder
 * replacement, coordinate formatting and pixel-width wrapping into TextBlock lines. The wrap
 * overloads all lead into the TextBlock version, and wrapText joins its lines back into one array.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/** Text helpers: replacing, wrapping to a width, coordinates as text. */
public final class Convert {

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Reads the resource's "key=value" lines into pairs; a '|' in a value is a line break. */
    static void readPairs(String path, Hashtable pairs) {
        // Any failure, a missing resource included, ends reading quietly.
        try {
            InputStream in = Convert.class.getResourceAsStream(path);
            String all = new String(readAll(in), "UTF-8");
            in.close();
            int start = 0;
            while (start < all.length()) {
                int end = all.indexOf('\n', start);
                if (end < 0) end = all.length();
                String line = all.substring(start, end);
                // Lines without '=' or starting with it are skipped; the value is everything after
                // the first '='.
                int eq = line.indexOf('=');
                if (eq > 0) pairs.put(line.substring(0, eq), line.substring(eq + 1).replace('|', '\n'));
                start = end + 1;
            }
        } catch (Exception e) {
        }
    }

    /** The ';'-separated fields of each line of a UTF-8 text that has three or more. */
    public static Vector table(byte[] data) {
        Vector rows = new Vector();
        try {
            String s = new String(data, "UTF-8");
            for (int at = 0, end; at < s.length(); at = end + 1) {
                end = s.indexOf('\n', at);
                if (end < 0) end = s.length();
                Vector f = new Vector();
                // a <= end lets a trailing ';' add an empty last field: "1;0;Food" gives three
                // fields, "a;b;" gives "a", "b" and "".
                for (int a = at, b; a <= end; a = b + 1) {
                    b = s.indexOf(';', a);
                    if (b < 0 || b > end) b = end;
                    f.addElement(s.substring(a, b).trim());
                }
                String[] row = new String[f.size()];
                f.copyInto(row);
                // Rows with fewer than three fields, empty lines among them, are dropped.
                if (row.length > 2) rows.addElement(row);
            }
        } catch (Exception e) {
        }
        return rows;
    }

    public static String replace(String text, String placeholder, String value) {
        if (text == null || placeholder == null) return text;
        // A null value removes each placeholder: replace("Hi <n>!", "<n>", null) gives "Hi !".
        if (value == null) value = "";
        StringBuffer sb = new StringBuffer();
        int start = 0, at;
        while ((at = text.indexOf(placeholder, start)) >= 0) {
            sb.append(text.substring(start, at)).append(value);
            // Searching resumes after the placeholder, so text inserted from value is never
            // searched again.
            start = at + placeholder.length();
        }
        return sb.append(text.substring(start)).toString();
    }

    public static char[] toChars(String text) {
        return text == null ? new char[0] : text.toCharArray();
    }

    /**
     * A coordinate (degrees times 100000) as text, axis 0 latitude and 1 longitude, in the format
     * the settings choose: decimal degrees or degrees, minutes and seconds.
     */
    public static char[] toChars(int value, byte axis) {
        char hemi = axis == 0 ? (value < 0 ? 'S' : 'N') : (value < 0 ? 'W' : 'E');
        int v = Math.abs(value);
        StringBuffer sb = new StringBuffer();
        if (Globals.coordinateFormat == 0) {
            // Adding 100000 pads the fraction to five digits: 3200012 becomes 32.00012.
            String frac = String.valueOf(100000 + v % 100000).substring(1);
            sb.append(v / 100000).append('.').append(frac);
        } else {
            // In long because v times 3600 can pass the int range: 3250000 gives 117000 seconds,
            // shown as 32°30'0" with the hemisphere letter after.
            int seconds = (int) ((long) v * 3600 / 100000);
            sb.append(seconds / 3600).append('\u00B0').append(seconds / 60 % 60).append('\'')
                    .append(seconds % 60).append('"');
        }
        return sb.append(hemi).toString().toCharArray();
    }

    /** The current language's name, or the other language's when current is false. */
    public static String languageName(boolean current) {
        String code = AppConfig.host.languageSettings.language;
        // The other language is he for en and en for anything else.
        if (!current) code = "he".equals(code) ? "en" : "he";
        return TextCodec.convert(code);
    }

    /** Wraps the block's text into lines of at most width pixels, at most maxLines lines. */
    public static void wrap(TextBlock block, Layout font, int maxLines, int width) {
        char[] text = block.content;
        // lineCount is reset first, so a null text gives zero lines.
        block.lineCount = 0;
        if (text == null) return;
        // The lines array is replaced only when it is too short for maxLines.
        if (block.lines.length < maxLines) block.lines = new char[maxLines][];
        int start = 0;
        while (start < text.length && block.lineCount < maxLines) {
            int end = start, lastSpace = -1;
            while (end < text.length && text[end] != '\n') {
                if (text[end] == ' ') lastSpace = end;
                // Measures from start through end; a character that overflows ends the line before
                // it, unless it is the line's first, so every line holds at least one character.
                if (font.measure(text, start, end + 1 - start) > width && end > start) {
                    // Breaks at the last space after start when there is one; the space itself is
                    // left off the line.
                    if (lastSpace > start) end = lastSpace;
                    break;
                }
                end++;
            }
            block.lines[block.lineCount++] = copy(text, start, end);
            // Skips the one space or line break that ended the line; a break in mid-word keeps the
            // next character.
            start = end < text.length && (text[end] == ' ' || text[end] == '\n') ? end + 1 : end;
        }
    }

    private static char[] copy(char[] text, int from, int to) {
        char[] c = new char[to - from];
        System.arraycopy(text, from, c, 0, c.length);
        return c;
    }

    public static void layoutText(TextBlock block, Layout font, int maxLines, int width) {
        wrap(block, font, maxLines, width);
    }

    public static TextBlock wrap(String text, Layout font, int maxLines, int width) {
        TextBlock block = new TextBlock(toChars(text), maxLines);
        wrap(block, font, maxLines, width);
        return block;
    }

    public static TextBlock wrap(int textId, Layout font, int maxLines, int width) {
        return wrap(Strings.get(textId), font, maxLines, width);
    }

    /** The text as one char array with a line break where it wraps. */
    public static char[] wrapText(int textId, Layout font, int width) {
        // At most four lines; text past them is dropped.
        TextBlock block = wrap(textId, font, 4, width);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < block.lineCount; i++) {
            if (i > 0) sb.append('\n');
            sb.append(block.lines[i]);
        }
        return sb.toString().toCharArray();
    }
}
