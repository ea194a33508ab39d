package vue.exam.core.resource;

import com.dorlera.util.StringUtils2;

import java.awt.Dimension;

import pearson.frame.DeliveryFrameSize;

/**
 * Contains the resolved Width and Height resources by parsing the String
 * resources and converting them into corresponding pixel length dimension.
 *
 */
public class DimensionResource {

	/**
	 * The types of {@link DimensionResource} possible. Dimensions can either be
	 * explicitly stated, like pixels, or defined as a percentage of the whole.
	 */
	public enum DimensionUnits {
		/** A dimension measured in a fixed number of pixels. */
		ABSOLUTE,

		/** A dimension measured as a relative percentage of the whole. */
		PERCENTAGE
	}

	/** The width. */
	private final int width;

	/** The height. */
	private final int height;

	/** The width type. */
	private final DimensionUnits widthType;

	/** The height type. */
	private final DimensionUnits heightType;

	/**
	 * Instantiates a resource.
	 *
	 * @param widthResource
	 *            the width resource
	 * @param heightResource
	 *            the height resource
	 * @exception IllegalArgumentException
	 *                if either of the dimension resource value is null or empty
	 *                or contains characters other than numbers and %
	 */
	public DimensionResource(final String widthResource, final String heightResource) {

		// Values such as "640" or "50%" pass; "", "-5", "50px" and "150%" throw.
		if (!isValidDimension(widthResource) || !isValidDimension(heightResource)) {
			throw new IllegalArgumentException("The dimension width='" + widthResource + "' and height='" + heightResource + "' is invalid");
		}

		this.widthType = widthResource.endsWith("%") ? DimensionUnits.PERCENTAGE : DimensionUnits.ABSOLUTE;
		this.heightType = heightResource.endsWith("%") ? DimensionUnits.PERCENTAGE : DimensionUnits.ABSOLUTE;

		this.width = this.parseDimensionValue(widthResource, this.widthType);
		this.height = this.parseDimensionValue(heightResource, this.heightType);
	}

	/**
	 * Checks if is valid dimension.
	 * <p>
	 * The valid dimension resource value is either digits, or digits followed
	 * by %.
	 *
	 * @param dimension
	 *            the dimension resource
	 * @return true, if is valid dimension resource
	 */
	private boolean isValidDimension(final String dimension) {

		if (dimension == null || dimension.length() == 0) {
			return false;
		}

		boolean isPercentage = dimension.endsWith("%");
		int digitLength;

		// The last character decides the branch: a digit means pixels, a trailing % means a
		// percentage.
		if (Character.isDigit(dimension.charAt(dimension.length() - 1))) {
			// the dimension may either end with a digit
			digitLength = dimension.length();
		} else if (isPercentage) {
			// or a percentage character
			digitLength = dimension.length() - 1;
		} else {
			// no other characters are allowed
			return false;
		}

		String numericValue = dimension.substring(0, digitLength);

		// invalid if the rest of the dimension is not all digits
		// invalid if it's a percentage value more than 100
		return StringUtils2.isDigits(numericValue) && (!isPercentage || Integer.valueOf(numericValue) <= 100);

	}

	/**
	 * Parses the numeric value of the dimension.
	 *
	 * @param dimension
	 *            the dimension resource
	 * @param dimensionType
	 *            the dimension type
	 * @return the dimension value
	 */
	private int parseDimensionValue(final String dimension, final DimensionUnits dimensionType) {

		// A percentage drops its trailing %, so "75%" stores 75 with PERCENTAGE units.
		String numericValue = dimension.substring(0, DimensionUnits.ABSOLUTE == dimensionType ? dimension.length() : dimension.length() - 1);

		return Integer.valueOf(numericValue);
	}

	/**
	 * Gets the dimension.
	 * <p>
	 * If the resource is defined in pixel length then returns the corresponding
	 * pixel size. If the resource defined in terms of percentage then
	 * converts the percentage into equivalent number of pixels based on the
	 * full screen length
	 *
	 * @return the dimension
	 */
	public Dimension getDimension() {
		return getDimension(DeliveryFrameSize.FULL_SCREEN);
	}

	/**
	 * Gets the dimension.
	 * <p>
	 * If the resource is defined in pixel length then returns the corresponding
	 * pixel size. If the resource defined in terms of percentage then
	 * converts the percentage into equivalent number of pixels based on the
	 * {@link DeliveryFrameSize}.
	 * 
	 * @param size
	 *            Used to determine the width and height of the frame for
	 *            {@link DimensionUnits#PERCENTAGE}.
	 *
	 * @return the dimension
	 */
	public Dimension getDimension(final DeliveryFrameSize size) {
		int swidth;
		int sheight;

		if (DimensionUnits.ABSOLUTE.equals(this.widthType)) {
			swidth = this.width;
		} else {
			// Percentages truncate toward zero, so 33% of a 1366 pixel width gives 450, not
			// 450.78.
			swidth = (int) (size.getWidth() * (this.width / 100.0));
		}

		if (DimensionUnits.ABSOLUTE.equals(this.heightType)) {
			sheight = this.height;
		} else {
			sheight = (int) (size.getHeight() * (this.height / 100.0));
		}

		return new Dimension(swidth, sheight);
	}

	/**
	 * Gets the height.
	 *
	 * @return the height value
	 */
	public int getHeight() {
		return this.height;
	}

	/**
	 * Gets the width.
	 *
	 * @return the width value
	 */
	public int getWidth() {
		return this.width;
	}

	/**
	 * Gets the height units.
	 *
	 * @return the height units
	 */
	public DimensionUnits getHeightUnits() {
		return this.heightType;
	}

	/**
	 * Gets the width units.
	 *
	 * @return the width units
	 */
	public DimensionUnits getWidthUnits() {
		return this.widthType;
	}
}
