/*
 * Does arithmetic in binary extension fields of 2^m elements, using exponent and logarithm tables
 * built once per field. Each field also holds its zero and one polynomials for GaloisPolynomial.
 * Polynomials from different instances cannot be combined. FIELD_256 and FIELD_64 are the very
 * same instances as FIELD_301 and FIELD_67.
 */
package app.galois;

public final class GaloisField	{

	public static final GaloisField	FIELD_4201=	new GaloisField(0x1069, 4096,1);	

	public static final GaloisField	FIELD_1033=	new GaloisField(0x409, 1024,1);

	public static final GaloisField	FIELD_67=	new GaloisField(0x43, 64,1);
	
	public static final GaloisField	FIELD_19=	new GaloisField(0x13, 16,1);
					
	public static final GaloisField	FIELD_285=	new GaloisField(0x11D, 256,0);
	
	public static final GaloisField	FIELD_301=	new GaloisField(0x12D, 256,1);

	public static final GaloisField	FIELD_256=	FIELD_301;

	public static final GaloisField	FIELD_64=	FIELD_67;

				
	private final int size;
	private final int primitive;
	private final int generatorBase;
	private final int[] expTable;
	private final int[] logTable;
	private final GaloisPolynomial zeroPoly;
	private final GaloisPolynomial onePoly;
	
	
	/**
	 * Builds successive powers of 2 by doubling and XORs in the primitive polynomial whenever a
	 * value reaches size. In the 16-element field with 0x13, the run is 1, 2, 4, 8, then 16 XOR
	 * 0x13 = 3.
	 */
	public GaloisField(int primitive, int size, int b) {
		
		this.primitive = primitive;
		this.size = size;
		this.generatorBase = b;
		this.expTable = new int[size];
		this.logTable = new int[size];
		int x = 1;
		
		for (int i = 0; i < size; i++) {
			expTable[i] = x;
			x = x << 1; // x = 2x
			if (x >= size) {
				x ^= primitive;
				x &= size-1;
			}
		}

		// Stops at size-2 because the powers repeat with period size-1, so exp[size-1] is 1 again
		// and would overwrite log(1) = 0. logTable[0] is never set, and log rejects 0.
		for (int i = 0; i < size-1; i++) {
			logTable[expTable[i]] = i;
		}	
		
		zeroPoly = new GaloisPolynomial(this, new int[]{0});
		onePoly = new GaloisPolynomial(this, new int[]{1});

	}
	
	
	
	GaloisPolynomial getZeroPoly() {
		return zeroPoly;
	}
	
	
	
	GaloisPolynomial getOnePoly() {
		return onePoly;
	}

	
	
	
	
	GaloisPolynomial buildMonomial(int degree, int coefficient) {
		if (degree < 0) {
			throw new IllegalArgumentException();
		}
		if (coefficient == 0) {
			return zeroPoly;
		}
		int[] coefficients = new int[degree + 1];
		coefficients[0] = coefficient;
		return new GaloisPolynomial(this, coefficients);
	}

	
	
	
	
	/**
	 * @return 2^a
	 */
	int exp(int a) {
	    return expTable[a];
	}





	/**
	 * @return base 2 log of a in GF(size)
	 */
	int log(int a) {
	    if (a == 0) {
	      throw new IllegalArgumentException();
	    }
	    return logTable[a];
	  }
	  
	  
	  
	  /**
	   * @return multiplicative inverse of a
	   */
	int inverse(int a) {
	    if (a == 0) {
	      throw new ArithmeticException();
	    }
	    // Since a^(size-1) is 1, the inverse is 2 raised to size-1-log(a).
	    return expTable[size - logTable[a] - 1];
	  }

	  
	  
	  
	/**
	 * @return product of a and b in GF(size)
	 */
	int multiply(int a, int b) {
	    if (a == 0 || b == 0) {
	      return 0;
	    }
	    // Adds the logarithms modulo size-1. In the 16-element field, 3 times 8 gives
	    // exp[(4+3)%15] = exp[7] = 11.
	    return expTable[(logTable[a] + logTable[b]) % (size - 1)];
	  }

	public final int getSize() {
		return size;
	}
	
	public final int getGeneratorBase() {
		return generatorBase;
	}

	@Override
	public final String toString() {
		return new StringBuilder()
		.append("GF(0x")
		.append(Integer.toHexString(primitive))
		.append(',').append(size)
		.append(')')
		.toString();
	}
}
