/*
 * Keeps the music, sound and vibration settings in static fields and persists them as a single
 * record in the "settings" record store. existSettings checks whether the store exists.
 * loadSettings reads the record or, on any failure, applies defaults and calls createSettings.
 * saveSettings overwrites record 1 with the current fields. The store is opened and closed within
 * each call, and exceptions are caught, so a failed create or save is silent.
 */
package sk.minotra.tower;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Settings {
	
	//record store name
	private static final String RS_SETTINGS = "settings";
	private static RecordStore rsobj_settings;

	//settings indicator
	public static boolean bMusic;
	public static int iMusicVol;
	public static boolean bSounds;
	public static int iSoundsVol;
	public static boolean bVibration;
	
	//default setting values, change if necessary
	private static void defaultSettings() {
		bMusic = true;
		iMusicVol = 100;
		bSounds = true;
		iSoundsVol = 100;
		bVibration = true;
	}

	//create setting store
	private static void createSettings() {
		try {
			rsobj_settings = RecordStore.openRecordStore(RS_SETTINGS, true);


			// Writes a record only into an empty store, so an existing record is left alone; the
			// first record added gets ID 1, which saveSettings overwrites.
			if (rsobj_settings.getNumRecords() == 0) {
				ByteArrayOutputStream r = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(r);
				
				// Record layout, 5 bytes: music flag, music volume, sounds flag, sounds volume,
				// vibration flag. Volumes are written as signed bytes, so they must stay within
				// -128..127; 200 would read back as -56.
				dos.writeBoolean(bMusic);
				dos.writeByte(iMusicVol);
				dos.writeBoolean(bSounds);
				dos.writeByte(iSoundsVol);
				dos.writeBoolean(bVibration);
				
				
				rsobj_settings.addRecord(r.toByteArray(), 0, r.toByteArray().length);
			}
			rsobj_settings.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	//load setting store
	public static void loadSettings() {
		// Any failure, such as no store, no record or a short record, applies the defaults and
		// calls createSettings.
		boolean empty = false;
		try {
			rsobj_settings = RecordStore.openRecordStore(RS_SETTINGS, false);

			// Reads the first record the enumeration returns; the code here only ever adds one.
			RecordEnumeration re = rsobj_settings.enumerateRecords(null, null, false);
			int currentID = re.nextRecordId();
			byte[] data = rsobj_settings.getRecord(currentID);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

			bMusic = dis.readBoolean();
			iMusicVol = dis.readByte();
			bSounds = dis.readBoolean();
			iSoundsVol = dis.readByte();
			bVibration = dis.readBoolean();
			
			rsobj_settings.closeRecordStore();

		} catch (Exception ex) {
			empty = true;
		}
		if (empty) {
			defaultSettings();
			createSettings();
		}
	}

	//save setting store
	public static void saveSettings() {
		try {
			rsobj_settings = RecordStore.openRecordStore(RS_SETTINGS, false);

			ByteArrayOutputStream r = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(r);

			
			dos.writeBoolean(bMusic);
			dos.writeByte(iMusicVol);
			dos.writeBoolean(bSounds);
			dos.writeByte(iSoundsVol);
			dos.writeBoolean(bVibration);

			// Overwrites record ID 1, so that record must already exist; otherwise the exception
			// is caught and nothing is saved.
			rsobj_settings.setRecord(1, r.toByteArray(), 0, r.toByteArray().length);

			rsobj_settings.closeRecordStore();
		} catch (Exception ex) {
			
		}
	}

	//check setting store
	public static boolean existSettings() {
		boolean exists;
		try {
			// Opening without the create flag throws when the store is missing, which is reported
			// as false.
			rsobj_settings = RecordStore.openRecordStore(RS_SETTINGS, false);
			rsobj_settings.closeRecordStore();

			exists = true;

		} catch (Exception ex) {
			exists = false;
		}
		return exists;
	}
}
