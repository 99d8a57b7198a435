package unnamed;

/**
 * Listener of a request to the navigation server; Connection calls it on its worker thread.
 */
public interface Loadable {
	void onData(Response r, byte code, byte[] data);

	void onError(Response r, byte code, String message);

	void onClose(Response r);
}
