package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A route as the server sends it (records 5, 6, 30 and 36 are parts 1 to 4): distance in metres,
 * time and traffic delay in seconds, the path (lat, lon pairs), the instructions with their
 * distances, and the labels of its ends.
 */
public final class RouteData {
    public int distance, time, delay;
    public int[] path = new int[0], lengths = new int[0];
    public String[] steps = new String[0];
    public String from, to;

    public void load(int part, byte[] data) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            if (part == 1) {
                distance = in.readInt();
                time = in.readInt();
                int[] p = new int[in.readInt() * 2];
                for (int i = 0; i < p.length; i++) p[i] = in.readInt();
                path = p;
            } else if (part == 2) {
                int n = in.readInt();
                String[] s = new String[n];
                int[] d = new int[n];
                for (int i = 0; i < n; i++) {
                    s[i] = in.readUTF();
                    d[i] = in.readInt();
                }
                lengths = d;
                steps = s;
            } else if (part == 3) {
                from = in.readUTF();
                to = in.readUTF();
            } else {
                delay = in.readInt();
            }
        } catch (IOException e) {
        }
    }

    public void complete(boolean done) {
        AppConfig.host.repaint();
    }

    public void clear(boolean all) {
        distance = time = delay = 0;
        path = lengths = new int[0];
        steps = new String[0];
        from = to = null;
    }
    public void clear() { clear(true); }
    public void reset() { clear(true); }
}
