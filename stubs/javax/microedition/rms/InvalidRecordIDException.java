package javax.microedition.rms;

/**
 * Stand-in for the InvalidRecordIDException of the MIDP-on-Android layer that the game is
 * written against: thrown when a record id names no record.
 */
public class InvalidRecordIDException extends RecordStoreException {

	public InvalidRecordIDException(String message) {
		super(message);
	}
}
