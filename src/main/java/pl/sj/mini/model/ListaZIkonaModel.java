package pl.sj.mini.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Row of a list with an icon: a description, a value, an icon and an id the click listeners
 * switch on. It travels in an intent as SYNCH_STATUS_LISTA.
 */
public class ListaZIkonaModel implements Parcelable {

	String description;
	String value;
	int iconResId;
	int id;

	public ListaZIkonaModel(final String description, final String value, final int iconResId, final int id) {
		this.description = description;
		this.value = value;
		this.iconResId = iconResId;
		this.id = id;
	}

	final public String getDescription() {
		return description;
	}

	final public String getValue() {
		return value;
	}

	final public int getIconResId() {
		return iconResId;
	}

	final public int getId() {
		return id;
	}

	@Override
	final public int describeContents() {
		// 0 because the row holds no file descriptors.
		return 0;
	}

	@Override
	final public void writeToParcel(Parcel dest, int flags) {
		// The write order (two strings, then two ints) must match the reads in CREATOR.
		dest.writeString(description);
		dest.writeString(value);
		dest.writeInt(iconResId);
		dest.writeInt(id);
	}

	public static final Parcelable.Creator<ListaZIkonaModel> CREATOR = new Parcelable.Creator<ListaZIkonaModel>() {

		@Override
		public ListaZIkonaModel createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the reads follow the write order:
			// description, value, icon, then id.
			return new ListaZIkonaModel(source.readString(), source.readString(), source.readInt(), source.readInt());
		}

		@Override
		public ListaZIkonaModel[] newArray(int size) {
			return new ListaZIkonaModel[size];
		}
	};
}
