/*
 * Shows one product's details in three tabs (general, prices, photo) held by a FragmentTabHost.
 * The TowaryModel comes from the "TOWAR" extra and sets the title. The menu either opens
 * BarkodyActivity with that product or prints a label with LabelPrinterTask.
 */
package pl.sj.mini.main;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.MenuItem;

import app.core.DbColumns;
import app.core.LabelPrinterTask;
import pl.sj.mini.mini.R;
import pl.sj.mini.model.TowaryModel;
import app.towar.PhotoTabFragment;
import app.towar.PriceListFragment;
import app.towar.ProductInfoFragment;

public class SzczegolyTowaruActivity extends FragmentActivity implements DbColumns {

	private FragmentTabHost tabHost;

	private TowaryModel product;

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.szczegoly_towaru);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

		// setup must run before any addTab call. The tabs are added with null arguments, so the
		// fragments get no product through their arguments.
		tabHost.setup(this, getSupportFragmentManager());

		tabHost.addTab(tabHost.newTabSpec("Og\u00f3lne").setIndicator("Og\u00f3lne"), ProductInfoFragment.class, null);

		tabHost.addTab(tabHost.newTabSpec("Ceny").setIndicator("Ceny"), PriceListFragment.class, null);

		tabHost.addTab(tabHost.newTabSpec("Zdj\u0119cie").setIndicator("Zdj\u0119cie"), PhotoTabFragment.class, null);

		Bundle bundle = getIntent().getExtras();

		// The product may be null. The title is set only when it is present, but the menu actions
		// pass it on as it is.
		product = (TowaryModel) bundle.getParcelable("TOWAR");

		if (product != null) {
			setTitle(product.getName());
		}
		// icon
		ActionBar actionBar = getActionBar();
		actionBar.setIcon(R.drawable.towary);

	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate(R.menu.towar_menu, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			case R.id.menu_barkody:
				Intent intent = new Intent(getApplicationContext(), BarkodyActivity.class);
				intent.putExtra("TOWAR", product);
				startActivity(intent);
				// The barcode screen is started, and then the base class's result is returned
				// rather than true.
				return super.onOptionsItemSelected(item);

			case R.id.menu_drukuj_etykiete:
				// The label task is started with an empty argument array, since it gets its data
				// through the constructor.
				new LabelPrinterTask(this, product).execute(new String[0]);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
