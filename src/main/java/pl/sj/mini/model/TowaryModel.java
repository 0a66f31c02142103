/*
 * Holds one product with its names, stock, VAT, purchase prices, ten sale price levels net and
 * gross, markups, group, category and conversion unit, and lets it travel between screens as a
 * Parcelable. A product comes from the full constructor, from the symbol-only constructor for a
 * scan that matched no row, or from a Parcel. writeToParcel and the Parcel constructor must keep
 * the same field order, because Parcel values carry no names. The symbol can later be replaced by
 * a chosen barcode, and a few fields have setters so a screen can change the product in memory.
 */
package pl.sj.mini.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product of the Towary table, read by GoodsDao and passed between screens as "TOWAR".
 */
public class TowaryModel implements Parcelable {

	String name;
	String symbol;
	String index;
	String unit;
	double stock;
	double purchaseVat;
	double saleVat;
	double purchaseNet;
	double purchaseGross;
	/**
	 * Ten price levels; the symbol-only constructor fills each of the three arrays with ten zeros.
	 */
	double[] saleNet;
	double[] saleGross;
	double[] markups;
	String group;
	String groupId;
	String category;
	String pkwiu;
	String description;
	/**
	 * _id of the Towary row; 0 marks a product that is not in the table.
	 */
	long rowId;
	String externalId;
	/**
	 * Read from the blokady column; the product list underlines a product whose value there is
	 * set.
	 */
	long blokady;
	String supplierSymbol;
	double conversionQuantity;
	String conversionUnit;
	String rotation;

	/**
	 * A product that is not in the Towary table: only the scanned symbol is known, and row id 0
	 * marks it as unrecognised.
	 */
	public TowaryModel(final String symbol) {
		// Each of the three arrays has ten zeros rather than null, so getters and writeDoubleArray
		// always get a real array; groupId is "0" and the external id is empty.
		this("TOWAR NIEROZPOZNANY", symbol, "", "", 0, 0, 0, 0, 0, new double[10], new double[10], new double[10], "", "0", "", "", "", 0, "", 0, "", 0, "", "");
	}

	/**
	 * The parameters follow the columns GoodsDao.findOne reads: nazwa, symbol, indeks, jm_towaru,
	 * stan, vat_z, vat_s, cena_zak_n, cena_zak_b, the ten sale prices net and gross, the markups,
	 * the group name and id, the category name, pkwiu, opis, _id, _id_zew, blokady, symbol_dost,
	 * il_j_przel, jed_j_przel and rotacja.
	 */
	public TowaryModel(final String name, final String symbol, final String index, final String unit, final double stock,
			final double purchaseVat, final double saleVat, final double purchaseNet, final double purchaseGross,
			final double[] saleNet, final double[] saleGross, final double[] markups, final String group, final String groupId,
			final String category, final String pkwiu, final String description, final long rowId, final String externalId,
			final long blokady, final String supplierSymbol, final double conversionQuantity, final String conversionUnit,
			final String rotation) {
		this.name = name;
		this.symbol = symbol;
		this.index = index;
		this.unit = unit;
		this.stock = stock;
		this.purchaseVat = purchaseVat;
		this.saleVat = saleVat;
		this.purchaseNet = purchaseNet;
		this.purchaseGross = purchaseGross;
		this.saleNet = saleNet;
		this.saleGross = saleGross;
		this.markups = markups;
		this.group = group;
		this.groupId = groupId;
		this.category = category;
		this.pkwiu = pkwiu;
		this.description = description;
		this.rowId = rowId;
		this.externalId = externalId;
		this.blokady = blokady;
		this.supplierSymbol = supplierSymbol;
		this.conversionQuantity = conversionQuantity;
		this.conversionUnit = conversionUnit;
		this.rotation = rotation;
	}

	final public String getName() { return name; }
	final public String getSymbol() { return symbol; }
	final public String getIndex() { return index; }
	final public String getUnit() { return unit; }
	final public double getStock() { return stock; }
	final public String getExternalId() { return externalId; }
	/** The first two characters of the external id name the warehouse. */
	final public String getWarehouse() { return externalId; }
	final public long getRowId() { return rowId; }
	final public double getPurchaseVat() { return purchaseVat; }
	final public double getSaleVat() { return saleVat; }
	final public double getPurchasePriceNet() { return purchaseNet; }
	final public double getPurchasePriceGross() { return purchaseGross; }
	/**
	 * Returns the stored array itself, so writing into it changes this product's prices too.
	 */
	final public double[] getSalePricesNet() { return saleNet; }
	final public double[] getSalePricesGross() { return saleGross; }
	final public double getConversionQuantity() { return conversionQuantity; }
	final public String getConversionUnit() { return conversionUnit; }
	final public String getGroup() { return group; }
	final public String getCategory() { return category; }
	final public String getPkwiu() { return pkwiu; }
	final public String getRemarks() { return supplierSymbol; }
	final public String getDescription() { return description; }
	final public String getRotation() { return rotation; }

	/** As in GoodsDao.findOne, a chosen barcode becomes the symbol that is counted. */
	final public void setBarcode(String barcode) { this.symbol = barcode; }
	/**
	 * These setters change only this object; nothing in this class writes back to the Towary
	 * table.
	 */
	final public void setName(String name) { this.name = name; }
	final public void setIndex(String index) { this.index = index; }
	final public void setUnit(String unit) { this.unit = unit; }
	final public void setPurchaseVat(double purchaseVat) { this.purchaseVat = purchaseVat; }
	final public void setPurchasePriceNet(double purchaseNet) { this.purchaseNet = purchaseNet; }
	final public void setPurchasePriceGross(double purchaseGross) { this.purchaseGross = purchaseGross; }

	@Override
	final public int describeContents() {
		// 0 because no file descriptors are written into the parcel.
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor field for field.
	 */
	@Override
	final public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(symbol);
		dest.writeString(index);
		dest.writeString(unit);
		dest.writeDouble(stock);
		dest.writeDouble(purchaseVat);
		dest.writeDouble(saleVat);
		dest.writeDouble(purchaseNet);
		dest.writeDouble(purchaseGross);
		// writeDoubleArray writes the length first and then the values; createDoubleArray in the
		// Parcel constructor reads them back the same way.
		dest.writeDoubleArray(saleNet);
		dest.writeDoubleArray(saleGross);
		dest.writeDoubleArray(markups);
		dest.writeString(group);
		dest.writeString(groupId);
		dest.writeString(category);
		dest.writeString(pkwiu);
		dest.writeString(description);
		dest.writeLong(rowId);
		dest.writeString(externalId);
		dest.writeLong(blokady);
		dest.writeString(supplierSymbol);
		dest.writeDouble(conversionQuantity);
		dest.writeString(conversionUnit);
		dest.writeString(rotation);
	}

	public TowaryModel(Parcel source) {
		// Java evaluates the arguments left to right, so the reads run in parameter order and must
		// follow writeToParcel exactly; swapping two reads of the same type would put one field's
		// value into another without any error.
		this(source.readString(), source.readString(), source.readString(), source.readString(), source.readDouble(),
				source.readDouble(), source.readDouble(), source.readDouble(), source.readDouble(), source.createDoubleArray(),
				source.createDoubleArray(), source.createDoubleArray(), source.readString(), source.readString(),
				source.readString(), source.readString(), source.readString(), source.readLong(), source.readString(),
				source.readLong(), source.readString(), source.readDouble(), source.readString(), source.readString());
	}

	/**
	 * Android unparcels the "TOWAR" extra through this static field, which must be named CREATOR.
	 */
	public static final Parcelable.Creator<TowaryModel> CREATOR = new Parcelable.Creator<TowaryModel>() {

		@Override
		public TowaryModel createFromParcel(Parcel source) {
			return new TowaryModel(source);
		}

		@Override
		public TowaryModel[] newArray(int size) {
			return new TowaryModel[size];
		}
	};
}
