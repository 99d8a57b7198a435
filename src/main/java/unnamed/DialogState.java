package unnamed;

/**
 * The request held while the setup prompt is open, and its listener.
 */
public final class DialogState {
	public Loadable loadable;
	public Response response;
}
