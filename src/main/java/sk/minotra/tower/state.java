package sk.minotra.tower;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Saved progress lives in one record: int coins, the enabledGraphic flags as ints, int best
 * score. loadGlobals and saveGlobals must keep this order.
 */
public class state {

	//record store name
	private static final String RS_GLOBALS = "globals";

	//load progress; an absent store keeps the values Globals has
	public static void loadGlobals() {
		try {
			RecordStore rs = RecordStore.openRecordStore(RS_GLOBALS, false);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));

			Globals.iGlobalMoney = dis.readInt();
			for (int i = 0; i < Globals.enabledGraphic.length; i++) {
				Globals.enabledGraphic[i] = dis.readInt();
			}
			Globals.iMaxScore = dis.readInt();

			rs.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	//save progress, creating the store on first use
	public static void saveGlobals() {
		try {
			RecordStore rs = RecordStore.openRecordStore(RS_GLOBALS, true);

			ByteArrayOutputStream r = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(r);

			dos.writeInt(Globals.iGlobalMoney);
			for (int i = 0; i < Globals.enabledGraphic.length; i++) {
				dos.writeInt(Globals.enabledGraphic[i]);
			}
			dos.writeInt(Globals.iMaxScore);

			if (rs.getNumRecords() == 0) {
				rs.addRecord(r.toByteArray(), 0, r.size());
			} else {
				rs.setRecord(1, r.toByteArray(), 0, r.size());
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	//delete progress, so the next load keeps the defaults
	public static void deleteGlobals() {
		try {
			RecordStore.deleteRecordStore(RS_GLOBALS);
		} catch (Exception ex) {
		}
	}
}
