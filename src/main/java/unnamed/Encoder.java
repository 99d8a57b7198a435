package unnamed;

/** Encodes a position as a place's data (lat, lon as 8 bytes) and name (coordinates). */
public final class Encoder {
    public byte[] data;
    public String text;

    public void encode(Position p) {
        data = new byte[8];
        for (int i = 0; i < 4; i++) {
            data[i] = (byte) (p.lat >> 24 - 8 * i);
            data[i + 4] = (byte) (p.lon >> 24 - 8 * i);
        }
        text = new String(Convert.toChars(p.lat, (byte) 0)) + ", " + new String(Convert.toChars(p.lon, (byte) 1));
    }
}
