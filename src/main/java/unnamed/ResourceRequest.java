package unnamed;

import java.io.DataOutputStream;

/**
 * A resource folder bundle, fetched with GET {Server-Url}{path}.
 */
public final class ResourceRequest extends Response {
	final String path;

	ResourceRequest(String path) {
		this.path = path;
	}

	byte getKind() {
		return 0;
	}

	void write(DataOutputStream out) {
	}
}
