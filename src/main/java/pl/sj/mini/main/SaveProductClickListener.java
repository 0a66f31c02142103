/*
 * Copies the edit form into the activity's product and writes it to the database through
 * GoodsDao.upsertSimple. It then returns the product to the calling activity as the "TOWAR" extra
 * with RESULT_OK and finishes.
 */
package pl.sj.mini.main;

import android.content.Intent;
import android.view.View;

import app.core.AppPreferences;
import app.data.AppDatabase;
import app.data2.GoodsDao;

final class SaveProductClickListener implements android.view.View.OnClickListener
{

    final EdytujTowarInwentActivity activity;

    SaveProductClickListener(EdytujTowarInwentActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.product.setName(activity.nameField.getText().toString());
        activity.product.setIndex(activity.pluField.getText().toString());
        activity.product.setUnit(activity.unitField.getText().toString());
        // The spinner position indexes AppPreferences.vatRates, so the spinner entries must line
        // up with that array.
        activity.product.setPurchaseVat(AppPreferences.vatRates[activity.vatSpinner.getSelectedItemPosition()]);
        try
        {
            // A blank or non-numeric net price, such as "12,50" with a comma, is stored as 0.0
            // instead of aborting the save; the gross price below follows the same rule.
            activity.product.setPurchasePriceNet(Double.parseDouble(activity.netPriceField.getText().toString()));
        }
        catch(NumberFormatException e)
        {
            activity.product.setPurchasePriceNet(0.0D);
        }
        try
        {
            activity.product.setPurchasePriceGross(Double.parseDouble(activity.grossPriceField.getText().toString()));
        }
        catch(NumberFormatException e)
        {
            activity.product.setPurchasePriceGross(0.0D);
        }
        AppDatabase dbHelper = new AppDatabase(activity.getApplicationContext());
        // The database is opened before the DAO is built and is closed right after the single
        // upsert.
        dbHelper.open();
        GoodsDao produktyRep = new GoodsDao(dbHelper, activity.getApplicationContext());
        // Numbers go in as Double.toString text, so a VAT of 23 is passed as "23.0".
        produktyRep.upsertSimple(activity.product.getName(), activity.product.getSymbol(), activity.product.getIndex(), activity.product.getUnit(), Double.toString(activity.product.getPurchaseVat()), Double.toString(activity.product.getPurchasePriceNet()), Double.toString(activity.product.getPurchasePriceGross()), activity.product.getExternalId());
        dbHelper.close();
        Intent intent = new Intent();
        intent.putExtra("TOWAR", activity.product);
        // -1 is Activity.RESULT_OK, which tells the caller to read the updated product from the
        // intent.
        activity.setResult(-1, intent);
        activity.finish();
        return;
    }
}
