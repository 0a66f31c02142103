package pl.sj.mini.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.DbColumns;

/**
 * Row of the barkody table that can be passed through a Parcel.
 */
public class BarkodyModel implements DbColumns, Parcelable {
	
	String barcode;
	String name;
	String symbol;
	double quantity;
	double price;
	double total;
	double tax;
	String unit;
	int type;
	String comment;
	int count;
	long timestamp;
	
	/**
	 * Utworzenie modelu danych tabeli barkody
	 * @param barcode - barkod
	 * @param name - nazwa
	 * @param symbol - symbol
	 * @param quantity - ilość
	 * @param price - cena
	 * @param total - łącznie
	 * @param tax - stawka podatku
	 * @param unit - nazwa jednostki 
	 * @param type - typ
	 * @param comment - komentarz
	 * @param count - licznik
	 * @param timestamp - znacznik czasu
	 */
	
	public BarkodyModel(final String barcode, final double quantity, final String name, final double price, final double total, 
			final double tax,  final String unit, final int type, final String comment, 
			final int count, final String symbol, final long timestamp) {
		
		this.barcode = barcode;
		this.quantity = quantity;
		this.name = name;
		this.price = price;
		this.total = total;
		this.tax = tax;
		this.unit = unit;
		this.type = type;
		this.comment = comment;
		this.count = count;
		this.symbol = symbol;
		this.timestamp = timestamp;
	}

	final public String getBarcode() {
		return barcode;
	}

	final public String getSymbol() {
		return symbol;
	}

	@Override
	final public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor field for field; a change to one without
	 * the other mixes up the fields.
	 */
	@Override
	final public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(barcode);
		dest.writeDouble(quantity);
		dest.writeString(name);
		dest.writeDouble(price);
		dest.writeDouble(total);
		dest.writeDouble(tax);
		dest.writeString(unit);
		dest.writeInt(type);
		dest.writeString(comment);
		dest.writeInt(count);
		dest.writeString(symbol);
		dest.writeLong(timestamp);
	}
	
	/**
	 * Reads fields in the same order writeToParcel wrote them; the order differs from the field
	 * declarations and follows the public constructor's parameters.
	 */
	public BarkodyModel(Parcel source) {
		barcode = source.readString(); 
		quantity = source.readDouble();
		name = source.readString();
		price = source.readDouble();
		total = source.readDouble();
		tax = source.readDouble();
		unit = source.readString();
		type =	source.readInt();
		comment = source.readString();
		count =	source.readInt();
		symbol = source.readString();
		timestamp = source.readLong();
	}
	
	public static final Parcelable.Creator CREATOR = new BarkodyModelCreator();
}
