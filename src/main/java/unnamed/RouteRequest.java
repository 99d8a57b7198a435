/*
 * Serializes a route request as kind 4 in a fixed byte order: action, type, origin, destination,
 * traffic flag, options and follow flag.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class RouteRequest extends Response {
	public String clientId;
	public boolean useTraffic;
	public int routeOptions;
	public boolean serviceEnabled;
	public int primaryOption;
	public int selectedOption;
	public int extraOption;
	public int mapScale;
	public Location origin;
	public Location destination;
	public String deviceInfo;
	public int startIndex;
	public int endIndex;
	public String sessionId;
	public int retryLimit;
	public int minDelay;
	public boolean followMode;
	public String extendedData;
	/** 1 asks for a walking route. */
	public byte action;

	byte getKind() {
		return 4;
	}

	/**
	 * The first byte is action ORed with extraOption, so action 1 with extraOption 0 writes 1.
	 */
	void write(DataOutputStream out) throws IOException {
		// the directions' walk comes as extraOption 1
		out.writeByte(action | extraOption);
		out.writeByte(type);
		// setRequestState sends a request without places: it goes as 0,0 to 0,0
		writePlace(out, origin);
		writePlace(out, destination);
		// Each boolean goes as one byte, 1 for true and 0 for false.
		out.writeBoolean(useTraffic);
		out.writeInt(routeOptions);
		out.writeBoolean(followMode);
	}

	/**
	 * A null place writes two zero ints, so each place takes eight bytes.
	 */
	private static void writePlace(DataOutputStream out, Location place) throws IOException {
		out.writeInt(place == null ? 0 : place.lat);
		out.writeInt(place == null ? 0 : place.lon);
	}
}
