/*
 * Shows the outcome of a synchronization run from the extras that SynchronizacjaActivity puts into
 * its intent. It reads a status heading, an error description, the numeric status and a parcelable
 * list of summary rows, which SyncStatusAdapter renders in the list. Status 1 shows a white
 * heading and hides the error text, and any other status shows a red heading with the error text.
 * The single button is handled by BackClickListener.
 */
package pl.sj.mini.main;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.core.DbColumns;
import app.data.SyncStatusAdapter;
import pl.sj.mini.mini.R;

public class SynchronizacjaStatusActivity extends Activity implements DbColumns {

	TextView statusView;
	TextView errorView;
	private ListView summaryList;
	private ArrayList summaryItems;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.synchronizacja_status);

		statusView = (TextView) findViewById(R.id.tvSynchronizacjaStatus);
		errorView = (TextView) findViewById(R.id.tvSynchronizacjaOpisBledu);
		summaryList = (ListView) findViewById(R.id.lvSynchronizacjaStatus);

		Button okButton=(Button)findViewById(R.id.btnDalej);

		BackClickListener clickL = new BackClickListener(this);
		okButton.setOnClickListener(clickL);

		// Requires the intent to carry extras, with the keys written by
		// SynchronizacjaActivity.handleMessage.
		Bundle bundle = getIntent().getExtras();
		String statusTxt = bundle.getString("SYNCH_STATUS_OPIS");
		String errorTxt = bundle.getString("SYNCH_STATUS_OPIS_BLEDU");
		// getInt returns 0 when the key is absent, so a missing status is shown as an error.
		int synStat = bundle.getInt("SYNCH_STATUS");

		// The adapter receives this list as it is; its rows are the goods and photos summaries
		// built when the run ended.
		summaryItems = getIntent().getParcelableArrayListExtra("SYNCH_STATUS_LISTA");
		SyncStatusAdapter adapter = new SyncStatusAdapter(this, summaryItems);
		summaryList.setAdapter(adapter);

		statusView.setText(statusTxt);
		if (synStat != 1) {

			statusView.setTextColor(getApplicationContext().getResources().getColor(R.color.Red));
			errorView.setVisibility(View.VISIBLE);
			errorView.setText(errorTxt);
		} else {
			statusView.setTextColor(getApplicationContext().getResources().getColor(R.color.White));
			// INVISIBLE rather than GONE, so the layout does not shift between success and error.
			errorView.setVisibility(View.INVISIBLE);
		}

		setTitle(getResources().getString(R.string.synchronizacja_status));

		// ikonka
		ActionBar actionBar = getActionBar();

		actionBar.setIcon(R.drawable.synchronizacja);

	}

}
