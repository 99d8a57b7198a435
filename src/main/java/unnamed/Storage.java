package unnamed;

/** Activation data in RMS: one record store "activation-KEY" per key, its record 1 holds the value. */
public class Storage {
	public boolean contains(String key) {
		return read(key) != null;
	}

	public byte[] read(String key) {
		return DataStore.record("activation-" + key);
	}

	public void write(byte[] data, String key) {
		try {
			DataStore.save("activation-" + key, data, true);
		} catch (Exception e) {
		}
	}
}
