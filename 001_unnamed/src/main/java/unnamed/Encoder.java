package unnamed;

/** TODO issue 4. */
public final class Encoder {
    public byte[] data;
    public String text;

    public void encode(Position p) { }
}
