/*
 * Loads license state through a LicenseClient when created, keeping it if the loaded copy
 * validates and otherwise falling back to the client's defaults, then answers flag, licence, trial
 * and URL queries from that state. Most public getters first call ensureLoaded, which fetches
 * again whenever client.checkReload(1) returns true. The user id comes from the loaded state, or
 * else from a temporary id kept in storage under "tempuid". create is the only way to build an
 * instance, and it runs initialize, which sets client, storage and state before any getter can use
 * them.
 */
package unnamed;

public final class Activation {
	private String activationUrl;
	private String userId;
	private Storage storage;
	private ErrorSink errorSink;
	private LicenseState state;
	private LicenseClient client;

	/**
	 * Reuses the id stored under "tempuid" so the same id survives later runs; only when none is
	 * stored is a new one generated and written.
	 */
	private String getTempUid() {
		// See if we have a user id already.
		String tempUid = null;
		byte[] uidBytes = null;
		if (storage.contains("tempuid")) {
			uidBytes = storage.read("tempuid");
			tempUid = new String(uidBytes);
		} else {
			tempUid = generateUid();
			byte[] b = uidBytes = tempUid.getBytes();
			storage.write(b, "tempuid");
		}
		return tempUid;
	}

	private Activation() {
	}

	/**
	 * Returns 0 when a stored user id exists, 7 if fetching the activation throws (userId is then
	 * left unset), and 8 when the temporary id had to be used.
	 */
	private int initialize(LicenseClient licenseClient, ErrorSink errorSink,
			Storage storage) {
		this.storage = storage;
		client = licenseClient;
		this.errorSink = errorSink;

		int ret = 0;
		state = new LicenseState();

		// if state is still null allocate memory failure
		if (state != null) {
			activationUrl = "http://activation.vendor.example/activation/activation";

			try {
				fetchActivation();
			} catch (Exception e) {
				ret = 7;
				return ret;
			}

			// The result is discarded; the call matters because it runs ensureLoaded, so a reload
			// the client reports is fetched before the user id is read.
			this.getFlags();

			if (state.userId != null && state.userId.length() != 0) {
				userId = state.userId;
			} else {
				// No stored user id, fall back to a temporary one
				userId = this.getTempUid();
				ret = 8;
			}
		}

		return ret;
	}

	/**
	 * Builds six decimal digits and then appends IdSuffix.get(); for example, nextInt() returning
	 * -23 gives -23 % 10 = -3, which is flipped to the digit 3.
	 */
	private String generateUid() {
		String tempUid = "";
		for (int i = 0; i < 6; i++) {
			int n = RandomSource.nextInt() % 10;
			if (n < 0) {
				n = -1 * n;
			}
			tempUid += String.valueOf(n);
		}
		tempUid += IdSuffix.get();
		return tempUid;
	}

	/**
	 * Without a client there is nothing to reload from, so the current state is kept.
	 */
	private void ensureLoaded() {
		if (client == null)
			return;

		// If we need to reload
		if (client.checkReload(1)) {
			// reload and force save
			fetchActivation();
		}
	}

	public static Activation create(LicenseClient client, ErrorSink sink,
			Storage storage) {
		Activation ret = new Activation();

		if (ret != null) {
			ret.initialize(client, sink, storage);
		} else {
			sink.report(2);
		}

		return ret;
	}

	/**
	 * Bits 4 and 8 are always set by the base value 12; for example, with only bit1Enabled the
	 * result is 13, and with both flags it is 15.
	 */
	public int getFlags() {
		ensureLoaded();

		int ret = 12;

		if (state.bit2Enabled)
			ret |= 2;

		if (state.bit1Enabled)
			ret |= 1;

		return ret;
	}

	public boolean isActivated() {
		ensureLoaded();
		return state.isValid() && client.verify(state);
	}

	public boolean isLicensed() {
		ensureLoaded();
		return state.licensed;
	}

	public boolean isTrial() {
		ensureLoaded();
		return state.trial;
	}

	/**
	 * Values are concatenated exactly as they are, giving for example
	 * "sdkid=<sdkId>&userid=<userId>&licenseid=<licenseId>".
	 */
	public String buildQuery() {
		ensureLoaded();

		String query = null;
		query = "sdkid=" + state.sdkId + "&userid=" + userId + "&licenseid="
				+ state.licenseId;

		return query;
	}

	/**
	 * Loads into a fresh object and copies it into the existing state, so state is only
	 * overwritten by a validated copy or by the client's defaults, never by a partly loaded one.
	 */
	private void fetchActivation() {
		if (state == null) {
			state = new LicenseState();
		}

		final LicenseState original = new LicenseState();
		final LicenseState license = new LicenseState();
		if (client.load(license, this.storage)) {
			if (client.validate(license)) {
				state.copyFrom(license);
			} else {
				client.loadDefaults(original);
				state.copyFrom(original);
			}
		} else {
			client.loadDefaults(original);
			state.copyFrom(original);
		}

		// The boolean result is not used here.
		client.checkReload(1);
	}

	public String getUrl(boolean original) {
		ensureLoaded();

		if (original)
			return state.primaryUrl;
		else
			return state.secondaryUrl;
	}

	/**
	 * 0 gives the primary URL with the query appended after "?", 1 gives the secondary URL
	 * unchanged, and any other value gives null.
	 */
	public String getUrlFor(int which) {
		String ret = null;
		switch (which) {
		case 0:
			ret = state.primaryUrl + "?" + buildQuery();
			break;
		case 1:
			ret = state.secondaryUrl;
			break;
		default:
			break;
		}
		return ret;
	}

	public void release() {
	}
}
