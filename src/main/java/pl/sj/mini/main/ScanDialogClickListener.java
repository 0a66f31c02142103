/*
 * Runs a dialog-button action chosen by kind. Kind 0 cancels the dialog and asks an external app
 * to scan a barcode for KodyWagoweActivity. Any other kind removes the current product from the
 * inventory on SzczegolyTowaruInwentActivity and closes that screen. The target must match the
 * kind, or the cast throws.
 */
package pl.sj.mini.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.data2.GoodsDao;
import app.data2.InventoryDao;
import pl.sj.mini.mini.R;

final class ScanDialogClickListener implements DialogInterface.OnClickListener {
	public ScanDialogClickListener(Activity target, int kind) { this.kind = kind; this.target = target; }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int kind = this.kind;
		Activity target = this.target;
		switch (kind) {
		case 0:
			dialog.cancel();
			// The ZXing scan action is requested in PRODUCT_MODE with a fixed list of formats; the
			// result comes back to the activity under request code 1.
			Intent kodyWagoweIntent = new Intent("com.google.zxing.client.android.SCAN");
			kodyWagoweIntent.putExtra("SCAN_FORMATS", "EAN_13,EAN_8,CODE_93,RSS_14,UPC_A,UPC_E,CODE_39,CODE_128,ITF,CODABAR,QR_CODE");
			kodyWagoweIntent.putExtra("SCAN_MODE", "PRODUCT_MODE");
			try {
				((KodyWagoweActivity)target).startActivityForResult(kodyWagoweIntent,1);
			} catch (Exception ex) {
				KodyWagoweActivity activity = (KodyWagoweActivity)target;
				int code = KodyWagoweActivity.DEFAULT_CODE;
				new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.uwaga).setMessage(R.string.brak_skanera)
				.setPositiveButton(R.string.tak, new ScanRetryListener(activity))
				.setNegativeButton(R.string.nie, null)
				.show();
			} break;
		default:
			SzczegolyTowaruInwentActivity activity = (SzczegolyTowaruInwentActivity)target;
			// stockUpdater is created only while still null, so an existing instance is reused.
			if (activity.stockUpdater == null) {
				activity.stockUpdater = new GoodsDao(null, activity.getApplicationContext());
			}
			InventoryDao rp = activity.inventoryRepo;
			String symbol = activity.product.getSymbol();
			// The item is removed from the inventory by the symbol it was counted under before the
			// screen closes.
			rp.deleteInventoryItem(activity.archiveInventId, symbol);
			activity.finish(); break;
		}
	}
	public final int kind;
	final Activity target;
}
