/*
 * Downloads a fixed set of semicolon-separated files from an FTP server into app-private storage,
 * then empties and refills database tables from them and stores settings in SharedPreferences and
 * AppPreferences. run drives the whole sequence: connect, download every file, disconnect, then
 * import each file in its own database transaction, so a failed import rolls back only that table.
 * All state is shared through the SynchronizacjaActivity: FTP client, database helper, DAOs and
 * counters. Progress and the final result go back to it only as handler messages built by
 * sendStatus. Order matters: importProducts reads the price line before any rows, and the price
 * count it sets decides how many price fields each row has. When askForPhotos is 1, a shorter path
 * imports only tow.txt.
 */
package pl.sj.mini.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.core.FtpException;
import app.data.AppDatabase;
import app.data.FtpBackupManager;
import app.data2.BarcodeDao;
import app.data2.CategoryDao;
import app.data2.GoodsDao;
import app.data2.InventoryDao;
import app.data2.ItemGroupDao;
import app.data2.RotationDao;
import org.apache.commons.net.ftp.FTPReply;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Class SyncTask implements runnable interface and overrides "run" method
 */
final class SyncTask implements Runnable {

	/**
	 * Every piece of shared state lives on this activity: syncClient, dbHelper, the DAO fields,
	 * the counters and the handler. The task keeps no state of its own between calls.
	 */
	final SynchronizacjaActivity activity;
	
	SyncTask(SynchronizacjaActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Save sync header version value when it differs from 105
	 * 
	 * @param data
	 */
	private void readHeaderValue(String data) {
		// Integer.valueOf throws NumberFormatException for a non-numeric or empty header, and that
		// exception reaches run's catch as a failed sync. A header of exactly 105 leaves
		// activity.dataVersion untouched; any other number overwrites it.
		if (105 != Integer.valueOf(data)) {
			activity.dataVersion = Integer.valueOf(data);
		}
	}
	
	/**
	 * Send information to activity
	 * 
	 * @param status
	 * @param description
	 */
	private void sendStatus(int status, String description) {
		// Progress goes back as a Message whose Bundle holds the int "status" and the text "opis".
		// It is posted to activity.handler rather than touching the activity's views. Each call
		// allocates a fresh Message.
		Bundle result = new Bundle();
		result.putInt("status", status);
		result.putString("opis", description);
		Message msg = new Message();
		msg.setData(result);
		activity.handler.sendMessage(msg);
	}
	
	/**
	 * Downloads photos from the ftp photo directory
	 * 
	 * @throws FtpException
	 * @throws IOException
	 */
	public final void downloadPhotos() throws FtpException, IOException {	
		// With no photo directory configured, the method returns before touching the FTP
		// connection, so no photos are fetched and no error is raised.
		if (activity.syncClient.katalogZdj.toString().length() == 0) return;

		// A failed setFileType is only logged inside the catch. typeSet carries the result out so
		// the failure becomes an FtpException that run's caller of this method catches.
		boolean typeSet;
		try {
			activity.syncClient.client.setFileType(2);
			typeSet = true;
		} catch (Exception e) {
			Log.d("MPH Mini Debug", "download failed");
			typeSet = false;
		}
		if (!typeSet) {
			Log.d("MPH Mini Debug", "Error: " + "Błąd pobrania zdjęć");
			throw new FtpException("Błąd pobierania zdjęć-setFileType");
		}
		// Command 4 is sent with no argument and must get a positive-completion reply. Only after
		// it succeeds is the change into the photo directory tried. Either failure throws an
		// FtpException.
		if (!FTPReply.isPositiveCompletion(activity.syncClient.client.sendCommand(4, null))) {
			Log.d("MPH Mini Debug", "Error: " + "Błąd pobrania zdjęć");
			throw new FtpException("Błąd pobierania zdjęć-ftpChangeDirectory");
		}
		if (!activity.syncClient.changeDirectory(activity.syncClient.katalogZdj.toString())) {
			Log.d("MPH Mini Debug", "Error: " + "Błąd pobrania zdjęć");
			throw new FtpException("Błąd pobierania zdjęć-ftpChangeDirectory");
		}
		
		// listNames returns the names in the current remote directory, which at this point is the
		// photo directory. A status 7 message is sent before each file, e.g. "(3 z 12)" for the
		// third of twelve.
		String[] remoteFiles = activity.syncClient.client.listNames();
		for (int i = 0; i < remoteFiles.length; ++i) {
			sendStatus(7, 
					"Pobieranie zdjęć...(" + Integer.toString(i + 1) + " z " + Integer.toString(remoteFiles.length) + ")");
			// File.getName drops any directory part of the listed name, so "zdj/a1.jpg" is saved
			// locally as "A1.JPG". Empty names and "." or ".." are skipped without counting.
			String localName = new File(remoteFiles[i]).getName();
			if (localName.length() == 0 || ".".equals(localName) || "..".equals(localName)) {
				Log.d("MPH Mini Debug", "Error: " + "Błąd pobrania zdjęć");
				continue;
			}
			// A failed single download is only logged and the loop moves on. photosDownloaded
			// rises only for files that were actually saved, so it can end below
			// remoteFiles.length.
			if (!activity.syncClient.downloadToFile(activity.getApplicationContext(), 
					remoteFiles[i], localName.toUpperCase())) {
				Log.d("MPH Mini Debug", "Error: " + "Błąd pobrania zdjęć");
			} else { // photo downloaded
				++activity.photosDownloaded;
			}	
		}
		
	}
	
	/**
	 * Save sell prices on device
	 * 
	 * @param line
	 */
	private void saveSellPrices(String line) {
		// Read numbers of prices
		StringBuffer numberOfPrices = new StringBuffer();
		// Line layout is "count;label0;label1;...;". Every field, the last included, ends with
		// ';'. A line without any ';' makes substring throw StringIndexOutOfBoundsException.
		int pos = 0;
		int pos2 = 0;
		pos2 = line.indexOf(';', pos);
		numberOfPrices.append(line.substring(pos, pos2));
		// activity.itemsDone doubles as the number of sell-price groups. importProducts reads it
		// to know how many net, gross and margin fields each product row holds.
		activity.itemsDone = Integer.valueOf(numberOfPrices.toString());
		Log.d("MPH Mini Debug", "Odczytuje ilosc cen " + numberOfPrices.toString());
		
		StringBuffer tab[] = new StringBuffer[10];

		// Read price; the labels end with the line, and those not listed keep null for their defaults
		for (int i = 0; i < tab.length && pos2 >= 0; i++) {
			// Example "3;A;B;C;": count 3, then tab[0..2] = A, B, C. The next indexOf returns -1,
			// which ends the loop and leaves tab[3..9] null.
			pos = pos2+1;
			pos2 = line.indexOf(';', pos);
			if (pos2 >= 0) {
				tab[i] = new StringBuffer();
				tab[i].append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "Odczytuje cene " + tab[i].toString());
			}
		}
		
		Context ctx = activity.getApplicationContext();
		AppPreferences.priceCount = activity.itemsDone;
		// Slots the line did not fill (null) fall back to DbColumns.priceColumns[i]. All ten
		// AppPreferences labels are therefore rewritten on each call, and none keeps a value from
		// an earlier sync.
		for (int i = 0; i < 10; ++i) {
			AppPreferences.priceLabels[i].setLength(0);
			if (tab[i] != null) {
				AppPreferences.priceLabels[i].append(tab[i].toString());
			} else {
				AppPreferences.priceLabels[i].append(DbColumns.priceColumns[i]);
			}
		}
		
		// Each label is persisted under its DbColumns.priceColumns key, and the count under
		// IL_CEN_SPRZEDAZY. commit writes synchronously before the method returns.
		SharedPreferences pref = ctx.getSharedPreferences(
				"PREF_CENY_SPRZEDAZY", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		for (int i = 0; i < 10; ++i) {
			editor.putString(DbColumns.priceColumns[i], 
					AppPreferences.priceLabels[i].toString());
		}
		editor.putInt("IL_CEN_SPRZEDAZY", AppPreferences.priceCount);
		editor.commit();
	}
	
	/**
	 * Save date and time of the export
	 * 
	 * @param line
	 */
	private void importDate(String line) {
		// The line starts "date;time;". Both fields need their trailing ';' or substring throws.
		// The date is rewritten to yyyy-MM-dd before it is stored, and the time is stored as read.
		StringBuffer syncErpDate = new StringBuffer();
		StringBuffer syncErpTime = new StringBuffer();
		int pos = line.indexOf(';', 0);
		syncErpDate.append(line.substring(0, pos));
		pos++;
		int pos2 = line.indexOf(';', pos);
		syncErpTime.append(line.substring(pos, pos2));
		
		Context ctx = activity.getApplicationContext();
		
		// Dates of up to eight characters go through this branch. They may carry a letter in place
		// of the first year digit, which is mapped before parsing with yy.MM.dd.
		if(syncErpDate.toString().length() <= 8) {
			DateFormat dateFormat = new SimpleDateFormat("yy.MM.dd");
			Date dateDate;
			try {
				StringBuffer data = new StringBuffer();
				
				// A leading letter C..J stands for a digit 2..9
				if(syncErpDate.toString().startsWith("C")
						|| syncErpDate.toString().startsWith("D")
						|| syncErpDate.toString().startsWith("E")
						|| syncErpDate.toString().startsWith("F")
						|| syncErpDate.toString().startsWith("G")
						|| syncErpDate.toString().startsWith("H")
						|| syncErpDate.toString().startsWith("I")
						|| syncErpDate.toString().startsWith("J")) {
				
					if(syncErpDate.toString().startsWith("C")) {
						data.append("2");
					} else if(syncErpDate.toString().startsWith("D")) {
						data.append("3");
					} else if(syncErpDate.toString().startsWith("E")) {
						data.append("4");
					} else if(syncErpDate.toString().startsWith("F")) {
						data.append("5");
					} else if(syncErpDate.toString().startsWith("G")) {
						data.append("6");
					} else if(syncErpDate.toString().startsWith("H")) {
						data.append("7");
					} else if(syncErpDate.toString().startsWith("I")) {
						data.append("8");
					} else if(syncErpDate.toString().startsWith("J")) {
						data.append("9");
					}
					// Trace for "C5.03.12": 'C' gives "2", the character at index 1 gives "5",
					// index 2 is skipped, and substring(3) gives "03.12". The parsed text
					// "25.03.12" comes out as 2025-03-12. A non-digit at index 1 throws
					// NumberFormatException and lands in the catch below.
					Integer month = Integer.valueOf(syncErpDate.toString().substring(1, 2));
					String converted = data.append(String.valueOf(month)) + "."
							+ syncErpDate.toString().substring(3);
					dateDate = dateFormat.parse(converted);
				} else {
					dateDate = dateFormat.parse(syncErpDate.toString());
				}
			} catch (Exception e) {
				// When a short date cannot be parsed, the current date from AppPreferences is
				// saved with the file's time, and the method returns before the normal save.
				e.printStackTrace();
				String temp = AppPreferences.getCurrentDate();
				AppPreferences.saveSyncExport(ctx, temp, syncErpTime.toString());
				return;
			}
			SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
			syncErpDate.setLength(0);
			syncErpDate.append(outputFormat.format(dateDate));
		} 
		else {
			// Dates longer than eight characters are parsed directly with the same yy.MM.dd
			// pattern, with no letter mapping.
			DateFormat dateFormat = new SimpleDateFormat("yy.MM.dd");
			Date dateDate;
			try {
				dateDate = dateFormat.parse(syncErpDate.toString());
			} catch (Exception e) {
				// When a long date cannot be parsed, an empty date is saved with the file's time,
				// and the method returns.
				e.printStackTrace();
				syncErpDate.setLength(0);
				syncErpDate.append("");
				AppPreferences.saveSyncExport(ctx, syncErpDate.toString(), syncErpTime.toString());
				return;
			}
			SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
			syncErpDate.setLength(0);
			syncErpDate.append(outputFormat.format(dateDate));
		}
		// Reached only when parsing succeeded, so syncErpDate now holds the yyyy-MM-dd form.
		AppPreferences.saveSyncExport(ctx, syncErpDate.toString(), syncErpTime.toString());
	}
	
	/**
	 * Save weight verification numbers
	 * 
	 * @param line
	 */
	private void saveWeightCodes(String line) {
		// Same layout as the price line, "count;code0;...;", but the count goes to
		// activity.itemsTotal and AppPreferences.weightCodeCount.
		StringBuffer tab[] = new StringBuffer[10];
		
		// Read numbers of verification numbers
		StringBuffer numberOfCodes = new StringBuffer();
		int pos = 0;
		int pos2 = 0;
		pos2 = line.indexOf(';', pos);
		numberOfCodes.append(line.substring(pos, pos2));
		activity.itemsTotal = Integer.valueOf(numberOfCodes.toString());
		Log.d("MPH Mini Debug", "Odczytuje ilosc kodow wagowych" + numberOfCodes.toString());

		// Read code
		for (int i = 0; i < tab.length; i++) {
			tab[i] = new StringBuffer();
			pos = pos2+1;
			pos2 = line.indexOf(';', pos);
			if (pos2 >= 0) {
				tab[i].append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "Odczytuje kod wagowy " + tab[i].toString());
			}
		}
		
		Context ctx = activity.getApplicationContext();
		AppPreferences.weightCodeCount = activity.itemsTotal;
		for (int i = 0; i < 10; ++i) {
			// Each of the ten AppPreferences weight codes is cleared and refilled, so no code from
			// a previous sync survives.
			AppPreferences.weightCodes[i].setLength(0);
			AppPreferences.weightCodes[i].append(tab[i] != null ? tab[i].toString() : DbColumns.codeColumns[i]);
		}
		
		// Codes are persisted under their DbColumns.codeColumns keys, and the count under
		// IL_KODOW_WAGOWYCH.
		SharedPreferences pref = ctx.getSharedPreferences(
				"PREF_KODY_WAGOWE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		for (int i = 0; i < 10; ++i) {
			editor.putString(DbColumns.codeColumns[i], AppPreferences.weightCodes[i].toString());
		}
		editor.putInt("IL_KODOW_WAGOWYCH", AppPreferences.weightCodeCount);
		editor.commit();
	}
	
	/**
	 * Save warehouses names on device
	 * 
	 * @param line
	 */
	private void saveWarehouseNames(String line) {
		// Read numbers of warehouses
		StringBuffer numberOfNames = new StringBuffer();
		// The first field sets the number of warehouses, stored in activity.photosDone. The names
		// array is sized from it, so a negative count throws NegativeArraySizeException.
		int pos = 0;
		int pos2 = 0;
		pos2 = line.indexOf(';', pos);
		numberOfNames.append(line.substring(pos, pos2));
		activity.photosDone = Integer.valueOf(numberOfNames.toString());
		Log.d("MPH Mini Debug", "Odczytuje ilosc mag " + numberOfNames.toString());

		StringBuffer tab[] = new StringBuffer[activity.photosDone];

		// Read warehouse; the names end with the line, and those not listed stay empty
		for (int i = 0; i < tab.length; i++) {
			tab[i] = new StringBuffer();
			pos = pos2+1;
			// Once indexOf has returned -1, pos2 stays -1. Without that, pos would become 0 and
			// the search would restart at the line's first ';'. Trace for "3;A;": slot 0 gets "A",
			// slots 1 and 2 stay empty instead of picking up "3" again.
			pos2 = pos2 < 0 ? -1 : line.indexOf(';', pos);
			if (pos2 >= 0) {
				tab[i].append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "Odczytuje mag " + tab[i].toString());
			}
		}

		Context ctx = activity.getApplicationContext();
		AppPreferences.warehouseCount = activity.photosDone;
		for (int i = 0; i < AppPreferences.warehouseCount; ++i) {
			// Name buffers are created on first use and then reused. Each one is cleared before
			// its new name is appended.
			if (AppPreferences.warehouseNames[i] == null) {
				AppPreferences.warehouseNames[i] = new StringBuffer();
			}
			AppPreferences.warehouseNames[i].setLength(0);
			AppPreferences.warehouseNames[i].append(tab[i].toString());
		}
		
		// Names are stored under MAG0, MAG1 and so on up to the count, with the count under
		// PREF_IL_MAG. Keys at or above the new count are left as they are in the preferences
		// file.
		SharedPreferences pref = ctx.getSharedPreferences(
				"PREF_NAZWY_MAGAZYNOW", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		for (int i = 0; i < AppPreferences.warehouseCount; ++i) {
			editor.putString("MAG" + i, 
					AppPreferences.warehouseNames[i].toString());
		}
		editor.putInt("PREF_IL_MAG", 
				AppPreferences.warehouseCount);
		editor.commit();
		
	}
	
	/**
	 * Downloads synchronization files from ftp, imports them to database and
	 * sends information to main activity
	 */
	@Override
	public void run() {
		// true while a database transaction is open
		boolean isOpen = false;
		// Status 0 is sent first, before any work. Everything from here on runs inside one try, so
		// any exception, including NumberFormatException from a header or a
		// StringIndexOutOfBoundsException from a short field, ends in the catch below.
		sendStatus(0, 
				"Start synchronizacji");
		try {
			// The summary list is emptied at the start of every run, so a repeated sync does not
			// pile up entries from the previous one.
			if (activity.summaryItems == null) {
				activity.summaryItems = new ArrayList<>();
			} else {
				activity.summaryItems.clear();
			}
			
			// The FTP manager is created once and kept on the activity. Later runs reuse the same
			// instance.
			if (activity.syncClient == null) {
				Context ctx = activity.getApplicationContext();
				activity.syncClient = new FtpBackupManager(ctx);
			}

			sendStatus(4, 
					"Łączenie z FTP...");
			
			// backupNip runs first, and loadConfig is then handed the manager's own address, user,
			// password, port and directory fields.
			activity.syncClient.backupNip(activity.getApplicationContext());
			
			activity.syncClient.loadConfig(activity.syncClient.adres,
					activity.syncClient.user, activity.syncClient.pass,
					activity.syncClient.port, activity.syncClient.katalog,
					activity.syncClient.katalogZdj);
			
			// An empty FTP directory ends the run with status 3 before any connection or database
			// work. That is why nothing needs closing here.
			if (activity.syncClient.katalog.length() == 0) {
				sendStatus(3, 
						"Błąd połączenia\nBrak katalogu FTP\nSprawdź uprawnienia aplikacji" );
				Log.d("MPH Mini Debug", "Error: " + "Błąd połączenia");
				return;
			}
			
			// A failed connection also returns with status 3. The database has not been opened
			// yet, so there is nothing to close.
			if (!activity.syncClient.connectWithStoredConfig()) {
				sendStatus(3, 
						"Błąd połączenia\nSprawdź połączenie z internetem\nSprawdź ustawienia FTP" );
				Log.d("MPH Mini Debug", "Error: " + "Błąd połączenia");
				return;
			}
	
			// Open database
			{
				// A new AppDatabase is opened on each run. Every path closes it: the two success
				// paths explicitly, and failures through the catch.
				Context ctx = activity.getApplicationContext();
				activity.dbHelper = new AppDatabase(ctx);
			    activity.dbHelper.open();
			}
			
			// When askForPhotos is 1, only tow.txt is downloaded and imported, and the run ends
			// with status 1. None of the mini_*.csv files, photos or configuration are touched.
			if (activity.askForPhotos == 1) {
				sendStatus(5, 
						"Pobieranie towarów...");
				// Download file with goods
				if (!activity.syncClient.downloadToFile(activity.getApplicationContext(), 
						"tow.txt", "tow.txt")) {	
					activity.syncClient.disconnect();
					Log.d("MPH Mini Debug", "Error: " + "Błąd pobrania pliku towarów");
					throw new FtpException("Błąd pobierania pliku towarów");
				}
	
				// Disconnect from ftp
				activity.syncClient.disconnect();

				// isOpen is set right after beginTransaction. If importGoodsFile reports failure,
				// the FtpException reaches the catch while the transaction is still open and
				// unmarked, and endTransaction there rolls back the cleared goods table.
				activity.gateway = new GoodsDao(activity.dbHelper,
						activity.getApplicationContext());
				activity.dbHelper.database.beginTransaction();
				isOpen = true;
				if (importGoodsFile()) {
					activity.dbHelper.database.setTransactionSuccessful();
				} else throw new FtpException("Błąd podczas importu towarów");
				// addUnrecognizedItems runs inside the same transaction after it has been marked
				// successful. Its changes are committed together with the goods at endTransaction.
				new InventoryDao(activity.dbHelper, 
						activity.getApplicationContext()).addUnrecognizedItems(
								activity.getApplicationContext(), 0L);
				activity.dbHelper.database.endTransaction();
				isOpen = false;
				activity.dbHelper.close();
				
				// Saving synchronisation information
				AppPreferences.saveSyncDate(activity.getApplicationContext());
				AppPreferences.saveSyncTime(activity.getApplicationContext());
				
				sendStatus(1, "Synchronizacja OK");
				return;
			}
			
			// On the main path every required file is downloaded before any import begins. A
			// failed download disconnects and throws, so the database is never touched with a
			// partial set.
			sendStatus(5, 
					"Pobieranie towarów...");
			// Download file with goods
			if (!activity.syncClient.downloadToFile(activity.getApplicationContext(), 
					"mini_tow.csv", "mini_tow.csv")) {	
				activity.syncClient.disconnect();
				Log.d("MPH Mini Debug", "Error: " + "Błąd pobrania pliku towarów");
				throw new FtpException("Błąd pobierania pliku towarów");
			}
			
			// Check if barcode file exists
			boolean processBarcodeFile = 
				(activity.syncClient.fileExists("mini_barkody.csv") != null);
			
			// Download file with goods' barcodes
			if (processBarcodeFile) {
				// The barcode file is optional. It is downloaded only when fileExists returns a
				// non-null result, and the same flag later picks between importing barcodes and
				// just clearing them.
				sendStatus(5,
						"Pobieranie barkodów...");
				if (!activity.syncClient.downloadToFile(activity.getApplicationContext(), 
						"mini_barkody.csv", 
						"mini_barkody.csv")) {
					activity.syncClient.disconnect();
					Log.d("MPH Mini Debug", "Error: " + "Błąd pobrania pliku barkodow");
					throw new FtpException("Błąd pobierania pliku barkodów");
				}
			}
			
			sendStatus(8, 
					"Pobieranie grup towarowych...");

			// Download file with groups
			if (!activity.syncClient.downloadToFile(activity.getApplicationContext(), 
					"mini_gr_tow.csv", "mini_gr_tow.csv")) {	
				activity.syncClient.disconnect();
				Log.d("MPH Mini Debug", "Error: " + "Błąd pobrania pliku grup towarowych");
				throw new FtpException("Błąd pobierania pliku grup towarowych");
			}
			
			sendStatus(10, 
					"Pobieranie kategorii...");
			// Download file with categories
			if (!activity.syncClient.downloadToFile(activity.getApplicationContext(), 
					"mini_kate_tow.csv", "mini_kate_tow.csv")) {	
				activity.syncClient.disconnect();
				Log.d("MPH Mini Debug", "Error: " + "Błąd pobrania pliku kategorii");
				throw new FtpException("Błąd pobierania pliku kategorii");
			}
			
			sendStatus(14, 
					"Pobieranie rotacji towarów...");
			// Download file with rotations
			if (!activity.syncClient.downloadToFile(activity.getApplicationContext(), 
					"mini_rotacja.csv", "mini_rotacja.csv")) {	
				activity.syncClient.disconnect();
				Log.d("MPH Mini Debug", "Error: " + "Błąd pobrania pliku rotacji towarów");
				throw new FtpException("Błąd pobierania pliku rotacji towarów");
			}
			
			sendStatus(18,
					"Pobieranie konfiguracji...");
			// Download file with config
			if (!activity.syncClient.downloadToFile(activity.getApplicationContext(), 
					"mini_konfig.csv", "mini_konfig.csv")) {
				activity.syncClient.disconnect();
				Log.d("MPH Mini Debug", "Error: " + "Błąd pobrania pliku konfiguracji");
				throw new FtpException("Błąd pobierania pliku konfiguracji");
			}
			
			// The download result for mini_firma.csv is ignored. importCompanyData simply returns
			// when the local file does not exist.
			sendStatus(12,
					"Pobieranie danych firmy...");
			// Download file with company data
			activity.syncClient.downloadToFile(activity.getApplicationContext(), 
					"mini_firma.csv", "mini_firma.csv" );
			
			// Photos are fetched only when photoIndex is non-zero. Any exception from
			// downloadPhotos is caught and dropped here, so a photo failure never stops the data
			// import.
			if (activity.photoIndex != 0) {
				sendStatus(7,
						"Pobieranie zdjęć...");
				try {
					downloadPhotos();
				} catch (Exception e) {	
				}
			}
			// Disconnect from ftp
			activity.syncClient.disconnect();
			
			// Create repositories
			activity.gateway = new GoodsDao(activity.dbHelper, activity.getApplicationContext());
			activity.getApplicationContext();
			// Each repository is built on the shared dbHelper and stored on the activity. The
			// field names don't match the DAO types: priceRepo holds groups, photoRepo categories,
			// productRepo rotations and syncLogRepo barcodes.
			activity.priceRepo = new ItemGroupDao(activity.dbHelper);
			activity.getApplicationContext();
			activity.photoRepo = new CategoryDao(activity.dbHelper);
			activity.getApplicationContext();
			activity.productRepo = new RotationDao(activity.dbHelper);
			activity.syncLogRepo = new BarcodeDao(activity.dbHelper, activity.getApplicationContext());
			
			sendStatus(17,
					"Import barkodów...");
			
			// Without a barcode file the barcode table is still cleared in its own transaction, so
			// barcodes from an earlier sync do not remain.
			if (processBarcodeFile) {
				activity.dbHelper.database.beginTransaction();
				isOpen = true;
				if (importBarcodes()) {
					activity.dbHelper.database.setTransactionSuccessful();
				} else throw new FtpException("Błąd podczas importu barkodów");
			} else {
				activity.dbHelper.database.beginTransaction();
				isOpen = true;
				activity.syncLogRepo.clearBarcodes();
				activity.dbHelper.database.setTransactionSuccessful();
			}
			// Each import uses the same pattern: begin, run, mark successful, end, with isOpen
			// tracking the open window. Here endTransaction commits, because failure would already
			// have thrown.
			activity.dbHelper.database.endTransaction();
			isOpen = false;
			
			sendStatus(6,
					"Import towarów...");
			
			// Importing to database
			activity.dbHelper.database.beginTransaction();
			isOpen = true;
			if (importProducts()) {
				activity.dbHelper.database.setTransactionSuccessful();
			} else throw new FtpException("Błąd podczas importu towarów");
			// As on the short path, unrecognized items are added inside the product transaction
			// after it is marked successful.
			new InventoryDao(activity.dbHelper, 
					activity.getApplicationContext()).addUnrecognizedItems(
							activity.getApplicationContext(), 0L);
			activity.dbHelper.database.endTransaction();
			isOpen = false;
			
			sendStatus(9,
					"Import grup towarowych...");
			
			// Importing to database
			activity.dbHelper.database.beginTransaction();
			isOpen = true;
			if (importGroups())
				activity.dbHelper.database.setTransactionSuccessful();
			else throw new FtpException("Błąd podczas importu grup towarowych");
			activity.dbHelper.database.endTransaction();
			isOpen = false;
			
			sendStatus(11,
					"Import kategorii...");
			
			// Importing to database
			activity.dbHelper.database.beginTransaction();
			isOpen = true;
			if (importCategories())
				activity.dbHelper.database.setTransactionSuccessful();
			else throw new FtpException("Błąd podczas importu kategorii");
			activity.dbHelper.database.endTransaction();
			isOpen = false;
			
			sendStatus(15,
					"Import rotacji towarów...");
			
			// Importing to database
			activity.dbHelper.database.beginTransaction();
			isOpen = true;
			if (importRotations())
				activity.dbHelper.database.setTransactionSuccessful();
			else throw new FtpException("Błąd podczas importu rotacji towarów");
			activity.dbHelper.database.endTransaction();
			isOpen = false;
			// The database is closed before the last two imports, which write only preferences and
			// AppPreferences.
			activity.dbHelper.close();
			
			sendStatus(13,
					"Import danych firmy...");
			
			// importCompanyData throws FtpException when the file stops early. That message
			// reaches the activity through the catch as status 2.
			importCompanyData();
			
			sendStatus(19,
					"Import konfiguracji...");
			
			// importConfig returns false when any of its six lines is missing, and that becomes an
			// FtpException here.
			if (!importConfig()) {
				throw new FtpException("Błąd podczas importu konfiguracji");
			}

			// Saving synchronization information
			AppPreferences.saveSyncDate(activity.getApplicationContext());
			AppPreferences.saveSyncTime(activity.getApplicationContext());
			
			sendStatus(1, 
					"Synchronizacja OK");
			Log.d("MPH Mini Debug", "Synchronizacja OK");
			
		} catch (Exception e) {
			// endTransaction is called only while a transaction is open. One not yet marked
			// successful is rolled back, while one already marked, as before addUnrecognizedItems,
			// is committed.
			if (isOpen) {
				activity.dbHelper.database.endTransaction();
			}
			if (activity.syncClient != null) {
				activity.syncClient.disconnect();
			}
			if (activity.dbHelper != null) {
				activity.dbHelper.close();
			}
			// A non-empty exception message, such as the FtpException texts above, is shown as is
			// with status 2. A null or empty message is replaced by a generic text.
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				sendStatus(2, e.getMessage());
				Log.d("MPH Mini Debug", "Error: " + e.getMessage());
			} else {
				sendStatus(2, "Inny błąd");
				Log.d("MPH Mini Debug", "Error: Inny błąd synchronizacji");
			}
			e.printStackTrace();
		}	
	}
	
	public final void importCompanyData() throws FtpException,
	IOException {
		
		// The file is optional, and a missing file returns without error. Layout: a header line, a
		// line of four name fields, a line of two bank fields, and a line with the NIP field, each
		// field ending with ';'.
		File file = activity.getFileStreamPath("mini_firma.csv");
		if(!file.exists()) {
			return;
		}
		BufferedReader input = new BufferedReader(new FileReader(file));
		// numLines to calculate 
		// the completeness of synchronization
		int numLines = AppPreferences.countLines(file) - 1;

		// numLines excludes the header, so the progress text counts the three data lines against
		// the file's remaining lines.
		StringBuffer[] companyName = new StringBuffer[4];
		StringBuffer[] bankAccount = new StringBuffer[4];

		for (int x = 0; x < 4; ++x) {
			companyName[x] = new StringBuffer();
		}
		
		for (int x = 0; x < 2; ++x) {
			bankAccount[x] = new StringBuffer();
		}
		StringBuffer companyNip = new StringBuffer();

		int lineCount = 0;
		String line = input.readLine();
		int pos = 0;
		int pos2 = 0;
		
		// An empty file, with no header, returns quietly after closing the reader. Only a file
		// that stops after the header counts as an error.
		if (line != null) {
			readHeaderValue(line);
		} else {
			input.close();
			return;
		}
		
		try { // finally to close file
			//company name
			line = input.readLine();
			// Four fields are read, e.g. "Name;Street;City;Zip;". A field without its trailing ';'
			// makes substring throw StringIndexOutOfBoundsException, which run reports as a
			// failure.
			if (line != null) {
				pos2 = line.indexOf(';', pos);
				companyName[0].append(line.substring(0, pos2));
				Log.d("MPH Mini Debug", "1 linia nazwy firmy: " + companyName[0].toString());
				
				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				companyName[1].append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "2 linia nazwy firmy" + companyName[1].toString());
				
				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				companyName[2].append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "3 linia nazwy firmy" + companyName[2].toString());
				
				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				companyName[3].append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "4 linia nazwy firmy" + companyName[3].toString());
			} else {
				// A missing line throws an FtpException whose number tells which of the three data
				// lines was absent. The finally block still closes the reader.
				throw new FtpException("Błąd nr 1 w danych firmy");
			}
			
			++lineCount;
			sendStatus(13,
					"Import danych firmy..." + "(" + Integer.toString(lineCount) + " z " +
					Integer.toString(numLines) + ")");
			// bank account
			line = input.readLine();
			// The bank line needs two ';'-terminated fields, filling bankAccount[0] and [1]. pos
			// is reset because it still points into the previous line.
			if (line != null) {
				pos = 0;
				pos2 = 0;
				pos2 = line.indexOf(';', pos);
				bankAccount[0].append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "1 linia konta bank: " + bankAccount[0].toString());
				
				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				bankAccount[1].append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "2 linia konta bank: " + bankAccount[1].toString());
			} else {
				throw new FtpException("Błąd nr 2 w danych firmy");
			}

			++lineCount;
			sendStatus(13,
					"Import danych firmy..." + "(" + Integer.toString(lineCount) + " z " +
					Integer.toString(numLines) + ")");
			
			// company NIP
			line = input.readLine();
			
			// Only the first field of the NIP line is used. Anything after its ';' is ignored.
			if (line != null) {
				pos = 0;
				pos2 = 0;
				pos2 = line.indexOf(';', pos);
				companyNip.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "nip firmy: " + companyNip.toString());
			} else {
				throw new FtpException("Błąd nr 3 w danych firmy");
			}		

			++lineCount;
			sendStatus(13,
					"Import danych firmy..." + "(" + Integer.toString(lineCount) + " z " +
					Integer.toString(numLines) + ")");
			
			Context ctx = activity.getApplicationContext();
			// Company data is saved only once all three lines have been read, so a short file
			// leaves the stored data unchanged.
			AppPreferences.saveCompanyInfo(ctx, companyName, bankAccount, companyNip);
			
		} finally {
			input.close();
		}
	}
	
	public final boolean importConfig() throws IOException {
		
		// numLines to calculate 
		// the completeness of synchronization
		int numLines;
		// FileReader throws FileNotFoundException if the file is absent. In run the file was
		// downloaded just before, and a failed download would already have thrown.
		File file = activity.getFileStreamPath("mini_konfig.csv");
		numLines = AppPreferences.countLines(file) - 1;
		BufferedReader input = new BufferedReader(new FileReader(file));
		
		try { // finally to close file
			String line = input.readLine();
			
			int lineCount = 0;
			// Expected lines, in order: header, agent name, sell prices, weight codes, warehouse
			// names, export date. Any missing line returns false, and lines that were already
			// applied stay applied.
			if (line != null) {
				++lineCount;
				readHeaderValue(line);
			} else {
				input.close();
				return false;
			}
			
			sendStatus(19,
					"Import konfiguracji..." + "(" + Integer.toString(lineCount) + " z " +
					Integer.toString(numLines) + ")");
			// agent name
			line = input.readLine();
			// The agent name line is stored whole, ';' characters included, with no field
			// splitting.
			if (line != null) {
				Context ctx = activity.getApplicationContext();
				AppPreferences.saveAgentName(ctx, line);
			} else {
				input.close();
				return false;
			}

			++lineCount;
			sendStatus(19,
					"Import konfiguracji..." + "(" + Integer.toString(lineCount) + " z " +
					Integer.toString(numLines) + ")");

			// sell prices
			line = input.readLine();
			if (line != null) {

				// This line overwrites the price labels and activity.itemsDone that importProducts
				// set earlier from mini_tow.csv.
				saveSellPrices(line);
				
			} else {
				input.close();
				return false;
			}
			
			++lineCount;
			sendStatus(19,
					"Import konfiguracji..." + "(" + Integer.toString(lineCount) + " z " +
					Integer.toString(numLines) + ")");
			
			// weight codes
			line = input.readLine();
			if (line != null) {
				
				// Weight codes, like the sell prices above, are written straight to preferences
				// and are not part of any transaction.
				saveWeightCodes(line);
				
			} else {
				input.close();
				return false;
			}
			
			++lineCount;
			sendStatus(19,
					"Import konfiguracji..." + "(" + Integer.toString(lineCount) + " z " +
					Integer.toString(numLines) + ")");

			// warehouse names
			line = input.readLine();
			if (line != null) {
				
				// The first field of this line sets the warehouse count.
				saveWarehouseNames(line);
				
			} else {
				input.close();
				return false;
			}
			
			++lineCount;
			sendStatus(19,
					"Import konfiguracji..." + "(" + Integer.toString(lineCount) + " z " +
					Integer.toString(numLines) + ")");
			
			// export date
			line = input.readLine();
			if (line != null) {
				
				// The export date line runs last. importDate handles its own parse failures, so
				// this step never returns false.
				importDate(line);
				
			} else {
				input.close();
				return false;
			}
			
		} finally {
			input.close();
		}
		
		return true;
	}
	
	public final boolean importRotations() throws IOException {
		
		// numLines to calculate 
		// the completeness of synchronization
		int numLines;
		// Layout: a header, a line of column names, then rows of nine ';'-terminated fields, e.g.
		// "1;T7;Client;2.50;4;szt;2024-01-01;FV/1;FV;".
		File file = activity.getFileStreamPath("mini_rotacja.csv");
		numLines = AppPreferences.countLines(file);
		BufferedReader input = new BufferedReader(new FileReader(file));

		StringBuffer lp = new StringBuffer();
		StringBuffer idTowZew = new StringBuffer();
		StringBuffer name = new StringBuffer();
		StringBuffer price = new StringBuffer();
		StringBuffer amount = new StringBuffer();
		StringBuffer unit = new StringBuffer();
		StringBuffer date = new StringBuffer();
		StringBuffer docNo = new StringBuffer();
		StringBuffer docType = new StringBuffer();

		String line = input.readLine();
		int pos = 0;
		int pos2 = 0;
		
		if (line != null) {
			// A non-numeric header throws through readHeaderValue, while an empty file returns
			// false.
			readHeaderValue(line);
		} else {
			input.close();
			return false;
		}
		
		// Skip line with field names
		line = input.readLine();
		
		try { // finally to close file
			// The rotation table is emptied before the rows are read. run wraps this in a
			// transaction, so a later failure restores the old rows.
			activity.productRepo.clear();
			int count = 0;
			while ((line = input.readLine()) != null) {

				// pos is 0 for every row: it starts at 0 and is reset after each insert. The first
				// field is cut from index 0 up to the first ';'.
				pos2 = line.indexOf(';', pos);
				lp.append(line.substring(0, pos2));
				Log.d("MPH Mini Debug", "lp: " + lp.toString());

				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				idTowZew.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "id_tow_zew: " + idTowZew.toString());
				
				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				name.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "nazwa_kontrah: " + name.toString());
				
				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				price.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "cena: " + price.toString());
				
				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				amount.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "ilosc: " + amount.toString());

				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				unit.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "pozostalo: " + unit.toString());

				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				date.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "data: " + date.toString());
				
				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				docNo.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "nr_dok: " + docNo.toString());
				
				pos = pos2+1;
				// The ninth field also needs a trailing ';'. Without it indexOf returns -1 and
				// substring throws.
				docType.append(line.substring(pos, line.indexOf(';', pos)));
				Log.d("MPH Mini Debug", "typ_dok: " + docType.toString());

				// An insert result of -1 ends the import with false. run turns that into an
				// exception and a rollback.
				if (activity.productRepo.insert(lp.toString(), idTowZew.toString(), name.toString(),
											price.toString(), amount.toString(), unit.toString(), 
											date.toString(), docNo.toString(), docType.toString()) == -1) {
					return false;
				}
	
				// pos and all nine buffers are reset here, so each row starts empty. This matters
				// because the buffers are only appended to.
				pos = 0;
				pos2 = 0;
				lp.setLength(0);
				idTowZew.setLength(0);
				name.setLength(0);
				price.setLength(0);
				amount.setLength(0);
				unit.setLength(0);
				date.setLength(0);
				docNo.setLength(0);
				docType.setLength(0);
				
				// Send information to activity about progress of synchronization
				++count;
				// numLines - 2 leaves out the header and column-name lines, e.g. a 52-line file
				// shows "(n z 50)".
				sendStatus(15, 
						"Import rotacji towarów..." + "(" + Integer.toString(count) + " z " +
						Integer.toString(numLines - 2) + ")");
			}

		} finally {
			input.close();
		}
		
		return true;
	}

	/**
	 * Same shape as importRotations, but with eleven ';'-terminated fields per row, handed in file
	 * order to insertBarcode.
	 */
	public final boolean importBarcodes() throws IOException {
		
		// numLines to calculate 
		// the completeness of synchronization
		int numLines;
		File file = activity.getFileStreamPath("mini_barkody.csv");
		numLines = AppPreferences.countLines(file);
		BufferedReader input = new BufferedReader(new FileReader(file));

		StringBuffer idZewTowaru = new StringBuffer();
		StringBuffer barkod = new StringBuffer();
		StringBuffer mnoznik = new StringBuffer();
		StringBuffer kodDocelowy = new StringBuffer();
		StringBuffer stanPocz = new StringBuffer(); 
		StringBuffer cSprzNetto = new StringBuffer();
		StringBuffer cSprzBrutto = new StringBuffer();
		StringBuffer opis = new StringBuffer();
		StringBuffer opcje = new StringBuffer();
		StringBuffer plu = new StringBuffer();
		StringBuffer pozycja = new StringBuffer();

		String line = input.readLine();
		int pos = 0;
		int pos2 = 0;
		
		if (line != null) {
			readHeaderValue(line);
		} else {
			input.close();
			return false;
		}
		
		// Skip line with field names
		line = input.readLine();
		
		try { // finally to close file
			// The barcode table is cleared inside the transaction that run opened, so a failed
			// import restores the old barcodes.
			activity.syncLogRepo.clearBarcodes();
			int count = 0;
			while ((line = input.readLine()) != null) {

				pos2 = line.indexOf(';', pos);
				idZewTowaru.append(line.substring(0, pos2));
				Log.d("MPH Mini Debug", "id_zew_towaru: " + idZewTowaru.toString());

				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				barkod.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "barkod: " + barkod.toString());
				
				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				mnoznik.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "mnoznik: " + mnoznik.toString());
				
				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				kodDocelowy.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "kod_docelowy: " + kodDocelowy.toString());
				
				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				stanPocz.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "stanPocz: " + stanPocz.toString());

				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				cSprzNetto.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "cSprzNetto: " + cSprzNetto.toString());

				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				cSprzBrutto.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "cSprzBrutto: " + cSprzBrutto.toString());
				
				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				opis.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "opis: " + opis.toString());
				
				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				opcje.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "opcje: " + opcje.toString());
				
				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				plu.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "plu: " + plu.toString());

				pos = pos2+1;
				pos2 = line.indexOf(';', pos);
				pozycja.append(line.substring(pos, pos2));
				Log.d("MPH Mini Debug", "pozycja: " + pozycja.toString());

				// A -1 from insertBarcode stops the import at the first bad row and returns false.
				if (activity.syncLogRepo.insertBarcode(idZewTowaru.toString(), barkod.toString(), mnoznik.toString(),
						kodDocelowy.toString(), stanPocz.toString(), cSprzNetto.toString(), cSprzBrutto.toString(), 
						opis.toString(), opcje.toString(), plu.toString(), pozycja.toString()) == -1) {
					return false;
				}
	
				pos = 0;
				pos2 = 0;
				idZewTowaru.setLength(0);
				barkod.setLength(0);
				mnoznik.setLength(0);
				kodDocelowy.setLength(0);
				stanPocz.setLength(0);
				cSprzNetto.setLength(0);
				cSprzBrutto.setLength(0);
				opis.setLength(0);
				opcje.setLength(0);
				plu.setLength(0);
				pozycja.setLength(0);
				
				// Send information to activity about progress of synchronization
				++count;
				// Progress counts rows against numLines - 2, the lines after the header and the
				// column-name line.
				sendStatus(17, 
						"Import barkodów..." + "(" + Integer.toString(count) + " z " +
						Integer.toString(numLines - 2) + ")");
			}

		} finally {
			input.close();
		}
		
		return true;
	}

	/**
	 * Function imports goods to database from synchronization file.
	 * Separator ";"
	 */
	public final boolean importProducts() throws IOException {
		
		// numLines to calculate 
		// the completeness of synchronization
		int numLines;
		// Layout: a header, the agent name, the sell-price line, column names, then product rows.
		// Each row has twelve fixed fields, then itemsDone net prices, itemsDone gross prices,
		// itemsDone margins, then fourteen more fields, all ending with ';'.
		File file = activity.getFileStreamPath("mini_tow.csv");
		numLines = AppPreferences.countLines(file);
		// BufferedReader using to read file
		BufferedReader input = new BufferedReader(new FileReader(file));
		
		StringBuffer syncDate = new StringBuffer();
		StringBuffer syncTime = new StringBuffer();
		StringBuffer kod = new StringBuffer();
		StringBuffer productName = new StringBuffer();
		StringBuffer symbol = new StringBuffer();
		StringBuffer index = new StringBuffer();
		StringBuffer unit = new StringBuffer();
		StringBuffer stan = new StringBuffer();
		StringBuffer vatZak = new StringBuffer();
		StringBuffer vatSpr = new StringBuffer();
		StringBuffer cenaZakNetto = new StringBuffer();
		StringBuffer cenaZakBrutto = new StringBuffer();
		// The three price arrays hold ten buffers each. The count read by saveSellPrices must
		// therefore be at most 10 for the loops bounded by activity.itemsDone.
		StringBuffer cenaSprNetto[] = new StringBuffer[10];
		for (int i = 0; i < cenaSprNetto.length; ++i) {
			cenaSprNetto[i] = new StringBuffer();
		}
		StringBuffer cenaSprBrutto[] = new StringBuffer[10];
		for (int i = 0; i < cenaSprBrutto.length; ++i) {
			cenaSprBrutto[i] = new StringBuffer();
		}
		StringBuffer naMin[] = new StringBuffer[10];
		for (int i = 0; i < naMin.length; ++i) {
			naMin[i] = new StringBuffer();
		}
		StringBuffer stanMin = new StringBuffer();
		StringBuffer stanMax = new StringBuffer();
		StringBuffer symbolDost = new StringBuffer();
		StringBuffer nazwaKas = new StringBuffer();
		StringBuffer grupaTow = new StringBuffer();
		StringBuffer nrKategTow = new StringBuffer();
		StringBuffer pkwiu = new StringBuffer();
		StringBuffer klucz = new StringBuffer();
		StringBuffer ilJPrzel = new StringBuffer();
		StringBuffer jedJPrzel = new StringBuffer();
		StringBuffer blokady = new StringBuffer();
		StringBuffer opis = new StringBuffer();
		StringBuffer tandem = new StringBuffer();
		StringBuffer rotacja = new StringBuffer();
		
		// corrupted marks a row whose price, gross or margin fields ran out. Those rows are
		// counted as skipped after the loops, not inside them.
		boolean corrupted = false;
		int pos = 0;
		int pos2 = 0;
		
		int itemCount = 0;
		
		// Reset the counters of imported and skipped goods
		activity.goodsDownloaded = 0;
		// goodsDownloaded counts stored rows and goodsSkipped counts rejected rows. Both are reset
		// so they reflect only this file.
		activity.goodsSkipped = 0;
		
		// Reading data from file
		String firmId = input.readLine();
		if (firmId != null) {
			readHeaderValue(firmId);
		} else {
			input.close();
			return false;
		}
		
		try {
			// Rewrite agent name
			firmId = input.readLine();
			// The agent name is rewritten from the second line. The third line then goes to
			// saveSellPrices, which sets activity.itemsDone before any row is parsed, so that
			// count fixes how many price fields each row must have.
			Context ctx = activity.getApplicationContext();
			AppPreferences.saveAgentName(ctx, firmId);
			
			// Rewrite the prices
			saveSellPrices(input.readLine());
			
			// Skip the line with column names
			input.readLine();
			
			// The goods table is emptied before the first row. With a transaction open in run, a
			// failed import restores it.
			activity.gateway.clear();
			
			while (true) {
					firmId = input.readLine();
	
					if (firmId != null) {
						// Reading a line from the file
						corrupted = false;
						// The field buffers are emptied before each line, so a skipped line leaves
						// nothing behind for the next one
						syncDate.setLength(0);
						syncTime.setLength(0);
						kod.setLength(0);
						productName.setLength(0);
						symbol.setLength(0);
						index.setLength(0);
						unit.setLength(0);
						stan.setLength(0);
						vatZak.setLength(0);
						vatSpr.setLength(0);
						cenaZakNetto.setLength(0);
						cenaZakBrutto.setLength(0);
						for (int i = 0; i < activity.itemsDone; ++i) {
							cenaSprNetto[i].setLength(0);
							cenaSprBrutto[i].setLength(0);
							naMin[i].setLength(0);
						}
						stanMin.setLength(0);
						stanMax.setLength(0);
						symbolDost.setLength(0);
						nazwaKas.setLength(0);
						grupaTow.setLength(0);
						nrKategTow.setLength(0);
						pkwiu.setLength(0);
						klucz.setLength(0);
						ilJPrzel.setLength(0);
						jedJPrzel.setLength(0);
						blokady.setLength(0);
						opis.setLength(0);
						tandem.setLength(0);
						rotacja.setLength(0);
						
						// Loading a data from file to StringBuffers,
						// a line with a missing field is skipped
						{
						    pos = 0;
						    pos2 = 0;
							// A row with no ';' at all is skipped and counted, and the loop moves
							// on to the next line.
							pos2 = firmId.indexOf(';', pos);
							if (pos2 >= 0) {
								syncDate.append(firmId.substring(pos, pos2));
								Log.d("MPH Mini Debug", "data zmian: " + syncDate.toString());
							} else {
								++activity.goodsSkipped;
								continue;
							}
						}
						
						{
							pos = pos2+1;
							pos2 = firmId.indexOf(';', pos);
							// pos <= pos2 accepts an empty field but rejects a missing one. In
							// "a;;b" the second field has pos == pos2 and is read as empty. Once
							// no ';' remains, pos2 is -1, below pos, and the row is skipped.
							if (pos <= pos2) {
								syncTime.append(firmId.substring(pos, pos2));
								Log.d("MPH Mini Debug", "godz zmian: " + syncTime.toString());
							} else {
								++activity.goodsSkipped;
								continue;
							}
						}
						
						{
							pos = pos2+1;
							pos2 = firmId.indexOf(';', pos);
							if (pos <= pos2) {
								kod.append(firmId.substring(pos, pos2));
								Log.d("MPH Mini Debug", "id zew: " + kod.toString());
							} else {
								++activity.goodsSkipped;
								continue;
							}
						}
						
						{
							pos = pos2+1;
							pos2 = firmId.indexOf(';', pos);
							if (pos <= pos2) {
								productName.append(firmId.substring(pos, pos2));
								Log.d("MPH Mini Debug", "nazwa towaru: " + productName.toString());
							} else {
								++activity.goodsSkipped;
								continue;
							}
						}
						
						{
							pos = pos2+1;
							pos2 = firmId.indexOf(';', pos);
							if (pos <= pos2) {
								symbol.append(firmId.substring(pos, pos2));
								Log.d("MPH Mini Debug", "Symbol: " + symbol.toString());
							} else {
								++activity.goodsSkipped;
								continue;
							}
						}
						
						{
							pos = pos2+1;
							pos2 = firmId.indexOf(';', pos);
							if (pos <= pos2) {
								index.append(firmId.substring(pos, pos2));
								Log.d("MPH Mini Debug", "indeks: " + index.toString());
							} else {
								++activity.goodsSkipped;
								continue;
							}
						}
						
						{
							pos = pos2+1;
							pos2 = firmId.indexOf(';', pos);
							if (pos <= pos2) {
								unit.append(firmId.substring(pos, pos2));
								Log.d("MPH Mini Debug", "j.miary: " + unit.toString());
							} else {
								++activity.goodsSkipped;
								continue;
							}
						}

						{
							pos = pos2+1;
							pos2 = firmId.indexOf(';', pos);
							if (pos <= pos2) {
								stan.append(firmId.substring(pos, pos2));
								Log.d("MPH Mini Debug", "stan: " + stan.toString());
							} else {
								++activity.goodsSkipped;
								continue;
							}
						}

						{
							pos = pos2+1;
							pos2 = firmId.indexOf(';', pos);
							if (pos <= pos2) {
								vatZak.append(firmId.substring(pos, pos2));
								Log.d("MPH Mini Debug", "vat zak: " + vatZak.toString());
							} else {
								++activity.goodsSkipped;
								continue;
							}
						}
						
						{
							pos = pos2+1;
							pos2 = firmId.indexOf(';', pos);
							if (pos <= pos2) {
								vatSpr.append(firmId.substring(pos, pos2));
								Log.d("MPH Mini Debug", "vat spr: " + vatSpr.toString());
							} else {
								++activity.goodsSkipped;
								continue;
							}
						}
						
						{
							pos = pos2+1;
							pos2 = firmId.indexOf(';', pos);
							if (pos <= pos2) {
								cenaZakNetto.append(firmId.substring(pos, pos2));
								Log.d("MPH Mini Debug", "cena zak. netto: " + cenaZakNetto.toString());
							} else {
								++activity.goodsSkipped;
								continue;
							}
						}
						
						{
							pos = pos2+1;
							pos2 = firmId.indexOf(';', pos);
							if (pos <= pos2) {
								cenaZakBrutto.append(firmId.substring(pos, pos2));
								Log.d("MPH Mini Debug", "cena zak. brutto: " + cenaZakBrutto.toString());
							} else {
								++activity.goodsSkipped;
								continue;
							}
						}
						
						
						// Trace with itemsDone 2: fields 13 and 14 are net prices, 15 and 16
						// gross, 17 and 18 margins. A row ending early inside these breaks out
						// with corrupted set.
						for (int i = 0; i < activity.itemsDone; ++i) {
							
							pos = pos2+1;
							pos2 = firmId.indexOf(';', pos);
							
							if (pos <= pos2) {
								cenaSprNetto[i].append(firmId.substring(pos, pos2));
								Log.d("MPH Mini Debug", "cena spr. netto[" + Integer.toString(i)
										+ "]:" + cenaSprNetto[i].toString());
							} else {
								corrupted = true;
								break;
							}	
						}
						
						if (!corrupted) {
							for (int i = 0; i < activity.itemsDone; ++i) {
								
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									cenaSprBrutto[i].append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "cena spr. brutto[" + Integer.toString(i)
											+ "]:" + cenaSprBrutto[i].toString());
								} else {
									corrupted = true;
									break;
								}
							}
						}
						
						if (!corrupted) {
							for (int i = 0; i < activity.itemsDone; ++i) {
								
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									naMin[i].append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "narzut min.[" + Integer.toString(i)
											+ "]:" + naMin[i].toString());
								} else {
									corrupted = true;
									break;
								}
							}
						} 
						
						if (!corrupted) {
							{
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									stanMin.append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "stan min.:" + stanMin.toString());
								} else {
									// After the price groups, a missing field skips the row
									// directly through continue, and the later corrupted check is
									// never reached for that row.
									++activity.goodsSkipped;
									continue;
								}
							}
							
							{
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									stanMax.append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "stan max.:" + stanMax.toString());
								} else {
									++activity.goodsSkipped;
									continue;
								}
							}
							
							{
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									symbolDost.append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "symbol dost.:" + symbolDost.toString());
								} else {
									++activity.goodsSkipped;
									continue;
								}
							}
							
							{
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									nazwaKas.append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "nazwa kas.:" + nazwaKas.toString());
								} else {
									++activity.goodsSkipped;
									continue;
								}
							}
							
							{
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									grupaTow.append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "grupa tow.:" + grupaTow.toString());
								} else {
									++activity.goodsSkipped;
									continue;
								}
							}
							
							{
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									nrKategTow.append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "kategoria tow.:" + nrKategTow.toString());
								} else {
									++activity.goodsSkipped;
									continue;
								}
							}
							
							{
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									pkwiu.append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "pkwiu:" + pkwiu.toString());
								} else {
									++activity.goodsSkipped;
									continue;
								}
							}
							
							{
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									klucz.append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "klucz:" + klucz.toString());
								} else {
									++activity.goodsSkipped;
									continue;
								}
							}
							
							{
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									ilJPrzel.append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "il. j. przel.:" + ilJPrzel.toString());
								} else {
									++activity.goodsSkipped;
									continue;
								}
							}
							
							{
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									jedJPrzel.append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "jed. j. przel.:" + jedJPrzel.toString());
								} else {
									++activity.goodsSkipped;
									continue;
								}
							}
							
							{
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									blokady.append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "blokady:" + blokady.toString());
								} else {
									++activity.goodsSkipped;
									continue;
								}
							}

							{
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									opis.append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "opis:" + opis.toString());
								} else {
									++activity.goodsSkipped;
									continue;
								}
							}
							
							{
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									tandem.append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "tandem:" + tandem.toString());
								} else {
									++activity.goodsSkipped;
									continue;
								}
							}
							
							{
								pos = pos2+1;
								pos2 = firmId.indexOf(';', pos);
								if (pos <= pos2) {
									rotacja.append(firmId.substring(pos, pos2));
									Log.d("MPH Mini Debug", "rotacja:" + rotacja.toString());
								} else {
									++activity.goodsSkipped;
									continue;
								}
							}
						}
						
						if (!corrupted) {
							
							// Only rows with every field present get here. The whole price arrays
							// are passed, and kod, the third field, goes in as the item's external
							// id.
							long rowId = activity.gateway.upsert(
									productName.toString(), symbol.toString(), index.toString(),
									unit.toString(), stan.toString(), vatZak.toString(), 
									vatSpr.toString(), cenaZakNetto.toString(), 
									cenaZakBrutto.toString(), cenaSprNetto, cenaSprBrutto, 
									naMin, stanMin.toString(), stanMax.toString(), 
									symbolDost.toString(), nazwaKas.toString(), 
									grupaTow.toString(), nrKategTow.toString(), 
									pkwiu.toString(), klucz.toString(), 
									ilJPrzel.toString(), jedJPrzel.toString(), 
									blokady.toString(), opis.toString(), 
									tandem.toString(), kod.toString(), rotacja.toString());
							
							// A -1 from upsert aborts the file with false. Rows already written
							// are then rolled back by run's transaction handling.
							if (rowId == -1) {
								// Insert. Error
								return false;	
							} else {
								// Insert. OK
								++activity.goodsDownloaded;
								// For the default company the import stops once ten goods are
								// stored. The rest of the file is ignored and the method still
								// returns true.
								if (AppPreferences.isDefaultCompany()) {
									if (activity.goodsDownloaded == 10) {
										break;
									}
								}
								
								
								// Sends info to activity
								sendStatus(6, 
										"Import towarów..." + "(" + Integer.toString(itemCount + 1) + 
										" z " + Integer.toString(numLines - 4) + ")");
								
								// Progress counts stored goods against numLines - 4, leaving out
								// the four lines read before the row loop.
								++itemCount;
								
							}
						} else {
							// A corrupted row is counted once here. Its buffers are cleared at the
							// top of the next pass.
							++activity.goodsSkipped;
						}

					} else {
						// End of file ends the loop normally, and the method returns true.
						break;
					}
			} //end of while
		} finally {
			input.close();
		}

		return true;
	}
	
	public final boolean importGroups() throws IOException {

		// numLines to calculate the completeness of synchronization
		int numLines;
		// Layout: a header, a column-name line, then rows of two ';'-terminated fields, external
		// id and title, e.g. "G1;Drinks;".
		File file = activity.getFileStreamPath("mini_gr_tow.csv");
		numLines = AppPreferences.countLines(file);
		    
		// BufferedReader using to read file
		BufferedReader input = new BufferedReader(new FileReader(file));
		
		StringBuffer idZew = new StringBuffer();
		StringBuffer tytul = new StringBuffer();
		
		String firmId;
		int pos = 0;
		int pos2 = 0;
		int itemCount = 0;

		// Reading data from file
		firmId = input.readLine();

		if (firmId != null) {
			readHeaderValue(firmId);
		} else {
			input.close();
			return false;
		}
		// Skip line with column fields name
		firmId = input.readLine();
		
		try {
			// Item groups are cleared first. The transaction in run restores them if any row
			// fails.
			activity.priceRepo.clearItemGroups();
			while (true) {
					firmId = input.readLine();
		
					if (firmId != null) {
						// Loads the data from file to a StringBuffers
						pos = 0;
						pos2 = 0;
						// A row lacking either ';' makes substring throw. That propagates out of
						// the method and ends the run as an error instead of returning false.
						pos2 = firmId.indexOf(';', pos);
						idZew.append(firmId.substring(pos, pos2));
						Log.d("MPH Mini Debug", "idZew: " + idZew.toString());
		
						pos = pos2+1;
						pos2 = firmId.indexOf(';', pos);
						tytul.append(firmId.substring(pos, pos2));
						Log.d("MPH Mini Debug", "tytulem: " + tytul.toString());
						
						long rowId = activity.priceRepo.insertItemGroup(
								idZew.toString(), tytul.toString());
						
						// The buffers are reset only after a successful insert. On -1 the method
						// returns false at once.
						if (rowId == -1) {
							return false;	// Insert. Error
						} else {
							idZew.setLength(0);
							tytul.setLength(0);
							
							// Sends progress to activity
							sendStatus(9, 
									"Import grup tow..." + "(" + Integer.toString(itemCount + 1) + 
									" z " + Integer.toString(numLines - 2) + ")");
							
							++itemCount;
						}
					} else {
						break;
					}
			} //end of while
		} finally {
			input.close();
		}
		
		return true;
	}
	
	public final boolean importCategories() throws IOException {

		// numLines to calculate the completeness of synchronization
		int numLines;
		// Same layout and flow as importGroups, writing to the category table through
		// activity.photoRepo.
		File file = activity.getFileStreamPath("mini_kate_tow.csv");
		numLines = AppPreferences.countLines(file);
		    
		// BufferedReader using to read file
		BufferedReader input = new BufferedReader(new FileReader(file));
		
		StringBuffer idZew = new StringBuffer();
		StringBuffer tytul = new StringBuffer();
		
		String firmId;
		int pos = 0;
		int pos2 = 0;
		int itemCount = 0;

		// Reading data from file
		firmId = input.readLine();

		if (firmId != null) {
			readHeaderValue(firmId);
		} else {
			input.close();
			return false;
		}
		// Skip line with column fields name
		firmId = input.readLine();
		
		try {
			// Categories are cleared inside run's transaction before any row is read.
			activity.photoRepo.clearCategories();
			while (true) {
					firmId = input.readLine();
		
					if (firmId != null) {
						// Loads the data from file to a StringBuffers
						pos = 0;
						pos2 = 0;
						pos2 = firmId.indexOf(';', pos);
						idZew.append(firmId.substring(pos, pos2));
						Log.d("MPH Mini Debug", "idZew: " + idZew.toString());
		
						pos = pos2+1;
						pos2 = firmId.indexOf(';', pos);
						tytul.append(firmId.substring(pos, pos2));
						Log.d("MPH Mini Debug", "tytulem: " + tytul.toString());
						
						long rowId = activity.photoRepo.insertCategory(
								idZew.toString(), tytul.toString());
						
						// A failed insert returns false, which run turns into an FtpException and
						// a rollback.
						if (rowId == -1) {
							return false;	// Insert. Error
						} else {
							idZew.setLength(0);
							tytul.setLength(0);
							
							// Sends progress to activity
							sendStatus(11, 
									"Import kategorii..." + "(" + Integer.toString(itemCount + 1) + 
									" z " + Integer.toString(numLines - 2) + ")");
							
							++itemCount;
						}
					} else {
						break;
					}
			} //end of while
		} finally {
			input.close();
		}
		
		return true;
	}
	
	/**
	 * tow.txt has no header or column-name line. Every line is a product of ten ';'-terminated
	 * fields, from name to sell gross price.
	 */
	public final boolean importGoodsFile() throws IOException {
		
		StringBuffer productName = new StringBuffer();
		StringBuffer symbol = new StringBuffer();
		StringBuffer unit = new StringBuffer();
		StringBuffer stan = new StringBuffer();
		StringBuffer vatZak = new StringBuffer();
		StringBuffer vatSpr = new StringBuffer();
		StringBuffer cenaZakNetto = new StringBuffer();
		StringBuffer cenaZakBrutto = new StringBuffer();
		StringBuffer cenaSprNetto = new StringBuffer();
		StringBuffer cenaSprBrutto = new StringBuffer();
		
		int pos = 0;
		int pos2 = 0;
		
		// numLines to calculate 
		// the completeness of synchronization
		int numLines;
		File file = activity.getFileStreamPath("tow.txt");
		numLines = AppPreferences.countLines(file);
		BufferedReader input = new BufferedReader(new FileReader(file));
		
		int itemCount = 0;

		// Reset the counter of imported goods
		activity.goodsDownloaded = 0;
		try {
			// The goods table is emptied first, inside the transaction run opened for this path.
			activity.gateway.clear();
			while (true) {
					String firmId = input.readLine();
	
					if (firmId != null) {
						// Loads the data from file to StringBuffers
						pos2 = firmId.indexOf(';', pos);
						productName.append(firmId.substring(pos, pos2));
						Log.d("MPH Mini Debug", "nazwa towaru: " + productName.toString());
	
						pos = pos2+1;
						pos2 = firmId.indexOf(';', pos);
						symbol.append(firmId.substring(pos, pos2));
						Log.d("MPH Mini Debug", "Symbol: " + symbol.toString());
	
						pos = pos2+1;
						pos2 = firmId.indexOf(';', pos);
						unit.append(firmId.substring(pos, pos2));
						Log.d("MPH Mini Debug", "j.miary: " + unit.toString());
	
						pos = pos2+1;
						pos2 = firmId.indexOf(';', pos);
						stan.append(firmId.substring(pos, pos2));
						Log.d("MPH Mini Debug", "stan: " + stan.toString());
	
						pos = pos2+1;
						pos2 = firmId.indexOf(';', pos);
						vatZak.append(firmId.substring(pos, pos2));
						Log.d("MPH Mini Debug", "vat zak: " + vatZak.toString());
	
						pos = pos2+1;
						pos2 = firmId.indexOf(';', pos);
						vatSpr.append(firmId.substring(pos, pos2));
						Log.d("MPH Mini Debug", "vat spr: " + vatSpr.toString());
	
						pos = pos2+1;
						pos2 = firmId.indexOf(';', pos);
						cenaZakNetto.append(firmId.substring(pos, pos2));
						Log.d("MPH Mini Debug", "cena zak. netto: " + cenaZakNetto.toString());
	
						pos = pos2+1;
						pos2 = firmId.indexOf(';', pos);
						cenaZakBrutto.append(firmId.substring(pos, pos2));
						Log.d("MPH Mini Debug", "cena zak. brutto: " + cenaZakBrutto.toString());
							
						pos = pos2+1;
						pos2 = firmId.indexOf(';', pos);
						cenaSprNetto.append(firmId.substring(pos, pos2));
						Log.d("MPH Mini Debug", "cena spr. netto: " + cenaSprNetto.toString());
					
						pos = pos2+1;
						pos2 = firmId.indexOf(';', pos);
						cenaSprBrutto.append(firmId.substring(pos, pos2));
						Log.d("MPH Mini Debug", "cena spr. brutto: " + cenaSprBrutto.toString());
						
					 	//inserting to database
						long rowId = activity.gateway.insertWithPrices(productName.toString(), symbol.toString(),
								unit.toString(), stan.toString(), vatZak.toString(), vatSpr.toString(),
								cenaZakNetto.toString(), cenaZakBrutto.toString(), cenaSprNetto.toString(),
								cenaSprBrutto.toString());
						
						// A -1 from insertWithPrices returns false at once, and the buffers are
						// left as they are because nothing parses after that.
						if (rowId == -1) {
							return false;	// Insert. Error
						} else {
							++activity.goodsDownloaded;
							// The same ten-item cap for the default company applies here. The
							// break comes before the progress message for the tenth item.
							if (AppPreferences.isDefaultCompany()) {
								if (activity.goodsDownloaded == 10) {
									break;
								}
							}
							pos = 0;
							pos2 = 0;
							productName.setLength(0);
							symbol.setLength(0);
							unit.setLength(0);
							stan.setLength(0);
							vatZak.setLength(0);
							vatSpr.setLength(0);
							cenaZakNetto.setLength(0);
							cenaZakBrutto.setLength(0);
							cenaSprNetto.setLength(0);
							cenaSprBrutto.setLength(0);
							
							// Sends progress to activity
							sendStatus(6, 
									"Import towarów..." + "(" + Integer.toString(itemCount + 1) + 
									" z " + Integer.toString(numLines) + ")");
							
							++itemCount;
						}
					} else {
						break;
					}
			} //end of while

		} finally {
			input.close();
		}
		
		return true;
	}
	
}
