/*
 * Serializes a points-of-interest search as request kind 1, writing the fields in declaration
 * order.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class PoiRequest extends Response {
	public int categoryId;
	public Location location;
	public String query;
	public int filter;
	public int start;
	public int end;

	byte getKind() {
		return 1;
	}

	void write(DataOutputStream out) throws IOException {
		out.writeInt(categoryId);
		// location and query must be non-null before write is called.
		out.writeInt(location.lat);
		out.writeInt(location.lon);
		out.writeUTF(query);
		out.writeInt(filter);
		out.writeInt(start);
		out.writeInt(end);
	}
}
