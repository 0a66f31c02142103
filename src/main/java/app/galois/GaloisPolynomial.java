/*
 * Represents polynomials whose coefficients are elements of a GaloisField. Coefficients are stored
 * highest power first, with no leading zeros except in the zero polynomial [0]. Addition and
 * subtraction are both XOR in these fields, so addOrSubtract serves for both, and multiplication
 * goes through the field's log tables. Methods may return this, the other operand or the field's
 * shared zero polynomial unchanged. The constructor also keeps the caller's array when no trimming
 * is needed, so coefficient arrays must not be changed after construction.
 */
package app.galois;

final class GaloisPolynomial  {
    private final GaloisField field;
    private final int[] coefficients;
    
    /**
     * @param coefficients         coefficients as ints representing elements of GF(size), arranged
     *                             from most significant (highest-power term) coefficient to least significant;
     *                             leading zero coefficients are dropped
     * @throws IllegalArgumentException if argument is empty
     */
    GaloisPolynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // Trimming example: [0, 0, 3, 1] becomes [3, 1], and an all-zero array becomes [0].
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // Leading term must be non-zero for anything except the constant polynomial "0"
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[] {0};
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients,
                                 firstNonZero,
                                 this.coefficients,
                                 0,
                                 this.coefficients.length);
            }
        } else {
            this.coefficients = coefficients;
        }
    }

    /**
     * @return degree of this polynomial
     */
    int getDegree() {
        return coefficients.length - 1;
    }

    /**
     * @return true iff this polynomial is the monomial "0"
     */
    boolean isZero() {
        // Relies on the trimming rule: only the zero polynomial can start with 0.
        return coefficients[0] == 0;
    }

    /**
     * @return coefficient of x^degree term in this polynomial
     */
    int getCoefficient(int degree) {
        // For [3, 1], getCoefficient(1) is 3 and getCoefficient(0) is 1.
        return coefficients[coefficients.length - 1 - degree];
    }

    int evaluateAt(int a) {
        if (a == 0) {
            // Just return the x^0 coefficient
            return getCoefficient(0);
        }
        int[] coefficients = this.coefficients;
        // Field addition is XOR, which is why the coefficients are XORed rather than added.
        if (a == 1) {
            // Just the sum of the coefficients
            int result = 0;
            for (int coefficient : coefficients) {
                result ^= coefficient;
            }
            return result;
        }
        // Horner's rule: multiply the running value by a, then add the next lower coefficient. For
        // [3, 1] this yields 3·a XOR 1.
        int result = coefficients[0];
        int size = coefficients.length;
        for (int i = 1; i < size; i++) {
            result = field.multiply(a, result) ^ coefficients[i];
        }
        return result;
    }

    GaloisPolynomial addOrSubtract(GaloisPolynomial other) {
        // GaloisField does not override equals, so both operands must come from the same field
        // instance.
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int[] sumDiff = new int[largerCoefficients.length];
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        // Aligns the two arrays at their low-power end: the extra high terms of the longer one are
        // copied and the rest are XORed. For example, [1, 2, 3] plus [4, 5] gives [1, 2^4, 3^5] =
        // [1, 6, 6]. Equal operands cancel to zeros, which the constructor trims.
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }

        return new GaloisPolynomial(field, sumDiff);
    }

    GaloisPolynomial multiply(GaloisPolynomial other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero() || other.isZero()) {
            return field.getZeroPoly();
        }
        int[] aCoefficients = this.coefficients;
        int aLength = aCoefficients.length;
        int[] bCoefficients = other.coefficients;
        int bLength = bCoefficients.length;
        // Schoolbook product: term i of one operand times term j of the other lands at index i+j,
        // and colliding terms are XORed. A degree 2 times a degree 1 polynomial fills 3+2-1 = 4
        // slots.
        int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] ^= field.multiply(aCoeff, bCoefficients[j]);
            }
        }
        return new GaloisPolynomial(field, product);
    }

    GaloisPolynomial multiply(int scalar) {
        if (scalar == 0) {
            return field.getZeroPoly();
        }
        if (scalar == 1) {
            return this;
        }
        int size = coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new GaloisPolynomial(field, product);
    }

    GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        GaloisPolynomial result = this;
        if (coefficient == 0) {
            return result.field.getZeroPoly();
        }
        int[] coefficients = result.coefficients;
        int size = coefficients.length;
        // The extra degree slots stay zero at the low-power end, which multiplies by x^degree. [3,
        // 1] with degree 2 and coefficient 1 becomes [3, 1, 0, 0].
        int[] product = new int[size + degree];
        for (int i = 0; i < size; i++) {
            product[i] = result.field.multiply(coefficients[i], coefficient);
        }
        return new GaloisPolynomial(result.field, product);
    }

    @Override
    public final String toString() {
        // Writes each nonzero coefficient as a power of the generator, using the field's log. In
        // the 16-element field, [3, 1] prints "a^4x + 1". A coefficient of 1 is left out except on
        // the constant term.
        StringBuilder result = new StringBuilder(8 * getDegree());
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else {
                    if (result.length() > 0) {
                        result.append(" + ");
                    }
                }
                if (degree == 0 || coefficient != 1) {
                    int alphaPower = field.log(coefficient);
                    if (alphaPower == 0) {
                    	result.append('1');
                    	
                    } else if (alphaPower == 1) {
                    	result.append('a');
                    	
                    } else {
                    	result.append("a^");
                    	result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                    	result.append('x');
                    	
                    } else {
                    	result.append("x^");
                    	result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
