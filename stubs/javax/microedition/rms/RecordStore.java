/*
 * Keeps records in a list, and each change rewrites the file as a count, then each record's length
 * and bytes.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the RecordStore of the MIDP-on-Android layer that the game is written against: a
 * store is a file in the app's files folder, rewritten on each change, so its records outlast the
 * Activity. Record ids start at 1 and follow the order of addRecord.
 */
public class RecordStore {

	private final File file;
	private final List<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	private static File file(String name) {
		return new File(MIDlet.activity.getFilesDir(), name + ".rms");
	}

	public static RecordStore openRecordStore(String name, boolean createIfNecessary)
			throws RecordStoreException {
		// Each call gives a new object, unlike MIDP, which returns the store already open.
		RecordStore store = new RecordStore(file(name));
		if (!store.file.exists()) {
			if (!createIfNecessary) {
				throw new RecordStoreNotFoundException(name);
			}
			store.save();
			return store;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(store.file))) {
			for (int n = in.readInt(); n > 0; n--) {
				byte[] record = new byte[in.readInt()];
				in.readFully(record);
				store.records.add(record);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return store;
	}

	public static void deleteRecordStore(String name) throws RecordStoreException {
		if (!file(name).delete()) {
			throw new RecordStoreNotFoundException(name);
		}
	}

	/**
	 * An empty body, unlike MIDP, where later calls on a closed store throw.
	 */
	public void closeRecordStore() {
	}

	public int getNumRecords() {
		return records.size();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.add(Arrays.copyOfRange(data, offset, offset + numBytes));
		save();
		return records.size();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		return record(recordId).clone();
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreException {
		record(recordId);
		records.set(recordId - 1, Arrays.copyOfRange(newData, offset, offset + numBytes));
		save();
	}

	/** Filters and comparators are not taken: the game passes none. */
	public RecordEnumeration enumerateRecords(Object filter, Object comparator, boolean keepUpdated) {
		return new RecordEnumeration(records.size());
	}

	private byte[] record(int recordId) throws InvalidRecordIDException {
		if (recordId < 1 || recordId > records.size()) {
			throw new InvalidRecordIDException(Integer.toString(recordId));
		}
		return records.get(recordId - 1);
	}

	private void save() throws RecordStoreException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(records.size());
			for (byte[] record : records) {
				out.writeInt(record.length);
				out.write(record);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
