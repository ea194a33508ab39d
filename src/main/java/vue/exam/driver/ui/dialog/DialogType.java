package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

/**
 * An enumeration that represents the type of dialog to display.
 */
public enum DialogType
{
	/**
	 * Each constant holds the key of its icon, and getImageLocation returns it unchanged.
	 */
	ERROR("System.UserInterface.Images.Exception"), //$NON-NLS-1$
	INFORMATION("System.UserInterface.Images.Information"), //$NON-NLS-1$
	QUESTION("System.UserInterface.Images.Question"), //$NON-NLS-1$
	WARNING("System.UserInterface.Images.Warning"); //$NON-NLS-1$

	/**
	 * The location of the graphical image for display.
	 */
	private final String imageLocation;

	/**
	 * Constructor.
	 * @param value the image location for the type of dialog
	 */
	private DialogType(final String value)
	{
		// Null is rejected at construction, so getImageLocation never returns null.
		Validator.requireNonNull("informationImage", value);
		this.imageLocation = value;
	}

	/**
	 * Returns the location of the icon to display to the user for this dialog type.
	 * @return the location of the icon to display to the user for this dialog type
	 */
	public final String getImageLocation()
	{
		return this.imageLocation;
	}
}
