/*
 * Plain holder of a licence's ids, server URLs and flags; isValid needs both the licensed flag and
 * a licence id, and copyFrom overwrites every field from another state.
 */
package unnamed;

/** What a licence holds. */
public class LicenseState {
	public String userId;
	public String sdkId;
	public String licenseId;
	public String primaryUrl;
	public String secondaryUrl;
	public boolean licensed;
	public boolean trial;
	public boolean bit1Enabled;
	public boolean bit2Enabled;

	public boolean isValid() {
		return licensed && licenseId != null;
	}

	/**
	 * Copies references, so both states share the same strings; o must not be null.
	 */
	public void copyFrom(LicenseState o) {
		userId = o.userId;
		sdkId = o.sdkId;
		licenseId = o.licenseId;
		primaryUrl = o.primaryUrl;
		secondaryUrl = o.secondaryUrl;
		licensed = o.licensed;
		trial = o.trial;
		bit1Enabled = o.bit1Enabled;
		bit2Enabled = o.bit2Enabled;
	}
}
