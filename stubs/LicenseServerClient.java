// Stand-in for the licence server: it always refuses, so Activation falls back to the defaults.
package unnamed;

public class LicenseServerClient implements LicenseClient {
	public boolean load(LicenseState state, Storage storage) {
		return false;
	}

	public boolean validate(LicenseState state) {
		return false;
	}

	public boolean verify(LicenseState state) {
		return false;
	}

	public boolean checkReload(int reason) {
		return false;
	}

	public void loadDefaults(LicenseState state) {
		state.sdkId = "1";
		state.licenseId = "0";
		state.trial = true;
		state.primaryUrl = "http://127.0.0.1/activation";
		state.secondaryUrl = "http://127.0.0.1/purchase";
	}
}
