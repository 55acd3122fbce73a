package javax.microedition.rms;

/**
 * Stand-in for the RecordEnumeration of the MIDP-on-Android layer that the game is written
 * against: the record ids of a store, from 1 upwards.
 */
public class RecordEnumeration {

	private final int count;
	private int next = 1;

	RecordEnumeration(int count) {
		this.count = count;
	}

	public int nextRecordId() throws InvalidRecordIDException {
		if (next > count) {
			throw new InvalidRecordIDException("no more records");
		}
		return next++;
	}
}
