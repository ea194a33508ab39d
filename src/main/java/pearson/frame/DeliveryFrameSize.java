package pearson.frame;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/**
 * The sizes the delivery frame can be given. FULL_SCREEN takes the size of the graphics device
 * the delivery runs on; the others are fixed windowed sizes.
 */
public enum DeliveryFrameSize {
	FULL_SCREEN("FullScreen", 0, 0),
	SVGA("SVGA", 800, 600),
	XGA("XGA", 1024, 768),
	WXGA("WXGA", 1280, 800),
	SXGA("SXGA", 1280, 1024),
	UXGA("UXGA", 1600, 1200),
	HD1080("HD1080", 1920, 1080);

	/** The device that FULL_SCREEN is measured on; null means the default screen device. */
	private static GraphicsDevice graphicsDevice;

	private final String label;
	private final int width;
	private final int height;

	private DeliveryFrameSize(final String label, final int width, final int height) {
		this.label = label;
		this.width = width;
		this.height = height;
	}

	/**
	 * Sets the device that FULL_SCREEN is measured on.
	 */
	public static void setGraphicsDevice(final GraphicsDevice device) {
		graphicsDevice = device;
	}

	/**
	 * Looks a size up by its label or name, ignoring case.
	 *
	 * @throws IllegalArgumentException for an unknown size
	 */
	public static DeliveryFrameSize parse(final String value) {
		for (DeliveryFrameSize size : values()) {
			if (size.label.equalsIgnoreCase(value.trim()) || size.name().equalsIgnoreCase(value.trim())) {
				return size;
			}
		}
		throw new IllegalArgumentException("Unknown delivery frame size: " + value);
	}

	public String getLabel() {
		return label;
	}

	public int getWidth() {
		return this == FULL_SCREEN ? screenBounds(graphicsDevice).width : width;
	}

	public int getHeight() {
		return this == FULL_SCREEN ? screenBounds(graphicsDevice).height : height;
	}

	/**
	 * Only FULL_SCREEN is the default; the windowed sizes are chosen explicitly.
	 */
	public boolean isDefault() {
		return this == FULL_SCREEN;
	}

	/**
	 * @return whether the size fits on the device
	 */
	public boolean isAvailableOn(final GraphicsDevice device) {
		if (this == FULL_SCREEN || device == null) {
			return true;
		}
		final Rectangle bounds = screenBounds(device);
		return width <= bounds.width && height <= bounds.height;
	}

	/**
	 * @return whether the size is exactly that of the device
	 */
	public boolean matchesScreen(final GraphicsDevice device) {
		final Rectangle bounds = screenBounds(device);
		return getWidth() == bounds.width && getHeight() == bounds.height;
	}

	/**
	 * @return whether a frame of this size fills the device
	 */
	public boolean isFullScreenOn(final GraphicsDevice device) {
		return this == FULL_SCREEN || (device != null && matchesScreen(device));
	}

	/**
	 * @return the device's size as width x height
	 */
	public String getDeviceLabel(final GraphicsDevice device) {
		final Rectangle bounds = screenBounds(device);
		return bounds.width + "x" + bounds.height;
	}

	/**
	 * @return the label with the size of the window
	 */
	public String getWindowedLabel() {
		return label + " (" + getWidth() + "x" + getHeight() + ")";
	}

	private static Rectangle screenBounds(final GraphicsDevice device) {
		final GraphicsDevice screen = device != null ? device
				: GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		return screen.getDefaultConfiguration().getBounds();
	}
}
