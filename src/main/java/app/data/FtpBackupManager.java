/*
 * Runs FTP sessions through a commons-net FTPClient held in the client field. A connect call opens
 * the session. Directory, upload, download and listing calls then act on the server's current
 * directory, and disconnect ends the session. loadConfig copies stored settings from the
 * PREF_KONFIG_FTP shared preferences into the public StringBuffer fields, and
 * connectWithStoredConfig and connectAndCheckSeleco use those values to connect. verifyConfig
 * checks a configuration by uploading and deleting a test file, and throws FtpException with a
 * message on the first failed step. backupNip and backupToMphFolder write a short report with
 * writeConfigFile and upload it to a separately configured host; most other failures come back as
 * false, null or -1 after a log line.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.core.FtpException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCmd;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public final class FtpBackupManager
		implements DbColumns
{
	/**
	 * Null until connect runs, and replaced by a new client on each connect. Each method here that
	 * uses it catches the resulting exception and returns its failure value.
	 */
	public FTPClient client;
	private Context context;
	/**
	 * Static, so it is shared by all instances. Only loadConfig assigns it, so saveFtpPreferences
	 * needs loadConfig to have run on some instance first.
	 */
	private static SharedPreferences preferences;
	/**
	 * Filled in place by loadConfig and read back with toString by the connect helpers; callers
	 * may read them after a load.
	 */
	public StringBuffer adres = new StringBuffer();
	public StringBuffer user = new StringBuffer();
	public StringBuffer pass = new StringBuffer();
	public StringBuffer port = new StringBuffer();
	public StringBuffer katalog = new StringBuffer();
	public StringBuffer katalogZdj = new StringBuffer();

	public FtpBackupManager(Context context) {
		this.context = context;
	}
	/**
	 * Leaves context null, so loadConfig, verifyConfig and the helpers built on them need the
	 * Context constructor.
	 */
	public FtpBackupManager() { }

	/**
	 * Writes three lines to an app-private file, replacing any earlier content: the app version,
	 * the nip value, then the current date with no trailing newline. Returns 1 on success and 0 on
	 * any exception.
	 */
	static int writeConfigFile(Context ctx, String fileName)
	{
		try (OutputStreamWriter outputWriter = new OutputStreamWriter(ctx.openFileOutput(fileName, Context.MODE_PRIVATE));
			BufferedWriter bufferedWriter = new BufferedWriter(outputWriter))
		{
			bufferedWriter.write("NIP1:" + AppPreferences.getAppVersion());
			bufferedWriter.newLine();
			bufferedWriter.write("NIP2:" + AppPreferences.nip.toString());
			bufferedWriter.newLine();
			bufferedWriter.write(AppPreferences.getCurrentDate());

			bufferedWriter.flush();
			outputWriter.flush();
			return 1;
		} catch (Exception e) { }
		return 0;
	}

	/**
	 * Sends a raw CWD and returns true only for a 2xx reply. A relative path resolves against the
	 * current remote directory.
	 */
	public boolean changeDirectory(String path) {
		try {
			int reply = this.client.sendCommand(FTPCmd.CWD, path);
			return FTPReply.isPositiveCompletion(reply);
		}
		catch (Exception e) {
			Log.d("MPH Mini Debug", "Error: could not change directory to " + path);
		}return false;
	}

	/**
	 * Sends QUIT, then closes the socket. Any exception is only logged, so callers can use it on
	 * every failure path.
	 */
	public void disconnect()
	{
		try {
			this.client.sendCommand(FTPCmd.QUIT);
			this.client.disconnect();
		} catch (Exception e) {
			Log.d("MPH Mini Debug", "Error occurred while disconnecting from ftp server.");
		}
	}
	/**
	 * Sends a raw MKD; true only for a 2xx reply.
	 */
	public boolean createDirectory(String path) {
		try {
			int reply = this.client.sendCommand(FTPCmd.MKD, path);
			return FTPReply.isPositiveCompletion(reply);
		}
		catch (Exception e) {
			Log.d("MPH Mini Debug", "Error: could not create new directory named " + path);
		}return false;
	}
	// Checks the settings by uploading and deleting a test file in each configured directory.
	public void verifyConfig(Context ctx, String adres, String user, String haslo, int port, String katalog, String katalogZdj) throws FtpException {
		// The test file is written through the constructor's context but read back by uploadFile
		// through ctx, so both must reach the same app-private storage.
		try (OutputStreamWriter outputWriter = new OutputStreamWriter(context.openFileOutput("test.txt", Context.MODE_PRIVATE));
			BufferedWriter bufferedWriter = new BufferedWriter(outputWriter)) {
			bufferedWriter.write(String.valueOf(105));
			bufferedWriter.newLine();
			bufferedWriter.flush();
			outputWriter.flush();
		} catch (Exception e) {
			throw new FtpException("Weryfikacja konfiguracji niemożliwa!\n\nBłąd tworzenia pliku!");
		}
		// connect already disconnects when the greeting or the login is refused, so this branch
		// only throws.
		if (!connect(port, adres, user, haslo)) {
			throw new FtpException("Konfiguracja FTP niepoprawna lub brak połączenia z internetem!\n\nSprawdź adres, użytkownika, hasło!");
		}
		if (!changeDirectory(katalog)) {
			disconnect();
			throw new FtpException("Konfiguracja FTP niepoprawna!\n\nSprawdź katalog!");
		}
		// A non-null result is the server reply or the exception text, appended to the message
		// shown to the user.
		String s = uploadFile("test.txt", "test.txt", ctx);
		if (s != null) {
			disconnect();
			throw new FtpException("Konfiguracja FTP niepoprawna!\n\nSprawdź uprawnienia katalogu!\n" + s);
		}
		boolean b = false;
		try
		{
			// Deleting the uploaded file checks the delete right and leaves nothing behind. An
			// exception here leaves b false, so it is reported like a refusal.
			b = FTPReply.isPositiveCompletion(this.client.sendCommand(FTPCmd.DELE, "test.txt"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!b) {
			disconnect();
			throw new FtpException("Konfiguracja FTP niepoprawna!\n\nSprawdź uprawnienia katalogu (usuwanie)!");
		}
		// The photo directory is reached by going up one level from katalog, so it is resolved as
		// a sibling. For example, katalog "dane" and katalogZdj "zdjecia" test L/dane and then
		// L/zdjecia, where L is the login directory.
		if (katalogZdj.length() > 0) {
			if (!changeDirectory("..")) {
				disconnect();
				throw new FtpException("Weryfikacja konfiguracji niemożliwa!\n\nBłąd zmiany katalogu!");
			}
			if (!changeDirectory(katalogZdj)) {
				disconnect();
				throw new FtpException("Konfiguracja FTP niepoprawna!\n\nSprawdź katalog zdjęć!");
			}
			s = uploadFile("test.txt", "test.txt", ctx);
			if (s != null) {
				disconnect();
				throw new FtpException("Konfiguracja FTP niepoprawna!\n\nSprawdź uprawnienia katalogu zdjęć!\n" + s);
			}
			b = false;
			try
			{
				b = FTPReply.isPositiveCompletion(this.client.sendCommand(FTPCmd.DELE, "test.txt"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!b) {
				disconnect();
				throw new FtpException("Konfiguracja FTP niepoprawna!\n\nSprawdź uprawnienia katalogu zdjęć (usuwanie)!");
			}
		}
		disconnect();
	}
	/**
	 * commit writes synchronously. loadConfig does not read PREF_KATALOG_FTP back; it fills
	 * katalog from the device id instead.
	 */
	public static void saveFtpPreferences(String adres, String user, String password, String port, String katalog, String katalogZdj) {
		SharedPreferences.Editor e = preferences.edit();
		e.putString("PREF_ADRES_FTP", adres);
		e.putString("PREF_USER_FTP", user);
		e.putString("PREF_PAS_FTP", password);
		e.putString("PREF_PORT_FTP", port);
		e.putString("PREF_KATALOG_FTP", katalog);
		e.putString("PREF_KATALOG_FTP_ZDJECIA", katalogZdj);
		e.commit();
	}
	/**
	 * Integer.parseInt is outside any try, so a non-numeric stored port throws
	 * NumberFormatException to the caller. A missing key gives the default "21". The final
	 * directory is the device id that loadConfig puts into katalog.
	 */
	public boolean connectWithStoredConfig() {
		loadConfig(adres, user, pass, port, katalog, katalogZdj);
		boolean b = connect(Integer.parseInt(port.toString()), adres.toString(), user.toString(), pass.toString());
		if (!b) return b;
		return changeDirectory(katalog.toString());
	}
	/**
	 * Checks the greeting reply code before logging in and returns the login result. Exceptions
	 * such as an unknown host are logged and give false.
	 */
	public boolean connect(int port, String adres, String user, String pass) {
		try {
			this.client = new FTPClient();
			this.client.connect(adres, port);
			int reply = this.client.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				disconnect();
				return false;
			}
			boolean b = this.client.login(user, pass);
			// ASCII type lets the server translate line endings on every later transfer. Passive
			// mode makes the client open the data connections.
			this.client.setFileType(FTP.ASCII_FILE_TYPE);
			this.client.enterLocalPassiveMode();
			if (!b) disconnect();
			return b;
		}
		catch (Exception e) {
			Log.d("MPH Mini Debug", "Error: could not connect to host " + adres);
		}return false;
	}
	/**
	 * Same as connectWithStoredConfig, but enters the fixed directory "SELECO" relative to the
	 * login directory.
	 */
	public boolean connectAndCheckSeleco() {
		loadConfig(adres, user, pass, port, katalog, katalogZdj);
		boolean b = connect(Integer.parseInt(port.toString()), adres.toString(), user.toString(), pass.toString());
		if (!b) return b;
		return changeDirectory("SELECO");
	}
	/**
	 * The local file is opened, and so created or truncated, before retrieval. A failed download
	 * can therefore leave it empty or partial.
	 */
	public boolean downloadToFile(Context ctx, String nameFrom, String nameTo) {
		boolean b = false;
		try (FileOutputStream fos = ctx.openFileOutput(nameTo, Context.MODE_PRIVATE)) {
			b = this.client.retrieveFile(nameFrom, fos);
			return b;
		} catch (Exception e) {
			Log.d("MPH Mini Debug", "download failed");
		}return b;
	}
	/**
	 * Same as downloadToFile, but writes to any filesystem path.
	 */
	public boolean downloadToPath(String pathFrom, String pathTo) {
		boolean b = false;
		try (FileOutputStream fos = new FileOutputStream(new File(pathTo))) {
			b = this.client.retrieveFile(pathFrom, fos);
			return b;
		} catch (Exception e) {
			Log.d("MPH Mini Debug", "download failed");
		}return b;
	}
	/**
	 * Compares the name against the current directory listing without regard to case. A direct
	 * match returns the server's spelling; a "./" entry returns the path as given. For example,
	 * "data.txt" with listing ["DATA.TXT"] gives "DATA.TXT", and with ["./Data.txt"] gives
	 * "data.txt". No match, an empty listing or an exception, including a null listing, gives
	 * null.
	 */
	public String fileExists(String path) { try { String[] names = this.client.listNames();
			if (names.length == 0) {
				return null;
			}
			for (int i = 0; i < names.length; i++) {
				if (path.toUpperCase().equals(names[i].toUpperCase())) {
					return names[i];
				}
			}
			String dotPath = "./" + path;
			for (int i = 0; i < names.length; i++) {
				if (dotPath.toUpperCase().equals(names[i].toUpperCase())) {
					return path;
				}
			}
		} catch (Exception e) {
			Log.d("MPH Mini Debug", "ftpFileExists failed: " + e);
		}return null;
	}
	// Returns null on success, otherwise the error message or the server's refusal.
	public String uploadFile(String pathFrom, String pathTo, Context ctx) {
		try (FileInputStream fis = ctx.openFileInput(pathFrom)) {
			if (!this.client.storeFile(pathTo, fis)) return this.client.getReplyString();
			return null;
		} catch (Exception e) {
			Log.d("MPH Mini Debug", "upload failed: " + e);
			// String.valueOf turns a null message into the text "null", so a failure is never
			// reported as the null that means success.
			return String.valueOf(e.getMessage());
		}
	}
	/**
	 * Returns storeFile's result. A missing local file or a broken session is logged and gives
	 * false.
	 */
	public boolean uploadFromPath(String pathFrom, String pathTo)
	{ boolean b = false;
		try (FileInputStream fis = new FileInputStream(new File(pathFrom))) {
			b = this.client.storeFile(pathTo, fis);
			return b;
		} catch (Exception e) {
			Log.d("MPH Mini Debug", "upload failed: " + e);
		}return b;
	}

	/**
	 * Returns the size only when the listing has exactly one entry and it is a file. A directory,
	 * no match or several matches give 0, and an exception gives -1.
	 */
	public long getFileSize(String path) {
		try {
			FTPFile[] infos = this.client.listFiles(path);
			if ((infos.length == 1) && (infos[0].isFile())) {
				return infos[0].getSize();
			}
			return 0L;
		} catch (Exception e) {
			Log.d("MPH Mini Debug", "getFileSize failed: " + e);
		}
		return -1L;
	}

	/**
	 * Each non-null buffer is cleared, then refilled; null arguments are skipped. Missing keys
	 * give empty text, except the port, which gives "21".
	 */
	public void loadConfig(StringBuffer strAdres, StringBuffer strUser, StringBuffer strPass, StringBuffer strPort, StringBuffer strKatalog, StringBuffer strKatalogZdj) {
		preferences = context.getSharedPreferences("PREF_KONFIG_FTP", Context.MODE_PRIVATE);
		if (strAdres != null) {
			strAdres.setLength(0);
			strAdres.append(preferences.getString("PREF_ADRES_FTP", ""));
		}
		if (strUser != null) {
			strUser.setLength(0);
			strUser.append(preferences.getString("PREF_USER_FTP", ""));
		}
		if (strPass != null) {
			strPass.setLength(0);
			strPass.append(preferences.getString("PREF_PAS_FTP", ""));
		}
		if (strPort != null) {
			strPort.setLength(0);
			strPort.append(preferences.getString("PREF_PORT_FTP", "21"));
		}
		if (strKatalog != null) {
			strKatalog.setLength(0);

			// The working directory is taken from the device id, not from the stored
			// PREF_KATALOG_FTP value.
			strKatalog.append(AppPreferences.getDeviceId());
		}
		if (strKatalogZdj != null) {
			strKatalogZdj.setLength(0);
			strKatalogZdj.append(preferences.getString("PREF_KATALOG_FTP_ZDJECIA", ""));
		}
	}

	public void backupNip(Context ctx)
	{
		// Nothing is sent while the app version or the device id is empty, because both appear in
		// the remote names.
		if (AppPreferences.getAppVersion().length() == 0) {
			return;
		}

		if (AppPreferences.getDeviceId().length() == 0) {
			return;
		}
		// The host is the mini.report.host system property, or buildConstantA when that is absent.
		// The login uses buildConstantC as user and buildConstantB as password, always on port 21.
		if (!connect(21, System.getProperty("mini.report.host", AppPreferences.buildConstantA()), AppPreferences.buildConstantC(), AppPreferences.buildConstantB()))
		{
			return;
		}
		// Enters "_" plus the app version, creating it if needed. The second CWD confirms that the
		// new directory can be entered.
		if (!changeDirectory("_" + AppPreferences.getAppVersion()))
		{
			if (!createDirectory("_" + AppPreferences.getAppVersion()))
			{
				disconnect();
				return;
			}
			if (!changeDirectory("_" + AppPreferences.getAppVersion()))
			{
				disconnect();
				return;
			}
		}
		// The remote name is the device id, so each run overwrites this device's file in the
		// version directory.
		if (writeConfigFile(ctx, AppPreferences.getDeviceId() + ".txt") == 0)
		{
			disconnect();
			return;
		}
		// The upload's result does not change the flow; disconnect follows either way.
		uploadFile(AppPreferences.getDeviceId() + ".txt", AppPreferences.getDeviceId() + ".txt", ctx);
		disconnect();
	}

	/**
	 * Same server and steps as backupNip, but into the fixed directory _USE_MPH_MINI, and without
	 * the app version check.
	 */
	public void backupToMphFolder(Context ctx)
	{
		if (AppPreferences.getDeviceId().length() == 0) {
			return;
		}

		if (!connect(21, System.getProperty("mini.report.host", AppPreferences.buildConstantA()), AppPreferences.buildConstantC(), AppPreferences.buildConstantB()))
		{
			return;
		}
		if (!changeDirectory("_USE_MPH_MINI"))
		{
			if (!createDirectory("_USE_MPH_MINI"))
			{
				disconnect();
				return;
			}
			if (!changeDirectory("_USE_MPH_MINI"))
			{
				disconnect();
				return;
			}
		}
		// Prefixing the current date gives one remote file per getCurrentDate value and device. A
		// rerun with the same date overwrites it.
		String pathTo = AppPreferences.getCurrentDate() + "_" + AppPreferences.getDeviceId() + ".txt";
		if (writeConfigFile(ctx, pathTo) == 0)
		{
			disconnect();
			return;
		}
		uploadFile(pathTo, pathTo, ctx);
		disconnect();
	}
}
