/*
 * Rebuilds KodWagowyModel objects by handing the whole Parcel to KodWagowyModel's Parcel
 * constructor, and makes typed arrays of the size Android asks for when unparcelling many.
 */
package pl.sj.mini.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates KodWagowyModel objects from a Parcel for KodWagowyModel.CREATOR.
 */
final class KodWagowyModelCreator implements Parcelable.Creator<KodWagowyModel> {

	@Override
	public KodWagowyModel createFromParcel(Parcel source) {
		return new KodWagowyModel(source);
	}

	@Override
	public KodWagowyModel[] newArray(int size) {
		return new KodWagowyModel[size];
	}
}
