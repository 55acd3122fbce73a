package javax.microedition.rms;

/**
 * Stand-in for the RecordStoreException of the MIDP-on-Android layer that the game is
 * written against: thrown when a record store fails.
 */
public class RecordStoreException extends Exception {

	public RecordStoreException(String message) {
		super(message);
	}
}
