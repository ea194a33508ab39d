/*
 * Parses width and height strings such as "200" or "50%" into integers, each with its unit, and
 * rejects malformed strings when constructed. getScaledDimension then works out percentages
 * against a container size and passes absolute values through unchanged. The static helpers
 * isNumeric and stripToNumeric support the digit check in isValid.
 */
package vue.exam.core.resource.model;

import java.awt.Dimension;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unused", "WeakerAccess"})
public class DimensionResource {
	private final int height;
	private final DimensionResource$DimensionUnits heightUnits;
	private final int width;
	private final DimensionResource$DimensionUnits widthUnits;

	public DimensionResource(String width, String height) {
		// Both strings are checked before either is parsed, and invalid input throws
		// IllegalArgumentException naming both values.
		if (isValid(width) && isValid(height)) {
			this.widthUnits = width.endsWith("%") ? DimensionResource$DimensionUnits.PERCENTAGE : DimensionResource$DimensionUnits.ABSOLUTE;
			this.heightUnits = height.endsWith("%") ? DimensionResource$DimensionUnits.PERCENTAGE : DimensionResource$DimensionUnits.ABSOLUTE;
			this.width = parseValue(width, this.widthUnits);
			this.height = parseValue(height, this.heightUnits);
		} else {
			throw new IllegalArgumentException("The dimension width='" + width
                    + "' and height='" + height + "' is invalid");
		}
	}

    public DimensionResource$Dimension getDimension() {
		return new DimensionResource$Dimension(this.width, this.height);
	}

    public Dimension getScaledDimension(DimensionResource$Dimension container) {
		// A percentage of the container is truncated: 33% of a container 250 wide gives
		// (int)(250*0.33) = 82.
		int newWidth = DimensionResource$DimensionUnits.ABSOLUTE.equals(this.widthUnits) ? this.width :
                (int) (container.getWidth() * (this.width / 100.0));
		int newHeight = DimensionResource$DimensionUnits.ABSOLUTE.equals(this.heightUnits) ? this.height :
                (int) (container.getHeight() * (this.height / 100.0));
		return new Dimension(newWidth, newHeight);
	}

	private int parseValue(String value, DimensionResource$DimensionUnits units) {
		// For a percentage, the trailing "%" is cut off before parsing.
		return Integer.valueOf(value.substring(0, DimensionResource$DimensionUnits.ABSOLUTE == units ? value.length() : value
                .length() - 1));
	}

	public static boolean isNumeric(String str) {
		// Compares lengths after removing non-digits, so a sign or decimal point makes the result
		// false.
		return str != null && str.length() == stripToNumeric(str).length();
	}

	public boolean isScalable() {
		return DimensionResource$DimensionUnits.PERCENTAGE.equals(this.widthUnits)
                || DimensionResource$DimensionUnits.PERCENTAGE.equals(this.heightUnits);
	}

	private boolean isValid(String str) {
		if ((str == null) || (str.length() == 0)) return false;
		String value;
		boolean isPercent = str.endsWith("%");
		if (Character.isDigit(str.charAt(str.length() - 1))) {
			value = str.substring(0, str.length());
		} else if (isPercent) {
			value = str.substring(0, str.length() - 1);
		} else {
			return false;
		}
		// Percent values must be digits only and at most 100, so "100%" passes while "101%" and
		// "-5%" fail; absolute values have no upper limit.
		return isNumeric(value)
                && (!isPercent || Integer.valueOf(value) <= 100);
	}

	public static String stripToNumeric(String str) {
		if (str == null) return str;
		StringBuilder sb = new StringBuilder(str.length());
		char[] charArray;
		for (char c : charArray = str.toCharArray())
			if (Character.isDigit(c)) sb.append(c);
		// When nothing was removed, the original string is returned instead of a new one.
		return sb.length() == str.length() ? str : sb.toString();
	}
}
