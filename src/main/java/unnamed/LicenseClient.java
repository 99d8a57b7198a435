package unnamed;

/** The licence server as Activation uses it. */
public interface LicenseClient {
	boolean load(LicenseState state, Storage storage);

	boolean validate(LicenseState state);

	boolean verify(LicenseState state);

	boolean checkReload(int reason);

	void loadDefaults(LicenseState state);
}
