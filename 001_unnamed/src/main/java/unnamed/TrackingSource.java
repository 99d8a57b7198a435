package unnamed;

/** TODO issue 5. */
public class TrackingSource {
    public int getState() { return 0; }
    public void stop() { }
}
