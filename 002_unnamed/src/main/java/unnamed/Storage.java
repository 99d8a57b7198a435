package unnamed;

import javax.microedition.rms.RecordStore;

/** Activation data in RMS: one record store "activation-KEY" per key, its record 1 holds the value. */
public class Storage {
	public boolean contains(String key) {
		return read(key) != null;
	}

	public byte[] read(String key) {
		try {
			RecordStore rs = RecordStore.openRecordStore("activation-" + key, false);
			byte[] b = rs.getRecord(1);
			rs.closeRecordStore();
			return b;
		} catch (Exception e) {
			return null;
		}
	}

	public void write(byte[] data, String key) {
		try {
			RecordStore rs = RecordStore.openRecordStore("activation-" + key, true);
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
