package app.towar;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import pl.sj.mini.mini.R;
import pl.sj.mini.model.TowaryModel;

/**
 * Photo tab of the product details. Sync and the zdj assets store photos in the files folder
 * under upper-case names, so the photo is the file named like the symbol, with any extension.
 */
public final class PhotoTabFragment extends Fragment
{
	@Override
	public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		// Expects the activity's intent to carry a TowaryModel under "TOWAR". If the extra is
		// missing, this line throws.
		TowaryModel product = getActivity().getIntent().getExtras().getParcelable("TOWAR");
		String photoName = product.getSymbol().toUpperCase();

		ImageView photo = new ImageView(getActivity());
		// The placeholder stays when the product has no photo.
		photo.setImageResource(R.drawable.zdjecie);

		// listFiles can return null, and the loop condition covers that.
		File[] files = getActivity().getFilesDir().listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// A file matches only by exact name or by name plus a dot. So "MLEKO1.jpg" matches
			// symbol MLEKO1, and "MLEKO10.jpg" does not.
			if (files[i].getName().equals(photoName) || files[i].getName().startsWith(photoName + ".")) {
				photo.setImageBitmap(BitmapFactory.decodeFile(files[i].getPath()));
				break;
			}
		}
		return photo;
	}
}
