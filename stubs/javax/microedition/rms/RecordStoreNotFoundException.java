package javax.microedition.rms;

/**
 * Stand-in for the RecordStoreNotFoundException of the MIDP-on-Android layer that the game is
 * written against: thrown when a record store does not exist.
 */
public class RecordStoreNotFoundException extends RecordStoreException {

	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
