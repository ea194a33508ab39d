package vue.exam.driver.control.providers.appstore;

import javax.swing.ImageIcon;

import vue.exam.core.content.OnNavigateOption;

public abstract class AbstractAppStoreItem implements ApplicationDescriptor {

	private final OnNavigateOption onNavigate;
	private final String label;
	private final Character hotkey;
	private final ImageIcon image;
	private final ImageIcon rolloverImage;
	private ImageIcon customImage;								// overrides default if non-null
	private ImageIcon customRolloverImage;                      // overrides default if non-null
	private final String toolTip;

	/**
	 * This is an immutable value that control uses for ordering the display of
	 * applications.
	 */
	private final Integer sortKey;

	protected AbstractAppStoreItem(OnNavigateOption onNavigate,
			String label,
			Character hotkey,
			ImageIcon image, ImageIcon rolloverImage,
			String toolTip) {

		// The sort key comes from a counter at construction, so items compare in creation order,
		// not by label or any other field.
		this.sortKey = SequenceCounter.count++;
		this.onNavigate = onNavigate;
		this.label = label;
		this.hotkey = hotkey;
		this.image = image;
		this.rolloverImage = rolloverImage;
		this.toolTip = toolTip;
	}

	@Override
	public OnNavigateOption getOnNavigate() {
		return onNavigate;
	}

	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * {@inheritDoc}
	 * @param o the object against which to compare
	 * @return the result of comparing the key of this {\link @link AbstractItem}
	 *         against the key of the item passed by argument o.
	 * @throws ClassCastException Not thrown in this implementation.
	 * @throws IllegalArgumentException thrown when the argument o does not
	 *         implement the {\link @link AbstractItem} interface.
	 */
	@Override
	public int compareTo(Object o) throws ClassCastException {
		if ( !(o instanceof AbstractAppStoreItem) ) {
			throw new IllegalArgumentException("o is not an " + getClass().getName());
		}

		final AbstractAppStoreItem item = (AbstractAppStoreItem) o;

		// Only the creation sequence is compared, so compareTo can return nonzero for two items
		// that equals reports as equal.
		return this.sortKey.compareTo(item.sortKey);
	}

	@Override
	public ImageIcon getCustomImage() {
		return customImage;
	}


	@Override
	public ImageIcon getCustomRolloverImage() {
		return customRolloverImage;
	}


	@Override
	public Character getHotkey() {
		return hotkey;
	}


	@Override
	public ImageIcon getImage() {
		// A custom image set later wins over the constructor image; setting it back to null
		// restores the default.
		return (customImage == null ? image : customImage);
	}

	@Override
	public ImageIcon getRolloverImage() {
		return (customRolloverImage == null ? rolloverImage : customRolloverImage);
	}


	@Override
	public String getToolTip() {
		return toolTip;
	}


	@Override
	public void setCustomImage(ImageIcon customImage) {
		this.customImage = customImage;
	}


	@Override
	public void setCustomRolloverImage(ImageIcon customRolloverImage) {
		this.customRolloverImage = customRolloverImage;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if ( !(obj instanceof AbstractAppStoreItem) ) {
			return false;
		}

		final AbstractAppStoreItem that = (AbstractAppStoreItem) obj;

		boolean result = true;

		// A null field on this side is skipped, so this item with a null label can equal one with
		// any label, and equality may not be symmetric.
		if (label != null) {
			result = label.equals(that.getLabel());
			if ( !result ) {
				return false;
			}
		}

		if (onNavigate != null) {
			result = onNavigate.equals(that.getOnNavigate());
			if ( !result ) {
				return false;
			}
		}

		if (hotkey != null) {
			result = hotkey.equals(that.getHotkey());
			if ( !result ) {
				return false;
			}
		}

		if (toolTip != null) {
			result = toolTip.equals(that.getToolTip());
			if ( !result ) {
				return false;
			}
		}

		// Custom images and the sort key take no part in equality.
		return result;
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, skipping nulls the same way; the hotkey adds its
		// char value, so 'A' adds 65.
		int hash = 17;

		if (label != null) {
			hash = hash * 37 + label.hashCode();
		}

		if (onNavigate != null) {
			hash = hash * 37 + onNavigate.hashCode();
		}

		if (hotkey != null) {
			// The hotkey adds its raw char value rather than a hash code.
			hash = hash * 37 + hotkey.charValue();
		}

		if (toolTip != null) {
			hash = hash * 37 + toolTip.hashCode();
		}

		return hash;
	}

}
