package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Named files downloaded from the server, and which resource folders are loaded, kept in the
 * record store "datastore": one record a name (UTF name, then the bytes).
 */
public final class DataStore {

	/** Record 1 of the record store name, or null when it has none. */
	static byte[] record(String name) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			byte[] data = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
			rs.closeRecordStore();
			return data;
		} catch(Exception e) {
			return null;
		}
	}

	/** Adds data to the record store name, or with replace sets its record 1. */
	static void save(String name, byte[] data, boolean replace) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(name, true);
		if(replace && rs.getNumRecords() > 0) {
			rs.setRecord(1, data, 0, data.length);
		} else {
			rs.addRecord(data, 0, data.length);
		}
		rs.closeRecordStore();
	}

	public void markLoaded(String folder) {
		put(folder + ".ver", new byte[0]);
	}

	public boolean isLoaded(String folder) {
		return get(folder + ".ver") != null;
	}

	public void put(String name, byte[] data) {
		store(name, data, true);
	}

	public byte[] get(String name) {
		return store(name, null, false);
	}

	public void remove(String name) {
		store(name, null, true);
	}

	/**
	 * Finds the record of name and returns its bytes (null if none). With write set it is then
	 * replaced by data, or deleted when data is null.
	 */
	private synchronized byte[] store(String name, byte[] data, boolean write) {
		byte[] found = null;
		try {
			RecordStore rs = RecordStore.openRecordStore("datastore", true);
			try {
				int id = -1;
				RecordEnumeration e = rs.enumerateRecords(null, null, false);
				while(id < 0 && e.hasNextElement()) {
					int next = e.nextRecordId();
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(next)));
					if(in.readUTF().equals(name)) {
						id = next;
						found = new byte[in.available()];
						in.readFully(found);
					}
				}
				e.destroy();
				if(write && data == null && id >= 0) {
					rs.deleteRecord(id);
				} else if(write && data != null) {
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					DataOutputStream out = new DataOutputStream(b);
					out.writeUTF(name);
					out.write(data);
					byte[] record = b.toByteArray();
					if(id >= 0) {
						rs.setRecord(id, record, 0, record.length);
					} else {
						rs.addRecord(record, 0, record.length);
					}
				}
			} finally {
				rs.closeRecordStore();
			}
		} catch(Exception e) {}
		return found;
	}
}
