/*
 * Fills the label dialog's text field with a fixed sample ZPL label, from ^XA to ^XZ. The label
 * has two name lines, a price, a unit price and a Code 128 barcode, which the user can then edit
 * and test print.
 */
package pl.sj.mini.main;

import android.view.View;
import android.widget.TextView;

import app.core.AppPreferences;

final class ZplSampleClickListener implements android.view.View.OnClickListener
{
    final WyborEtykietyShowListener listener;

    ZplSampleClickListener(WyborEtykietyShowListener listener)
    {
        this.listener = listener;
    }

    public void onClick(View view)
    {
        TextView text = listener.text;
        Integer priceCount = AppPreferences.priceCount;
        text.setText("^XA\n" + "^FX Top section with logo, name and address.\n" + "^CF0,30\n" + "^FO70,20^FD DLUGA NAZWA PRZEDMIOTU^FS\n" + "^FO70,50^FD W DWOCH LINIACH^FS\n" + "^CF0,20\n" + "^FO50,100^FDcena^FS\n" + "^CF0,70\n" + "^FO220,100^FD109,99 zl^FS\n" + "^CF0,20\n" + "^FO50,220^FD8,30 zl/kg^FS\n" + "^FX Third section with bar code.\n" + "^BY2,2,50\n" + "^FO250,200^BC^FD12345678^FS\n" + "^XZ\n");
    }
}
