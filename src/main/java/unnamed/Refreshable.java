package unnamed;

/** A controller whose work the host's progress box can show. */
public interface Refreshable {
}
