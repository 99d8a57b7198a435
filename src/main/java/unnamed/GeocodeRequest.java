/*
 * A request of kind 2 that writes the country code, the mode byte and five address fields, each as
 * a UTF string, with null written as empty.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class GeocodeRequest extends Response {
	public String countryCode;
	/** 4 street and house number, 5 street and cross street. */
	public byte mode;
	public String city;
	public String street;
	public String houseNumber;
	public String crossStreet;
	public String state;

	byte getKind() {
		return 2;
	}

	void write(DataOutputStream out) throws IOException {
		out.writeUTF(countryCode == null ? "" : countryCode);
		out.writeByte(mode);
		// This is the order on the wire; unused fields still take an empty string.
		String[] fields = {city, street, houseNumber, crossStreet, state};
		for(int i = 0; i < fields.length; i++) {
			out.writeUTF(fields[i] == null ? "" : fields[i]);
		}
	}
}
