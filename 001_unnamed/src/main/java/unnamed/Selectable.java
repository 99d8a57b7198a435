package unnamed;

/** TODO issue 4. */
public interface Selectable {
}
