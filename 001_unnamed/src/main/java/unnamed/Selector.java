package unnamed;

/** TODO issue 6. */
public final class Selector {
    public Selector(BaseForm owner) { }

    public void setOwner(BaseForm owner) { }
    public static void select(Selector s, int code) { }
}
