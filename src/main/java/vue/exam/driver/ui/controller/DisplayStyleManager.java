package vue.exam.driver.ui.controller;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.util.List;

import javax.swing.ImageIcon;

import pearson.frame.DeliveryFrameSize;
import vue.exam.core.resource.model.ColorScheme;

public interface DisplayStyleManager {

	/**
	 * Adds a LookAndFeelListener to the existing listeners
	 *
	 * @param listener
	 *            listener
	 */
	void addLookAndFeelListener(final LookAndFeelListener listener);

	/**
	 * Returns a smaller version of the given font.
	 *
	 * @param font
	 *            font to change
	 * @return the smaller font
	 */
	Font decreaseFontSize(final Font font);

	/**
	 * Get all available color schemes.
	 *
	 * @return {@link List} of color schemes
	 */
	List<ColorScheme> getAvailableColorSchemes();

	/**
	 * Get list of available zoom factors.
	 *
	 * @return {@link DisplayScale}
	 */
	DisplayScale[] getAvailableZoomFactors();

	/**
	 * Get the content color for a given role.
	 *
	 * @param role
	 *            the role of the content to color
	 * @return color associated with the role
	 */
	Color getContentColor(final UIColorRole role);

	/**
	 * @return color to use for decorative lines
	 */
	Color getDecorativeLineColor();

	/**
	 * Get the default ColorScheme.
	 *
	 * @return the default ColorScheme
	 */
	ColorScheme getDefaultColorScheme();

	/**
	 * Gets the default content background color.
	 *
	 * @return color to use for the default content background
	 */
	Color getDefaultContentBackgroundColor();

	/**
	 * Get the default content text color.
	 *
	 * @return color to use for the default for the content text
	 */
	Color getDefaultContentTextColor();

	/**
	 * Get the default display font for a font category.
	 *
	 * @param category
	 *            font category to retrieve the display font from
	 * @return font object associated with (not zoomed) category
	 */
	Font getDefaultFont(final FontCategory category);

	/**
	 * Get the default display font for a font category and point size.
	 *
	 * @param category
	 *            font category to retrieve the display font from
	 * @param size
	 *            point size of the font object to return
	 * @return font object associated with (not zoomed) category and size
	 */
	Font getDefaultFont(final FontCategory category, final int size);

	/**
	 * Get the default zoom factor.
	 *
	 * @return zoom factor
	 */
	DisplayScale getDefaultZoomFactor();

	/**
	 * @return the color to be used for the background of an emphasized grid
	 */
	Color getEmphasizedGridBackgroundColor();

	/**
	 * Get the focus color of the application
	 *
	 * @return color to be used for the focus of the application
	 */
	Color getFocusColor();

	/**
	 * Get the graphics device.
	 *
	 * @return the GraphicsDevice value.
	 */
	GraphicsDevice getGraphicsDevice();

	/**
	 * Background color for primary content areas.
	 */
	Color getPrimaryBackgroundColor();

	/**
	 * Primary color assigned to the given role.
	 */
	Color getPrimaryColor(final UIColorRole role);

	/**
	 * @return the color to be used for the background of a primary grid
	 */
	Color getPrimaryGridBackgroundColor();

	/**
	 * Text color for primary content.
	 */
	Color getPrimaryTextColor();

	/**
	 * Dimension of the delivery frame as last set.
	 */
	DeliveryFrameSize getDeliveryFrameDimension();

	/**
	 * Background color for secondary content areas.
	 */
	Color getSecondaryBackgroundColor();

	/**
	 * Secondary color assigned to the given role.
	 */
	Color getSecondaryColor(final UIColorRole role);

	/**
	 * @return the color to be used for the background of a secondary grid
	 */
	Color getSecondaryGridBackgroundColor();

	/**
	 * Get the currently active {@link ColorScheme}.
	 *
	 * @return the active ColorScheme
	 */
	ColorScheme getSelectedColorScheme();

	/**
	 * Returns the selected zoom factor. This is the currently selected zoom factor.
	 *
	 * @return zoom factor
	 */
	DisplayScale getSelectedZoomFactor();

	/**
	 * Returns the selected zoom factor resolved for the given display size.
	 */
	DisplayScale getSelectedZoomFactor(final DisplayScale displaySize);

	/**
	 * Get the currently active zoomed font for a font category.
	 *
	 * @param category
	 *            font category to retrieve the display font from
	 * @param dpi
	 *            screen resolution
	 * @return font object associated with the currently active scale factor for
	 *         category
	 */
	Font getZoomedFont(final FontCategory category, final int dpi);

	/**
	 * Get the zoomed font for a font category using the given zoom factor.
	 *
	 * @param category
	 *            font category to retrieve the display font from
	 * @param dpi
	 *            screen resolution
	 * @param zoomFactor
	 *            zoom factor to apply
	 * @return font object associated with the zoom factor for category
	 */
	Font getZoomedFont(final FontCategory category, final int dpi, final DisplayScale zoomFactor);

	/**
	 * Returns a larger version of the given font.
	 *
	 * @param font
	 *            font to change
	 * @return the larger font
	 */
	Font increaseFontSize(final Font font);

	/**
	 * Get whether text anti-aliasing is enabled.
	 *
	 * @return {@code true} if text anti-aliasing is enabled, {@code false}
	 *         otherwise
	 */
	boolean isTextAntiAliasingEnabled();

	/**
	 * Removes a LookAndFeelListener from the existing listeners
	 *
	 * @param listener
	 *            listener
	 */
	void removeLookAndFeelListener(final LookAndFeelListener listener);

	/**
	 * Sets the available color schemes.
	 *
	 * @param colorSchemes
	 *            the colorSchemes value.
	 */
	void setAvailableColorSchemes(final List<NamedColorScheme> colorSchemes);

	/**
	 * Sets the available zoom factors.
	 *
	 * @param zoomFactors
	 *            {@link DisplayScale}
	 */
	void setAvailableZoomFactors(final DisplayScale[] zoomFactors);

	/**
	 * Sets the colorScheme
	 *
	 * @param colorScheme
	 *            ColorScheme
	 * @param useDefaultForNull
	 *            flag passed along with the color scheme
	 */
	void setColorScheme(final ColorScheme colorScheme, final boolean useDefaultForNull);

	/**
	 * Set the delivery frame dimension.
	 *
	 * @param deliveryFrameSize
	 * 				dimension
	 */
	void setDeliveryFrameDimension(final DeliveryFrameSize deliveryFrameSize);

	/**
	 * Set the graphics adaptor to use for applicable operations (such as getting
	 * the graphics device).
	 *
	 * @param graphicsAdapterIdentifier
	 *            identifier of the graphics adaptor
	 */
	void setGraphicsAdaptorID(final String graphicsAdapterIdentifier);

	/**
	 * Sets the zoom factor.
	 *
	 * @param zoomFactor
	 *            the zoomFactor value.
	 */
	void setZoomFactor(final DisplayScale zoomFactor);

	/**
	 * Using the current zoom factor this call resizes a font.
	 *
	 * @param font
	 *            Font
	 * @return font The new re-sized (zoomed) font.
	 */
	Font zoomFont(final Font font);

	/**
	 * Using the current zoom factor this call resizes an ImageIcon.
	 *
	 * @param imageIcon
	 *            ImageIcon
	 * @return icon The new re-sized (zoomed) icon.
	 */
	ImageIcon zoomImage(final ImageIcon imageIcon);

	/**
	 * Using the provided zoom factor this call resizes an ImageIcon.
	 *
	 * @param imageIcon
	 *            ImageIcon
	 * @param zoomFactor
	 *            desired zoom factor
	 * @return icon The new re-sized (zoomed) icon.
	 */
	ImageIcon zoomImage(final ImageIcon imageIcon, final DisplayScale zoomFactor);
}
