/*
 * Immutable, serializable pairing of a display name with a scale factor. Equality ignores the
 * name's case and compares factors by bit pattern, and hashCode folds case the same way so equal
 * scales hash alike.
 */
package vue.exam.driver.ui.controller;

import java.io.Serializable;

import vue.exam.core.util.CaseInsensitiveString;

public class DisplayScale implements Serializable {

	private static final long serialVersionUID = 1L;
	private final String displayName;
	private final double factor;

	/**
	 * Initializes a new DisplayScale object with a name and factor.
	 * 
	 * @param displayName
	 *            must not be null
	 * @param factor
	 *            must not be negative
	 */
	public DisplayScale(String displayName, double factor) {
		// Null names and negative factors are rejected; a factor of zero is accepted.
		if (displayName == null) {
			throw new IllegalArgumentException("Null: displayName");
		}
		if (factor < 0) {
			throw new IllegalArgumentException("Less Than One: factor");
		}
		this.displayName = displayName;
		this.factor = factor;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DisplayScale)) {
			return false;
		}
		DisplayScale o = (DisplayScale) obj;
		boolean equals = false;
		equals = o.getDisplayName().equalsIgnoreCase(displayName);
		// Bit comparison treats NaN as equal to itself and 0.0 as different from -0.0.
		equals &= Double.doubleToLongBits(o.getFactor()) == Double.doubleToLongBits(factor);
		return equals;
	}

	public String getDisplayName() {
		return displayName;
	}

	public double getFactor() {
		return factor;
	}

	/**
	 * Overload that hashes the given factor instead of the field. It uses the case-sensitive name
	 * hash and only the low 32 bits of the factor's bits.
	 */
	public int hashCode(double factor) {
		int result = 13;
		result = result * 37 + displayName.hashCode();
		result = result * 37 + (int) Double.doubleToLongBits(factor);
		return result;
	}

	@Override
	public int hashCode() {
		// The name's case is folded as equalsIgnoreCase folds it.
		int result = 13 * 37 + new CaseInsensitiveString(displayName).hashCode();
		long bits = Double.doubleToLongBits(factor);
		// Folds the 64-bit pattern into an int the way Double.hashCode does.
		return result * 37 + (int) (bits ^ (bits >>> 32));
	}

	@Override
	public String toString() {
		return "[" + displayName + ", " + factor + "]";
	}

}
