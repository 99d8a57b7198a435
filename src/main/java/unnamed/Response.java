package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A request to the navigation server: posted to {Server-Url}/{kind} with write's payload.
 */
public abstract class Response {
	public byte type;
	public boolean sent;
	Loadable listener;

	abstract byte getKind();

	abstract void write(DataOutputStream out) throws IOException;
}
