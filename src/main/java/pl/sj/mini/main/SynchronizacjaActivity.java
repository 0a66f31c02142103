/*
 * Runs a data synchronization in the background and reports its outcome. The start button or a
 * menu item starts a thread on syncTask, which reports to handleMessage on the UI thread with a
 * Bundle holding an int "status" and a text "opis". Status 0 shows the progress views, codes 4 to
 * 19 only update the progress text, and any other code ends the run, builds the summary rows and
 * opens SynchronizacjaStatusActivity. syncBusy, statusText, errorText and syncStatus are static,
 * so a run in progress stays visible to a new instance of this screen. Both start paths shown here
 * check syncBusy before starting.
 */
package pl.sj.mini.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.data2.BarcodeDao;
import app.data2.CategoryDao;
import app.data2.GoodsDao;
import app.data2.ItemGroupDao;
import app.data2.RotationDao;
import app.data.AppDatabase;
import app.data.FtpBackupManager;
import pl.sj.mini.mini.R;
import pl.sj.mini.model.ListaZIkonaModel;

public class SynchronizacjaActivity extends Activity implements Handler.Callback, DbColumns {

	private Button startButton;
	private TextView lastSyncDateView;
	private TextView lastSyncHourView;
	private TextView dataDateView;
	private TextView dataHourView;
	/**
	 * Final status code of the last finished run, copied into the status screen's intent.
	 */
	private static int syncStatus;

	// to jest na potrzeby synchronizacji w tle / w osobnym wątku
	private static int syncBusy;
	/**
	 * Shared buffers that are emptied with setLength(0) before each final report, so they hold
	 * only the latest run's texts.
	 */
	private static StringBuffer statusText = new StringBuffer();
	private static StringBuffer errorText = new StringBuffer();
	/**
	 * Created while the activity is constructed, so it is bound to the main looper, and
	 * handleMessage may touch views even though the messages come from the sync thread.
	 */
	Handler handler = new Handler(this);
	FtpBackupManager syncClient;
	AppDatabase dbHelper;
	GoodsDao gateway;
	ItemGroupDao priceRepo;
	CategoryDao photoRepo;
	RotationDao productRepo;
	BarcodeDao syncLogRepo;
	private ProgressBar progressBar;
	private TextView moreItemsText;

	int itemsTotal;
	int itemsDone;
	int photosDone;
	/**
	 * Raw list of ListaZIkonaModel rows, appended when a run ends and sent as a parcelable list
	 * extra.
	 */
	ArrayList summaryItems = new ArrayList();
	/**
	 * These counters are read only when a run ends, to build the goods and photos summary rows.
	 */
	int goodsDownloaded = 0;
	int goodsSkipped = 0;

	int photosDownloaded = 0;
	int photoIndex = 0;
	/**
	 * Set to 0 on the button path and 1 on the menu path before a run starts.
	 */
	int askForPhotos = 1;
	/**
	 * A non-zero value triggers a warning toast when the run ends.
	 */
	int dataVersion = 0; // domyślnie wersja odpowiadająca

	// start synchronizacji z przycisku; przy niepustym komunikacie konfiguracji pytanie o pobieranie zdjęć
	static void startSynchronization(SynchronizacjaActivity activity) {
		// While a run is active the tap is refused with a toast and nothing is reset.
		if (syncBusy != 0) {
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.system_w_trakcie_pracy), Toast.LENGTH_SHORT).show();
		} else {
			activity.askForPhotos = 0;
			activity.syncClient = new FtpBackupManager(activity.getApplicationContext());
			StringBuffer errorBuffer = new StringBuffer();
			// loadConfig reports problems by appending to errorBuffer, so an empty buffer means
			// the run starts at once, and otherwise the dialog's yes and no listeners decide what
			// happens next.
			activity.syncClient.loadConfig(null, null, null, null, null, errorBuffer);
			if (errorBuffer.toString().length() == 0) {
				activity.photoIndex = 0;
				activity.runSyncThread();
			} else {
				new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.uwaga)
						.setMessage(R.string.pobieranie_zdjecia_pytanie)
						.setPositiveButton(R.string.tak, new SynchronizacjaModeOneClickListener(activity))
						.setNegativeButton(R.string.nie, new SynchronizacjaModeClickListener(activity)).show();
			}
		}
	}

	@Override
	public final boolean handleMessage(Message msg) {

		// The status code selects the branch below, and "opis" is either progress text or the
		// final error description.
		int statusSynch = msg.getData().getInt("status");
		String wiadomosc = msg.getData().getString("opis");

		if (statusSynch == 0) {
			// poczatek synchronizacji
			progressBar.setVisibility(View.VISIBLE);
			moreItemsText.setVisibility(View.VISIBLE);
			syncBusy = 1;
		} else if ((statusSynch == 4) || (statusSynch == 5) || (statusSynch == 8) || (statusSynch == 10) || (statusSynch == 14) || (statusSynch == 6) || (statusSynch == 7)
				|| (statusSynch == 9) || (statusSynch == 11) || (statusSynch == 15) || (statusSynch == 12) || (statusSynch == 13) || (statusSynch == 16) || (statusSynch == 17)
				|| (statusSynch == 18) || (statusSynch == 19)) {
			moreItemsText.setText(wiadomosc);
		} else {
			// koniec synchronizacji: status OK(1) lub błąd
			progressBar.setVisibility(View.INVISIBLE);
			moreItemsText.setVisibility(View.INVISIBLE);
			syncBusy = 0;
			statusText.setLength(0);
			// Only status 1 counts as success. For example, status 1 gives "Synchronizacja OK",
			// while status 2 or 3 gives the error heading.
			statusText.append((statusSynch == 1 ? "Synchronizacja OK" : "B\u0142\u0105d synchronizacji"));

			errorText.setLength(0);
			errorText.append(wiadomosc);
			syncStatus = statusSynch;
			Intent intent = new Intent(getApplicationContext(), SynchronizacjaStatusActivity.class);
			intent.putExtra("SYNCH_STATUS_OPIS", statusText.toString());
			intent.putExtra("SYNCH_STATUS_OPIS_BLEDU", errorText.toString());
			intent.putExtra("SYNCH_STATUS", syncStatus);

			// The goods row is added only if something was downloaded or skipped, while the photos
			// row is always added, even with a count of 0.
			if ((goodsDownloaded != 0) || (goodsSkipped != 0)) {

				StringBuffer texts = new StringBuffer();
				// For example, 12 downloaded and 3 skipped give "Ilość pobranych towarów: 12" plus
				// a second line "Pominięto: 3". The second line appears only when the skip count
				// is above 0.
				texts.append("Ilo\u015b\u0107 pobranych towar\u00f3w: " + Integer.toString(goodsDownloaded));
				if (goodsSkipped > 0) {
					texts.append("\nPomini\u0119to: " + Integer.toString(goodsSkipped));

				}

				ListaZIkonaModel tempModel = new ListaZIkonaModel("Towary", texts.toString(), R.drawable.towary, 0);
				summaryItems.add(tempModel);
			}
			// dane o pobranych zdjeciach
			ListaZIkonaModel tempModel = new ListaZIkonaModel("Zdj\u0119cia towar\u00f3w", "Ilo\u015b\u0107 pobranych zdj\u0119\u0107: " + Integer.toString(photosDownloaded), R.drawable.zdjecie, 0);
			summaryItems.add(tempModel);

			// jest różna wersja danych
			if (dataVersion != 0) {
				Toast.makeText(getApplicationContext(), "R\u00f3\u017cny numer wersji danych " + dataVersion + "/105\nWYKONAJ AKTUALIZACJ\u0118", Toast.LENGTH_LONG).show();
			}

			// finish() removes this screen from the back stack, so backing out of the status
			// screen skips it. The intent is still completed and started after this call.
			finish();
			intent.putParcelableArrayListExtra("SYNCH_STATUS_LISTA", summaryItems);
			startActivity(intent);
		}

		return true;
	}

	// zadanie synchronizacji uruchamiane w osobnym wątku
	private Runnable syncTask = new SyncTask(this);

	@Override
	public final void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.synchronizacja);
		startButton = (Button) findViewById(R.id.btnSynchronizacjaStart);
		progressBar = (ProgressBar) findViewById(R.id.pbSynchronizacja);
		moreItemsText = (TextView) findViewById(R.id.tvTowarWiecej);

		lastSyncDateView = (TextView) findViewById(R.id.tvOstSynchData);
		lastSyncHourView = (TextView) findViewById(R.id.tvOstSynchGodzina);
		dataDateView = (TextView) findViewById(R.id.tvDaneZData1);
		dataHourView = (TextView) findViewById(R.id.tvDaneZGodz1);

		// 0 and 4 are the values of View.VISIBLE and View.INVISIBLE. Because syncBusy is static, a
		// screen recreated during a run shows the busy indicator again.
		progressBar.setVisibility((syncBusy == 1 ? 0 : 4));
		moreItemsText.setVisibility((syncBusy == 1 ? 0 : 4));

		// obsługa kliknięcia "synchronizacja"
		SynchronizacjaStartClickListener listen = new SynchronizacjaStartClickListener(this);
		startButton.setOnClickListener(listen);
		setTitle(getResources().getString(R.string.synchronizacja_title));

		// icon
		ActionBar actionBar = getActionBar();

		actionBar.setIcon(R.drawable.synchronizacja);

	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			case R.id.menu_importuj_towary_z_csv:
				// Only licenseStatus 1 allows this path, and any other value shows the activation
				// alert.
				if (AppPreferences.licenseStatus == 1) {
					if (syncBusy == 0) {
						syncClient = new FtpBackupManager(getApplicationContext());

						StringBuffer errorBuffer = new StringBuffer();

						// Unlike the button path, errorBuffer is filled but never checked here, so
						// the run always starts, with askForPhotos set to 1.
						syncClient.loadConfig(null, null, null, null, null, errorBuffer);

						photoIndex = 0;

						askForPhotos = 1;
						runSyncThread();

					} else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.system_w_trakcie_pracy), Toast.LENGTH_SHORT).show();
					}

					return true;

				} else {
					AppPreferences.showAlert(this, "Program nie zosta\u0142 aktywowany!\nProsz\u0119 wykona\u0107 aktywacj\u0119: Konfiguracja->Aktywacja");
					return true;

				}

			default:
				return super.onOptionsItemSelected(item);

		}
	}

	/**
	 * Each call starts a new thread on the same syncTask; callers check syncBusy first, which is
	 * set here already, so a second tap before the thread's first status is refused.
	 */
	public final void runSyncThread() {
		syncBusy = 1;
		// The named thread gets no reference kept, and its results come back only through handler
		// messages.
		Thread thr = new Thread(this.syncTask, "Synchronizacja thread");
		thr.start();

	}

	@Override
	public final void onBackPressed() {

		if (syncBusy == 1) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.system_w_trakcie_pracy), Toast.LENGTH_SHORT).show();
			return; // super.onBackPressed() not called
		}

		super.onBackPressed();
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.synchronizacja_menu, menu);
		return true;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// The views are looked up in onCreate, which runs before onStart. Refreshing here shows
		// new stored dates each time the screen becomes visible, for example after a run.
		if (lastSyncDateView != null) {
			lastSyncDateView.setText(AppPreferences.getSyncDate(getApplicationContext()));
		}

		if (lastSyncHourView != null) {
			lastSyncHourView.setText(AppPreferences.getSyncTimeStored(getApplicationContext()));
		}

		if (dataDateView != null) {
			dataDateView.setText(AppPreferences.getSyncDataExport(getApplicationContext()));
		}

		if (dataHourView != null) {
			dataHourView.setText(AppPreferences.getSyncTimeExport(getApplicationContext()));

		}
	}

}
