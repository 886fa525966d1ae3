import javax.microedition.rms.RecordStore;

/**
 * Text records in a RecordStore. Methods return -1, null or an empty string instead of throwing
 * when the store fails.
 */
public final class RecordUtil {
	
	/**
	 * The store is created when absent.
	 */
	public static RecordStore openStore(String name) {
		try {
			return RecordStore.openRecordStore(name, true);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * The id the next record will get: 1 on a brand-new store.
	 */
	public static int count(RecordStore store) {
		try {
			return store.getNextRecordID();
		} catch (Exception e) {
			return -1;
		}
	}
	
	public static int addRecord(RecordStore store, String text) {
		try {
			byte[] data= text.getBytes();
			return store.addRecord(data, 0, data.length);
		} catch (Exception e) {
			return -1;
		}
	}
	
	public static String readRecord(RecordStore store, int id) {
		try {
			return new String(store.getRecord(id));
		} catch (Exception e) {
			return "";
		}
	}
	
	public static int writeRecord(RecordStore store, String text, int id) {
		try {
			byte[] data= text.getBytes();
			store.setRecord(id, data, 0, data.length);
			return id;
		} catch (Exception e) {
			return -1;
		}
	}
	
	public static void closeStore(RecordStore store) {
		try {
			store.closeRecordStore();
		} catch (Exception e) {
			
		}
	}
}
