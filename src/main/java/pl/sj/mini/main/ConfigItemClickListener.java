/*
 * Routes a tap on the configuration list to its action. It looks up the tapped row's model in the
 * activity's dane list by position, then switches on that model's id rather than on the position.
 * Most ids open a settings screen, id 5 shows the activation dialog, id 7 opens a web page through
 * ACTION_VIEW, and id 4 returns with no effect.
 */
package pl.sj.mini.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.core.ConfigDialogHelper;
import pl.sj.mini.model.ListaZIkonaModel;

final class ConfigItemClickListener implements AdapterView.OnItemClickListener {
    final KonfiguracjaActivity activity;

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        ConfigDialogHelper configDialogHelper;
        // The cast relies on dane holding ListaZIkonaModel entries in the same order as the rows
        // shown, so that position indexes dane directly.
        switch (((ListaZIkonaModel) activity.dane.get(position)).getId()) {
            case 0:
                intent = new Intent(activity.getApplicationContext(), KonfiguracjaFTPActivity.class);
                activity.startActivity(intent);
                return;
            case 1:
                intent = new Intent(activity.getApplicationContext(), KonfInwentaryzacjaActivity.class);
                activity.startActivity(intent);
                return;
            case 2:
                intent = new Intent(activity.getApplicationContext(), InneUstawieniaActivity.class);
                activity.startActivity(intent);
                return;
            case 3:
                intent = new Intent(activity.getApplicationContext(), KodyWagoweActivity.class);
                activity.startActivity(intent);
                return;
            case 4:
                return;
            case 5:
                configDialogHelper = new ConfigDialogHelper();
                configDialogHelper.showActivationDialog(activity, activity.getApplicationContext());
                return;
            case 6:
                intent = new Intent(activity.getApplicationContext(), DaneFirmyActivity.class);
                activity.startActivity(intent);
                return;
            case 7:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
                activity.startActivity(intent);
                return;
            case 8:
                intent = new Intent(activity.getApplicationContext(), KonfiguracjaDrukowaniaActivity.class);
                activity.startActivity(intent);
                return;
        }
        // Reached only when the id matches no case, because every handled case returns before this
        // line. For example, an id of 9 shows this "in preparation" toast.
        Toast.makeText(activity.getApplicationContext(), "Opcja w przygotowaniu!!!", Toast.LENGTH_SHORT).show();
    }

    ConfigItemClickListener(KonfiguracjaActivity activity) {
        this.activity = activity;
    }
}
