/*
 * Serializes a reverse lookup of one point as request kind 3: latitude, then longitude, as two
 * ints.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ReverseRequest extends Response {
	public int lat;
	public int lon;

	byte getKind() {
		return 3;
	}

	void write(DataOutputStream out) throws IOException {
		out.writeInt(lat);
		out.writeInt(lon);
	}
}
