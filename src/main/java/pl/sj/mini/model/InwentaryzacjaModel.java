package pl.sj.mini.model;

/**
 * Row of the Inwentaryzacja table: a counted quantity of one product in one stock-take.
 */
public class InwentaryzacjaModel {

	/**
	 * These fields are set once by the constructor. Only the quantity and status can be read
	 * outside the package.
	 */
	String symbolTow;
	double ilosc;
	int status;
	long id;
	long idArchiwum;

	/**
	 * The parameters follow DbColumns.inventoryColumns.
	 */
	public InwentaryzacjaModel(final String symbolTow, final double ilosc, final int status, final long id, final long idArchiwum) {
		this.symbolTow = symbolTow;
		this.ilosc = ilosc;
		this.status = status;
		this.id = id;
		this.idArchiwum = idArchiwum;
	}

	final public double getQuantity() {
		return ilosc;
	}

	final public int getStatus() {
		return status;
	}
}
