package pl.sj.mini.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.DbColumns;

/**
 * Row of the barkody table that can be passed through a Parcel.
 */
public class BarkodyModel implements DbColumns, Parcelable {
	
	String barcode;
	String targetCode;
	String symbol;
	double multiplier;
	double initialStock;
	double netPrice;
	double grossPrice;
	String description;
	int options;
	String plu;
	int position;
	long id;
	
	/**
	 * Utworzenie modelu danych tabeli barkody; parametry w kolejności DbColumns.barcodeColumns
	 * @param barcode - barkod
	 * @param multiplier - mnożnik
	 * @param targetCode - kod docelowy
	 * @param initialStock - stan początkowy
	 * @param netPrice - cena sprzedaży netto
	 * @param grossPrice - cena sprzedaży brutto
	 * @param description - opis
	 * @param options - opcje
	 * @param plu - PLU
	 * @param position - pozycja
	 * @param symbol - id_zew_towaru, symbol towaru
	 * @param id - _id wiersza
	 */
	
	public BarkodyModel(final String barcode, final double multiplier, final String targetCode, final double initialStock, final double netPrice, 
			final double grossPrice,  final String description, final int options, final String plu, 
			final int position, final String symbol, final long id) {
		
		this.barcode = barcode;
		this.multiplier = multiplier;
		this.targetCode = targetCode;
		this.initialStock = initialStock;
		this.netPrice = netPrice;
		this.grossPrice = grossPrice;
		this.description = description;
		this.options = options;
		this.plu = plu;
		this.position = position;
		this.symbol = symbol;
		this.id = id;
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
		dest.writeDouble(multiplier);
		dest.writeString(targetCode);
		dest.writeDouble(initialStock);
		dest.writeDouble(netPrice);
		dest.writeDouble(grossPrice);
		dest.writeString(description);
		dest.writeInt(options);
		dest.writeString(plu);
		dest.writeInt(position);
		dest.writeString(symbol);
		dest.writeLong(id);
	}
	
	/**
	 * Reads fields in the same order writeToParcel wrote them; the order differs from the field
	 * declarations and follows the public constructor's parameters.
	 */
	public BarkodyModel(Parcel source) {
		barcode = source.readString(); 
		multiplier = source.readDouble();
		targetCode = source.readString();
		initialStock = source.readDouble();
		netPrice = source.readDouble();
		grossPrice = source.readDouble();
		description = source.readString();
		options =	source.readInt();
		plu = source.readString();
		position =	source.readInt();
		symbol = source.readString();
		id = source.readLong();
	}
	
	public static final Parcelable.Creator CREATOR = new BarkodyModelCreator();
}
