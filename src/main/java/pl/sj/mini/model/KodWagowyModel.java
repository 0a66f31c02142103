package pl.sj.mini.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.core.AppPreferences;
import app.core.DbColumns;

/**
 * Decodes weight barcodes against the templates in AppPreferences.weightCodes and keeps the last
 * result for getters and parcelling.
 */
public class KodWagowyModel implements DbColumns, Parcelable {
	String scannedCode;
	String symbol;
	double quantity;
	double price;
	int startIndex;
	int found;
	Context context;
	
	public KodWagowyModel(final Context context) {
		this.context = context;
	}
	
	/**
	 * Returns the length of the decoded symbol, 0 when nothing is recognised; when alert is
	 * nonzero it also shows a dialog with the result.
	 */
	public final int decode(final int alert, final String scanned) {
		/*
		 * Kod wagowy jest dekodowany wg wzorców z AppPreferences.weightCodes.
		 * Znaki wzorca:
		 * cyfra - musi się zgadzać z kodem, trafia do symbolu towaru
		 * p - cyfra symbolu, wiodące zera są pomijane
		 * P - cyfra symbolu
		 * x - cyfra symbolu
		 * X - cyfra symbolu, wiodące zera są pomijane
		 * i, I - cyfry części ułamkowej i całkowitej ilości
		 * c, C - cyfry części ułamkowej i całkowitej ceny
		 * ? - dowolny znak
		 * v - cyfra sumy kontrolnej wartości
		 */
		
		final StringBuffer symbol = new StringBuffer(); //symbol towaru
		final StringBuffer buffScanned = new StringBuffer(); //kod wagowy
		final StringBuffer valueTable = new StringBuffer(); //cyfry ilości i ceny oraz cyfra kontrolna
		int codeid = 0; //numer pasującego wzorca kodu wagowego (od 1)
		// Kept scaled until the end; quantity is divided back by 1000 and price by 10000 into the
		// fields.
		double quantity = 0; //ilość * 1000
		double price = 0; //cena * 10000
		final int checksum[][] = { 
				{0, 5, 1, 6, 2, 7, 3, 8, 4, 9},	//wagi poszczególnych cyfr w sumie kontrolnej
				{0, 2, 4, 6, 8, 9, 1, 3, 5, 7},
				{0, 5, 9, 4, 8, 3, 7, 2, 6, 1}
		};
		
		
		int checksumMid = 0;
		int barcodeDigits = 0;
		int loop = 0;
		int checksumDigit = 0;
		int isCodePresent = 0;
		int zeroOccured = 0;
		int xNonZero = 0; //flaga niezerowego znaku na pozycji X
		int isCheckIdentifierPresent = 0;
		int checksumOK = 0;
		int w = 0; //ilość znaków '?' we wzorcu
		double quantityFraction = 0.0, quantityWhole = 0.0, priceFraction = 0.0, priceWhole = 0.0;
		long quantityScale = 1;
		long priceScale = 1;
		int symbolLength = 0; //długość symbolu towaru
		int valueLength = 0; //długość tablicy wartości
		int startIndex = 0; //pozycja początku symbolu w kodzie
		
		// The previous result is cleared first, so a code that fails the checks leaves a null
		// symbol, zero values and found at 0.
		buffScanned.append(scanned);
		
		this.scannedCode = null;
		this.symbol = null;
		this.quantity = 0;
		this.price = 0;
		this.startIndex = 0;
		this.found = 0;
		
		// Policz cyfry w buforze ze skanem
		barcodeDigits = buffScanned.toString().length();
		
		// sprawdź, czy rozpoznawany kod wejściowy ma poprawny format
		// dla kodu wagowego
		if(barcodeDigits > 7) {
			checksumOK = 1;
			for (loop = 0; loop < barcodeDigits; loop++) {
				if (buffScanned.toString().charAt(loop) >= '0' && buffScanned.toString().charAt(loop) <= '9') {
					continue;
				}
				// A '#' cuts the code at that point; any other non-digit rejects it.
				if (buffScanned.toString().charAt(loop) != '#') {
					// niedozwolony znak w kodzie
					checksumOK = 0;
					break;
				}
				/*
				 *  Usuń z bufora znak "#" i wszystko za nim
				 *  i zaktualizuj ilość cyfr
				 */
				buffScanned.delete(loop, buffScanned.toString().length());
				barcodeDigits = loop;
				break;
			}
			
			if (checksumOK == 1 && barcodeDigits > 7) {
				checksumDigit = barcodeDigits - 1;
				checksumMid = 0;
				
				// Suma kontrolna jak w EAN: co druga cyfra od końca z wagą 3,
				// pozostałe z wagą 1
				for(loop = checksumDigit; loop > 0; loop -= 2) {
					checksumMid += buffScanned.toString().charAt(loop-1) - 0x0030;
				}
				checksumMid *= 3;
				
				for(loop = checksumDigit - 1; loop > 0; loop -= 2) {
					checksumMid += buffScanned.toString().charAt(loop-1) - 0x0030;
				}
				if(buffScanned.toString().charAt(checksumDigit) == (10 - (checksumMid % 10)) % 10 + 0x0030) checksumOK = 1; else checksumOK = 0;
			} else {
				checksumOK = 0;
			}
		}
		
		if(checksumOK == 1) {
			// Only the first non-empty template whose digits agree and whose length equals the
			// code is used; codeid is 1-based so that 0 means no match.
			for (loop = 0; loop < AppPreferences.weightCodeCount; loop++) {
				if (AppPreferences.weightCodes[loop].toString().length() == 0) {
					continue;
				}
				
				isCodePresent = 1;
				for (int cnt = 0; cnt < AppPreferences.weightCodes[loop].toString().length() && cnt < buffScanned.length(); cnt++) {
					if (Character.isDigit(AppPreferences.weightCodes[loop].toString().charAt(cnt))) {
						if (AppPreferences.weightCodes[loop].toString().charAt(cnt) != buffScanned.charAt(cnt)) {
							isCodePresent = 0;
							break;
						}
					}
				}
				
				if(isCodePresent ==1 && buffScanned.length() == AppPreferences.weightCodes[loop].toString().length()) {
					codeid = loop + 1;
					/* Jeżeli wzorzec i wejście pasują długością */
					break;
				}
			}
		
			if (codeid != 0) {
				/*
				 * Iteruj poprzez kolejne pozycje wzorca kodu wagowego
				 */
				for (loop = 0; loop < AppPreferences.weightCodes[codeid - 1].toString().length() && loop < buffScanned.toString().length(); loop++) {
					
					/*
					 * Utwórz symbol towaru na podstawie cyfr zawartych we
					 * wzorcu kodu wagowego i odpowiadających im
					 * miejscom (indeksom!) w ramach kodu wagowego
					 */
					if (AppPreferences.weightCodes[codeid - 1].toString().charAt(loop) == 'p') {
						// For 'p', leading zeros are dropped: the symbol restarts at each position
						// until a nonzero digit is seen, and startIndex records that position.
						if (zeroOccured == 0) {
							startIndex = loop;
							symbolLength = 0;
							if(buffScanned.toString().charAt(loop) != '0') {
								zeroOccured = 1;
							}
						}
						
						if (symbolLength >= symbol.length()) {
							symbol.setLength(symbolLength + 1);
						}
						
						symbol.setCharAt(symbolLength++, buffScanned.toString().charAt(loop));

					} else if (AppPreferences.weightCodes[codeid - 1].toString().charAt(loop) == 'P') {
						if (zeroOccured == 0) {
							startIndex = loop;
							symbolLength = 0;
							zeroOccured = 1;
						}
						if (symbolLength >= symbol.length()) {
							symbol.setLength(symbolLength + 1);
						}
						symbol.setCharAt(symbolLength++, buffScanned.toString().charAt(loop));
					} else if (Character.isDigit(AppPreferences.weightCodes[codeid - 1].toString().charAt(loop))) {
						if (symbolLength >= symbol.length()) {
							symbol.setLength(symbolLength + 1);
						}
						
						symbol.setCharAt(symbolLength++, buffScanned.toString().charAt(loop));
					}
					
					if (AppPreferences.weightCodes[codeid - 1].toString().charAt(loop) == 'x') {
						if (symbolLength >= symbol.length()) {
							symbol.setLength(symbolLength + 1);
						}
						symbol.setCharAt(symbolLength++, buffScanned.toString().charAt(loop));
					}
					// For 'X', digits are skipped until the first nonzero one, after which every X
					// digit is kept.
					if ((AppPreferences.weightCodes[codeid - 1].toString().charAt(loop) == 'X') && (buffScanned.toString().charAt(loop) != 0x0030)) {
						/* flaga niezerowego znaku */
						xNonZero = 1;
					}
					if ((AppPreferences.weightCodes[codeid - 1].toString().charAt(loop) == 'X') && (xNonZero == 1)) {
						if (symbolLength >= symbol.length()) {
							symbol.setLength(symbolLength + 1);
						}
						symbol.setCharAt(symbolLength++, buffScanned.toString().charAt(loop));
					}

					if (AppPreferences.weightCodes[codeid - 1].toString().charAt(loop) == 'i') {
						if (valueLength >= valueTable.length()) 
							valueTable.setLength(valueLength + 1);
						
						valueTable.setCharAt(valueLength++, buffScanned.toString().charAt(loop));
						
						/* część ułamkowa ilości */
						quantityFraction = quantityFraction * 10 + (double) buffScanned.toString().charAt(loop) - 0x0030;
						// Each fractional digit multiplies the scale by 10; with "12" for i,
						// quantityFraction=12 and scale=100, so it adds 0.12.
						quantityScale *= 10;
					}
					if (AppPreferences.weightCodes[codeid - 1].toString().charAt(loop) == 'c') {
						if (valueLength >= valueTable.length()) 
							valueTable.setLength(valueLength + 1);
						
						valueTable.setCharAt(valueLength++, buffScanned.toString().charAt(loop));
						
						/* część ułamkowa ceny */
						priceFraction = priceFraction * 10.0 + (double) buffScanned.toString().charAt(loop) - 0x0030;
						priceScale *= 10;
					}

					if (AppPreferences.weightCodes[codeid - 1].toString().charAt(loop) == 'I') {
						if (valueLength >= valueTable.length()) 
							valueTable.setLength(valueLength + 1);
						valueTable.setCharAt(valueLength++, buffScanned.toString().charAt(loop));
						
						/* część ilościowa całkowita kodu wagowego */
						quantityWhole = quantityWhole * 10 + (double) buffScanned.toString().charAt(loop) - 0x0030;
					}

					if (AppPreferences.weightCodes[codeid - 1].toString().charAt(loop) == 'C') {
						if (valueLength >= valueTable.length()) 
							valueTable.setLength(valueLength + 1);
						valueTable.setCharAt(valueLength++, buffScanned.toString().charAt(loop));
						
						/* część całkowita ceny */
						priceWhole = priceWhole * 10 + (double) buffScanned.toString().charAt(loop) - 0x0030;
					}
					if (AppPreferences.weightCodes[codeid - 1].toString().charAt(loop) == '?') {
						++w;
					}
					// A 'v' keeps only the check digit at index 0; value digits after it are
					// appended, and those before it are dropped.
					if (AppPreferences.weightCodes[codeid - 1].toString().charAt(loop) == 'v') {
						/* WYKRYTO CYFRĘ SUMY KONTROLNEJ */
						valueTable.setLength(0);
						if (valueTable.length() <= 0) {
							valueTable.setLength(1);
						}

						valueTable.setCharAt(0, buffScanned.toString().charAt(loop));
						valueLength = 1;
						isCheckIdentifierPresent = 1;
					}
				}

				quantity = quantityFraction * 1000.0 / quantityScale + quantityWhole * 1000.0;
				price = priceFraction * 10000.0 / priceScale + priceWhole * 10000.0;
				symbol.delete(symbolLength, symbol.toString().length());

				/*
				 * Sprawdzenie poprawności sumy kontrolnej, jeżeli we
				 * wzorcu zdefiniowano jej cyfrę (symbol v)
				 */
				if (isCheckIdentifierPresent == 1) {

					checksumMid = 0;
					
					for (loop = 0; loop < valueTable.substring(1).length() ; loop++) {
						
						if ((valueTable.substring(1).charAt(loop) - 0x0030 < 0)
							|| (valueTable.substring(1).charAt(loop) - 0x0030 > 9)) {
							continue;
						}
						
						// Weights cycle through the three tables by position; non-digit characters
						// are skipped but still use up a position.
						checksumMid = checksumMid + checksum[loop % 3][valueTable.substring(1).charAt(loop) - 0x0030];
					}

					for (loop = 0; loop < 10; loop++) {
						// Looks up the digit whose weight in table 2 equals 10 minus the sum's
						// last digit; when no entry matches (last digit 0), 0 is expected.
						if (checksum[2][loop] == (10 - (checksumMid % 10))) {
							break;
						}
					}
					if (loop == 10) {
						loop = 0;
					}
					
					// A wrong check digit clears the symbol length, which rejects the code below.
					if (loop != valueTable.charAt(0) - 0x0030) {
						/* jeżeli suma kontrolna się nie zgadza, nie ładuj danych */
						symbolLength = 0;
					}
				}
			}

			// A code with no value digits and no '?' positions counts as not recognised.
			if (symbolLength == 0 || (quantity == 0 && price == 0 && w == 0)) {
				price = 0;
				quantity = 0;
				symbolLength = 0;
			}

			/*
			 * Jeżeli w kodzie jest cena, a nie ma ilości, kod nie jest rozpoznany
			 */
			if (quantity == 0 && price != 0) {
				symbolLength = 0;
				quantity = 0;
			}

			this.scannedCode = scanned;
			this.symbol = symbol.toString();
			this.quantity = quantity / 1000.0;
			this.price = price / 10000.0;
			this.startIndex = startIndex;
			this.found = symbolLength;
		}
		
		/* POKAŻ KOMUNIKAT Z INFORMACJĄ, JAKI KOD ZOSTAŁ ZESKANOWANY */
		if (alert != 0) {
			String resultMid1 = "", resultMid2 = "";
			if (symbolLength == 0) {
				resultMid1 = "Nie wykryto kodu wagowego";
			} else {
				if (Double.compare(this.quantity, 0.0) != 0)
					resultMid1 = String.format("Ilość towaru: %.3f\n", this.quantity);
				if (Double.compare(this.price, 0.0) != 0)
					resultMid2 = String.format("Cena towaru: %.2f\n", this.price);
				
				resultMid1 = "Wczytany kod: " + this.scannedCode + "\n\n" + "Symbol zdekodowanego towaru w magazynie: " + this.symbol + "\n\n" + resultMid2 + resultMid1 + "\n";
				
			}
			AppPreferences.showAlert(context, resultMid1);
		}

		return symbolLength;
	}
	
	final public String getSymbol() {
		return symbol;
	}

	final public double getQuantity() {
		return quantity;
	}

	final public int getFound() {
		return found;
	}

	@Override
	final public int describeContents() {
		return 0;
	}

	@Override
	final public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(scannedCode);
		dest.writeString(symbol);
		dest.writeDouble(quantity);
		dest.writeDouble(price);
		dest.writeInt(startIndex);
		dest.writeInt(found);
		
	}
	
	public KodWagowyModel(Parcel source) {
		scannedCode = source.readString();
		symbol = source.readString();
		quantity = source.readDouble();
		price = source.readDouble();
		startIndex = source.readInt();
		found = source.readInt();
	}
	
	public static final Parcelable.Creator CREATOR = new KodWagowyModelCreator();
}
