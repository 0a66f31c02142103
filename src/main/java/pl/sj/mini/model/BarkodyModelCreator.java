package pl.sj.mini.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates BarkodyModel objects from a Parcel for BarkodyModel.CREATOR.
 */
final class BarkodyModelCreator implements Parcelable.Creator<BarkodyModel> {

	@Override
	public BarkodyModel createFromParcel(Parcel source) {
		// The order of reads is set by BarkodyModel's Parcel constructor.
		return new BarkodyModel(source);
	}

	@Override
	public BarkodyModel[] newArray(int size) {
		// Parcel fills the returned array, so its slots start as null.
		return new BarkodyModel[size];
	}
}
