package app.data2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import app.data.FtpBackupManager;

import app.core.DbColumns;
import app.core.AppPreferences;
import app.core.FtpException;

import app.data.AppDatabase;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;

import org.apache.commons.net.ftp.FTP;

import pl.sj.mini.model.InwentaryzacjaModel;
import pl.sj.mini.model.TowaryModel;

/**
 * Inwentaryzacja access plus export over FTP. Rows are keyed by symbol_tow together with
 * id_archiwum, where id_archiwum 0 means not yet archived.
 */
public final class InventoryDao  implements DbColumns{

	AppDatabase db;
	FtpBackupManager ftpClient;
	Context context;
	
	public InventoryDao(AppDatabase db, Context context){
		this.db = db;
		this.context = context;
	}
	
	/**
     * Deletes a row from the Inwentaryzacja database
     * @param symbol Field symbol_tow - the item symbol
     * @param archiveId Field id_archiwum - the inventory archive
     */
    public final void deleteInventoryItem(final long archiveId, final String symbol) {
    	final String where = "symbol_tow=? AND id_archiwum='" + archiveId + "'";
        db.database.delete("Inwentaryzacja", where, new String[] { String.valueOf(symbol) });
    }
    
    /**
     * @param symbol Field symbol_tow - the item symbol
     * @param archiveId Field id_archiwum - the inventory archive
     * @return the inventory quantity
     */
    public final double getInventoryQuantity(final long archiveId, final String symbol){
        final String where = "symbol_tow=? AND id_archiwum='" + archiveId + "'";
    	Cursor invCont = db.database.query("Inwentaryzacja", inventoryColumns, where, 
                new String[] { String.valueOf(symbol) }, null, null, null);
        // The cursor is used without a null check, unlike the other queries here.
        if (invCont.moveToFirst()) {
        	// Column 1 is the counted quantity; 0 is returned both when the count is zero and when
        	// the row is missing.
        	double invQt = invCont.getDouble(1);
        	invCont.close();
        	return invQt;
        }
        invCont.close();
        return 0;
    }
    
    /**
     * @param archiveId Field id_archiwum - the inventory archive
     * @return the number of rows with id_archiwum = archiveId
     */
    public final int countInventoryItems(final long archiveId){
    	final String where = "id_archiwum='" + archiveId + "'";
		Cursor cNumb = db.database.query("Inwentaryzacja", inventoryColumns, where, null, null, null, null);
		int val = 0;
		// Fetches every column only to count rows; the count equals the number of rows for this
		// archive.
		if (cNumb != null) val = cNumb.getCount();
		if (cNumb != null) cNumb.close();
		return val;
    }

	/** Gets an InwentaryzacjaModel object.
	* Queries inventory with a where for symbol_tow and id_archiwum matching
	* Creates new object with symbol_tow etc from database
	* @param symbol The one to be searched for
	* @return In essence
	* SELECT * FROM Inwentaryzacja WHERE symbol_tow='symbol' AND id_archiwum='archiveId'
	* (or null if not found)
	*/
	public final InwentaryzacjaModel getInventoryItem(final long archiveId, final String symbol){
		final String where = "symbol_tow=? AND id_archiwum='" + archiveId + "'";
    	
    	Cursor invCont = db.database.query("Inwentaryzacja", inventoryColumns, where, 
    			new String[] { String.valueOf(symbol) }, null, null, null);
    	InwentaryzacjaModel it = null;
    	if (invCont != null && invCont.moveToFirst()) {
      	
      	// Argument order must follow inventoryColumns.
      	it = new InwentaryzacjaModel(invCont.getString(0), invCont.getDouble(1), invCont.getInt(2), 
      	invCont.getLong(3), invCont.getLong(4));
      }
      if (invCont != null) invCont.close();
      return it;
	}
	
	/** Stores the counted quantity of an item in the inwentaryzacja table.<br><br>
	* 
	* An unparsable quantity is stored as 0.<br>
	* A negative quantity is rejected with a toast unless the NIP matches a fixed value.<br>
	* Updates Inwentaryzacja, producing a where clause for symbol_tow and id_archiwum matching.<br>
	* If unmatched, insert() values.<br>
	* @param symbol Value for Inwentaryzacja.symbol_tow
	* @param ilosc quantity
	*/
	public final void setInventoryItem(final String symbol, final String ilosc, final int status, final long arch){
	    double in = 0;
	    
	    // A decimal comma is accepted, so "2,5" becomes 2.5. Unparsable text silently becomes 0
	    // and is still stored. A null ilosc is not caught and throws.
	    try { in = Double.parseDouble(ilosc.replace(",", ".")); } 
	    catch (NumberFormatException e) { }
		// Only the digits of the NIP are compared, so "894-306-25-79" matches the fixed value too.
		boolean specialClient = AppPreferences.nip.toString().replaceAll("\\D+", "").compareTo("8943062579") == 0;

	    // Double.compare also treats -0.0 as below zero, so "-0" is rejected as well.
	    if (!specialClient && Double.compare(in, 0.0) < 0) {

			Toast.makeText(context, "Ujemna ilość w setInwent!", Toast.LENGTH_SHORT).show();
			return;
		}
		final String whereInw = "symbol_tow=? AND id_archiwum='" + arch + "'";
		ContentValues values = new ContentValues();
        values.put("symbol_tow", symbol);
        values.put("ilosc_inwent", in);

        values.put("status", status);
        values.put("id_archiwum", arch);
		// Acts as an upsert: update first and insert only when no row matched. Without a unique
		// constraint, two concurrent calls could both insert.
		if (db.database.update("Inwentaryzacja", values, whereInw, new String[] { String.valueOf(symbol) }) == 0)
			db.database.insert("Inwentaryzacja", null, values);
	}
	
	/** Adds the inventory items of an archive that match neither a goods symbol
	* nor a barcode to the goods table.<br><br>
	* NB - inserts TOWAR NIEROZPOZNANY
	* as the the name of the item
	* @param archiwum id_archiwum from Inwentaryzacja
	*/
	public final void addUnrecognizedItems(Context context, final long archiwum) {
		boolean hereOpened = false;
		
		if (db == null) {
			db = new AppDatabase(this.context);
			db.open();
			hereOpened = true;
		}
		// The archive test appears in both halves, so a row qualifies only when its symbol is
		// neither a goods symbol nor a barcode.
		StringBuffer whereBuffer = new StringBuffer();
		whereBuffer.setLength(0);
		whereBuffer
			.append("(NOT EXISTS(SELECT NULL FROM Towary WHERE Towary.symbol = Inwentaryzacja.symbol_tow) AND Inwentaryzacja.id_archiwum='"
			+ archiwum + "')");
		whereBuffer.append(" AND (NOT EXISTS(SELECT NULL FROM Barkody WHERE Barkody.barkod = Inwentaryzacja.symbol_tow) AND Inwentaryzacja.id_archiwum='"
			+ archiwum + "')");

		Cursor unrecognized = db.database.query("Inwentaryzacja", inventoryColumns, whereBuffer.toString(), null, null, null, null);

		GoodsDao goodsDao = new GoodsDao(db, context);
		if (unrecognized != null && unrecognized.moveToFirst()) {
			while (unrecognized.isAfterLast() == false) {
				// Column 0 is symbol_tow; it becomes the symbol of the placeholder goods row.
				String symbol = unrecognized.getString(0);
				goodsDao.insertDefaults("TOWAR NIEROZPOZNANY", symbol, "", "", "0.0", "0.0", "0.0");
				unrecognized.moveToNext();
			}
		}
		if (unrecognized != null) unrecognized.close();
		if (hereOpened) { db.close(); db = null; }
	}
	
	/**
	 * Exports the inventory of an archive to a file and sends it by ftp
	 * 
	 * @param exportFileName	The desired name of the inventory file.
	 * @param arch				Archive number of the inventory
	 * @param inwType			1 for a csv file, otherwise a document file
	 * @throws FtpException 
	 */
	public final void exportInventory(final String exportFileName, final long arch, final int inwType) throws FtpException {
		
		boolean transaction = false;
		boolean connected = false;
		
		final String OUTFILENAME = "Inwent.txt";
		
		final String OUTFILENAMECSV = "Inw.csv";
		// local path to the files

		String localFile;
		// csvFromDescription picks the file name only for CSV exports: 2 builds a name from
		// preferences; 1 names the file after the archive description, which needs a real archive
		// id. Otherwise the caller's name or a default is used.
		if (AppPreferences.csvFromDescription == 2 && inwType == 1)
			localFile = AppPreferences.buildExportFileName();
		else if (AppPreferences.csvFromDescription == 1 && inwType == 1 && arch != 0)
			// name the file after the archive description
			localFile = AppPreferences.toFileSafeName(new ArchiveDao(db, context).getArchiveDescription(arch), OUTFILENAMECSV, ".txt");

		else if (exportFileName != null) localFile = exportFileName;
		else {
			if (inwType == 1) localFile = OUTFILENAMECSV;
			else localFile = OUTFILENAME;
		}
		try {
			if (ftpClient == null) ftpClient = new FtpBackupManager(context);

			ftpClient.backupNip(context);
			
			final boolean specialClient = AppPreferences.nip.toString().replaceAll("\\D+", "").
			compareTo("8992926063") == 0;

			final boolean connectedNow;
			if (specialClient) connectedNow = ftpClient.connectAndCheckSeleco();
			else connectedNow = ftpClient.connectWithStoredConfig();
			// from here on the connection is closed when leaving, also after a failed check below
			connected = true;
			// The directory check runs before the connection result, so a missing directory is
			// reported even when the connection attempt also failed.
			if (ftpClient.katalog.length() == 0) 
			throw new FtpException("Błąd połączenia\nBrak katalogu FTP\nSprawdź uprawnienia aplikacji");
			
			if (!connectedNow) 
			throw new FtpException("Błąd połączenia\nSprawdź połączenie z internetem\nSprawdź ustawienia FTP");
			
			// The status change happens inside a transaction. It is committed only after the
			// upload succeeds and the remote size is verified, so a failed export leaves the rows'
			// status unchanged.
			db.database.beginTransaction();
			transaction = true;
			// Status is set before the file is written, and the export file itself includes the
			// status column values as read within this transaction.
			if (!markInventoryDone(arch)) {
				throw new FtpException("Błąd ustawiania statusu inwentaryzacji.");
			}
			// write the inventory to a local file
			if (!writeInventoryFile(localFile, arch, inwType)) {
				throw new FtpException("Błąd nr 1 zapisywania inwentaryzacji do pliku.");
			}
			
			// an empty local file is an error
			long lFileRozmiar = context.getFileStreamPath(localFile).length();
			if (lFileRozmiar == 0) {
				throw new FtpException("Błąd nr 2 zapisywania dokumentu do pliku!\nrozmiar 0");
			}
			
			try {
				// The binary file type keeps the Windows-1250 bytes and CRLF line ends unchanged
				// in transit. A failure here is only logged.
				ftpClient.client.setFileType(FTP.BINARY_FILE_TYPE);
			} catch (Exception e) {
				Log.d("MPH Mini Debug", "download failed");
				
			}
			
			final String wynikUpload = ftpClient.uploadFile(localFile, localFile, context);
			if (wynikUpload != null) {
				// FAIL
				throw new FtpException("Błąd nr 1 wysyłania inwentaryzcji na  ftp.\n" + wynikUpload);
			}
			// A negative size means the size could not be read; zero means an empty upload. Both
			// leave the transaction rolled back.
			lFileRozmiar = ftpClient.getFileSize(localFile);
			if (lFileRozmiar < 0) {
				throw new FtpException("Błąd sprawdzania rozmiaru inwentaryzacji na ftp.");
			}
			// FAIL if pusty
			if (lFileRozmiar == 0) throw new FtpException("Błąd nr 2 wysyłania inwentaryzacji na ftp.\nrozmiar 0");

			db.database.setTransactionSuccessful();
			db.database.endTransaction();
			// Cleared so the finally block does not end the transaction a second time.
			transaction = false;

		} 
		finally {
			// Any exception after beginTransaction reaches this point without
			// setTransactionSuccessful, so the status update is rolled back.
			if (transaction) db.database.endTransaction();
			if (connected) ftpClient.disconnect();
		}

	}

	/**
	 * Creates and writes the inventory file
	 * @param fileName
	 * @param arch - Archive number of the inventory
	 * @param inwType 
	 * @return			True if the operation succeeded
	 */
	public final boolean writeInventoryFile(final String fileName, final long arch, final int inwType) {

		// goods lookup for item names and prices
		GoodsDao gd = new GoodsDao(db, context);

		// containers fo the file & its writer
		OutputStreamWriter outputStreamWriter = null;
		BufferedWriter bwFin = null;

		final String LINE_SEPARATOR = "\r\n";

		// local cursor for inventory contents
		Cursor invCont = null;
		boolean written = false;
		
		try {

			// Windows-1250 encoding and CRLF line ends are part of the output format for the
			// receiving side. MODE_PRIVATE overwrites any earlier file of the same name.
			outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, 
								Context.MODE_PRIVATE), "Windows-1250");
			bwFin = new BufferedWriter(outputStreamWriter);
			final String inwentWhere = "id_archiwum='" + arch + "'";

			invCont = db.database.query("Inwentaryzacja", inventoryColumns, inwentWhere, null, null, null, null);

			// Type 0 writes an INI-like document with one [PozN] section per row, numbered from 1.
			// Type 1 writes one CSV line per row.
			if (inwType == 0) {

				bwFin.write("[Dokument]");
				bwFin.write(LINE_SEPARATOR);

				bwFin.write("[ZawartoscDokumentu]");
				bwFin.write(LINE_SEPARATOR);
			    
				if (invCont != null && invCont.moveToFirst()) {
					int rekordy = 1;
					String symbol;
					double quantity;
					while (!invCont.isAfterLast()) {
						symbol = invCont.getString(0);
						quantity = invCont.getDouble(1);
						// look up the item; null if unrecognized
						TowaryModel towar = gd.findOne(0, symbol, "symbol");
						bwFin.write("[Poz" + rekordy + "]");
						rekordy += 1;
						bwFin.write(LINE_SEPARATOR);
						bwFin.write("Symbol=" + symbol);
						bwFin.write(LINE_SEPARATOR);
						bwFin.write("Ilosc=" + quantity);
						bwFin.write(LINE_SEPARATOR);
						String nameLine;
						String netLine;
						String grossLine;
						String unitLine;
						String vatLine;
						String indexLine;
						// if NO, unrecognized name, no prices; if YES, names, prices
						if (towar == null) {
							nameLine = "Nazwa=TOWAR NIEROZPOZNANY" + LINE_SEPARATOR;
							netLine = "CenaNetto=" + LINE_SEPARATOR;
							grossLine = "CenaBrutto=" + LINE_SEPARATOR;
							unitLine = "jm=" + LINE_SEPARATOR;
							vatLine = "vat=" + LINE_SEPARATOR;
							indexLine = "Indeks=" + LINE_SEPARATOR;
						} else {
							nameLine = "Nazwa=" + towar.getName() + LINE_SEPARATOR;
							netLine = "CenaNetto=" 
									+ String.format("%.2f", towar.getPurchasePriceNet()).replace(",", ".") + LINE_SEPARATOR;
							grossLine = "CenaBrutto=" 
									+ String.format("%.2f", towar.getPurchasePriceGross()).replace(",", ".") + LINE_SEPARATOR;
							unitLine = "jm=" + towar.getUnit() + LINE_SEPARATOR;
							vatLine = "vat=" + 
								String.format("%.2f", towar.getPurchaseVat()).replace(",", ".") + LINE_SEPARATOR;
							indexLine = "Indeks=" + towar.getIndex() + LINE_SEPARATOR;
						}
                        boolean sendName = AppPreferences.sendName != 0;
                        boolean netPrice = AppPreferences.sendNet != 0;
                        boolean grossPrice = AppPreferences.sendGross != 0;
                        boolean sendUnits = AppPreferences.sendUnits != 0;
                        boolean sendVat = AppPreferences.sendVat != 0; 
                        boolean sendIndex = AppPreferences.sendIndex != 0;
						// Each preference switches one field on or off. Unrecognized items still
						// write empty keys, so the set of keys stays the same for every item.
						if (sendName) bwFin.write(nameLine);
						if (netPrice) bwFin.write(netLine);
						if (grossPrice) bwFin.write(grossLine);
						if (sendUnits) bwFin.write(unitLine);
						if (sendVat) bwFin.write(vatLine);
						if (sendIndex) bwFin.write(indexLine);
						bwFin.flush();						
						outputStreamWriter.flush();
						invCont.moveToNext();
					}
				}
			}
			if (inwType == 1) {
				// invCont is not null-checked in this branch.
				if (invCont.moveToFirst()) {
					
					String symbol;
					double quantity;
					while (!invCont.isAfterLast()) {
						symbol = invCont.getString(0);
						quantity = invCont.getDouble(1);
						TowaryModel towar = gd.findOne(0, symbol, "symbol");
						// Semicolons inside text fields become commas, so they cannot shift the
						// columns.
						bwFin.write(symbol.replace(";", ",") + ";" + quantity);
						if (towar == null) {
							// push unrecognized items
							boolean sendName = AppPreferences.sendName != 0;
	                        boolean netPrice = AppPreferences.sendNet != 0;
	                        boolean grossPrice = AppPreferences.sendGross != 0;
	                        boolean sendUnits = AppPreferences.sendUnits != 0;
	                        boolean sendVat = AppPreferences.sendVat != 0; 
	                        boolean sendIndex = AppPreferences.sendIndex != 0;
	                        
	                        if (sendName) bwFin.write(";" + "TOWAR NIEROZPOZNANY");
	                        // Empty fields keep the column count equal for recognized and
	                        // unrecognized items.
	                        if (netPrice) bwFin.write(";");
							if (grossPrice) bwFin.write(";");
							if (sendUnits) bwFin.write(";");
							if (sendVat) bwFin.write(";");
							if (sendIndex) bwFin.write(";");

						} else {
							// push recognized items
							boolean sendName = AppPreferences.sendName != 0;
	                        boolean netPrice = AppPreferences.sendNet != 0;
	                        boolean grossPrice = AppPreferences.sendGross != 0;
	                        boolean sendUnits = AppPreferences.sendUnits != 0;
	                        boolean sendVat = AppPreferences.sendVat != 0; 
	                        boolean sendIndex = AppPreferences.sendIndex != 0;
	                        
	                        if (sendName) {
	                        	bwFin.write(";" + towar.getName().replace(";", ","));
	                        }
	                        
	                        if (netPrice) {
	                        	bwFin.write(";" + String.format("%.2f", towar.getPurchasePriceNet()).replace(",", "."));
	                        }
	                        
	                        if (grossPrice) {
	                        	bwFin.write(";" + String.format("%.2f", towar.getPurchasePriceGross()).replace(",", "."));
	                        }

	                        if (sendUnits) {
	                        	bwFin.write(";" + towar.getUnit().replace(";", ","));
	                        }

	                        if (sendVat) {
	                        	bwFin.write(";" + String.format("%.2f", towar.getPurchaseVat()).replace(",", "."));
	                        }

	                        if (sendIndex) {
	                        	bwFin.write(";" + towar.getIndex().replace(";", ","));
	                        }

						}

						bwFin.write(LINE_SEPARATOR);
						bwFin.flush();
						outputStreamWriter.flush();
						invCont.moveToNext();
					} 
				}
			}
			// Set only after every row has been written; any exception leaves it false, so the
			// method returns false.
			written = true;
		} catch (Exception e) {
			AppPreferences.sharedBuffer.append(String.valueOf(e.getMessage()));
		} finally {
			
			if (invCont != null) invCont.close();

			if (bwFin != null) {
				try {
					bwFin.close();
					outputStreamWriter.close();
					// The result is returned only after both writers closed without error; a close
					// failure falls through to return false.
					return written;
				} catch (Exception e) {
					AppPreferences.sharedBuffer.append(String.valueOf(e.getMessage()));
				}
			}
		}
		return false;
	}
	
	/** Checks for an inventory or report file with given name on the ftp
	 * 
	 * @param fileName
	 * @return	True if the file was found
	 * @throws FtpException 
	 */
	public final boolean checkFileOnFtp(final int inwType, final String fileName) throws FtpException {
		// inwType 1 selects the CSV default name, as in exportInventory.
		final String defName = inwType == 1 ? "Inw.csv" : "Inwent.txt";
		final String fileToDownload = fileName != null ? fileName : defName;

		boolean connected = false;
		try {
			if (ftpClient == null) ftpClient = new FtpBackupManager(context);
			final boolean specialClient = AppPreferences.nip.toString().replaceAll("\\D+", "").
			compareTo("8992926063") == 0;
			if (specialClient) connected = ftpClient.connectAndCheckSeleco();
			else connected = ftpClient.connectWithStoredConfig();
			if (!connected) throw new FtpException("Błąd połączenia\nSprawdź połączenie z internetem\nSprawdź ustawienia FTP");

			final String inventoryFile = ftpClient.fileExists(fileToDownload);
			// Exact, case-sensitive name comparison; a null result means the file was not found.
			return inventoryFile != null && inventoryFile.compareTo(fileToDownload) == 0;
		}
		finally {
			if (connected) ftpClient.disconnect();
		}
	}
	
	/** Creates a new archive with a description and the current date,
	 * and assigns the not yet archived inventory rows to it.
	 * 
	 * @param desc The description of the archive
	 * @return Archive id (negative on failure)
	 */
	public final long createArchive(final String desc) {
		// The result is the new archive id: negative when the insert fails, -1 on an exception.
		long archiwum = 0L;
		boolean transaction = false;

		try {
			ContentValues values = new ContentValues();
			String czas = AppPreferences.getCurrentDate();
			values.put("data", czas);
			values.put("opis", desc);
			db.database.beginTransaction();
			transaction = true;
			archiwum = db.database.insert("Archiwium_inwent", null, values);
			if (archiwum < 0) {
				db.database.endTransaction();
				return archiwum;
			} else {
				ContentValues archiveValues = new ContentValues();
				archiveValues.put("id_archiwum", archiwum);
				// Moves every row not yet archived (id 0) into the new archive, in the same
				// transaction as the insert. If the update fails, the archive insert is undone
				// too.
				String where = "id_archiwum='0'";
				db.database.update("Inwentaryzacja", archiveValues, where, null);
				db.database.setTransactionSuccessful();
				db.database.endTransaction();
			}

		} 
		catch (Exception e) {
			if (transaction) db.database.endTransaction();
			archiwum = -1;
		}

		return archiwum;
	}

	/**
	 * Sets status 1 on every row of the archive. It reports true even when no row matched, and
	 * false only on an exception.
	 */
	public final boolean markInventoryDone(final long arch) {
		try {
			final String whereInw = "id_archiwum='" + arch + "'";
			ContentValues values = new ContentValues();
			values.put("status", 1);
			db.database.update("Inwentaryzacja", values, whereInw, null);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
}
