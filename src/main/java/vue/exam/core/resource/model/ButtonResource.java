/*
 * Value object for a button: text, tooltip, mnemonic, accessible description, and images for the
 * normal, rollover, disabled, selected and selected-rollover states. The constructor sets all nine
 * fields once, they are final, and plain getters expose them. equals and hashCode both cover all
 * nine fields and accept null in any of them, so two buttons built from equal arguments compare
 * equal and hash alike.
 */
package vue.exam.core.resource.model;

/**
 * Models a button's text, tooltip, mnemonic, images and accessible description.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ButtonResource {
	private final ResourceData disabledImageData;
	private final ResourceData imageData;
	// Boxed so it may be null; equals and hashCode handle the null case explicitly.
	private final Character mnemonic;
	private final ResourceData rolloverImageData;
	private final ResourceData selectedImageData;
	private final ResourceData selectedRolloverImageData;
	private final String accessibleDescription;
	private final String text;
	private final String toolTips;

	/**
	 * Constructs a new button model from all necessary components.
	 * 
	 * @param text
	 *            the text
	 * @param toolTips
	 *            the tooltip
	 * @param mnemonic
	 *            the mnemonic
	 * @param imageData
	 *            the image
	 * @param rolloverImageData
	 *            the rollover image
	 * @param disabledImageData
	 *            the disabled image
	 * @param selectedImageData
	 *            the selected image
	 * @param selectedRolloverImageData
	 *            the selected rollover image
	 * @param accessibleDescription
	 *            the accessibility description
	 */
	public ButtonResource(String text, String toolTips, Character mnemonic, ResourceData imageData,
						  ResourceData rolloverImageData, ResourceData disabledImageData, ResourceData selectedImageData,
                          ResourceData selectedRolloverImageData, String accessibleDescription) {
		// Arguments are stored as given, with no null checks or copies, so the image fields refer
		// to the caller's own ResourceData objects.
		this.text = text;
		this.toolTips = toolTips;
		this.mnemonic = mnemonic;
		this.imageData = imageData;
		this.rolloverImageData = rolloverImageData;
		this.disabledImageData = disabledImageData;
		this.selectedImageData = selectedImageData;
		this.selectedRolloverImageData = selectedRolloverImageData;
		this.accessibleDescription = accessibleDescription;
	}

	@Override
    public boolean equals(Object o) {
		// Identity shortcut first. The exact class check means an instance of a subclass never
		// equals a plain ButtonResource, since this class is not final.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ButtonResource that = (ButtonResource) o;
		// Every field test follows this null-safe pattern: two nulls match, null against non-null
		// fails, and otherwise the field's own equals decides.
		if (disabledImageData != null ? !disabledImageData.equals(that.disabledImageData) :
				that.disabledImageData != null) {
			return false;
		}
		if (imageData != null ? !imageData.equals(that.imageData) : that.imageData != null) return false;
		if (mnemonic != null ? !mnemonic.equals(that.mnemonic) : that.mnemonic != null) return false;
		if (rolloverImageData != null ? !rolloverImageData.equals(that.rolloverImageData) : that.rolloverImageData != null)
			return false;
		if (selectedImageData != null ? !selectedImageData.equals(that.selectedImageData) : that.selectedImageData != null)
			return false;
		if (selectedRolloverImageData != null ? !selectedRolloverImageData.equals(that.selectedRolloverImageData) : that.selectedRolloverImageData != null)
			return false;
		if (accessibleDescription != null ? !accessibleDescription.equals(that.accessibleDescription) : that.accessibleDescription != null)
			return false;
		// Text may be null, as for an image-only button.
		if (text != null ? !text.equals(that.text) : that.text != null) return false;
		// Negated form of the same test, so the result is true only when the tooltips also match.
		return !(toolTips != null ? !toolTips.equals(that.toolTips) : that.toolTips != null);
	}

	public String getAccessibleDescription() {
		return accessibleDescription;
	}

	public ResourceData getDisabledImageData() {
		return disabledImageData;
	}

	public ResourceData getImageData() {
		return imageData;
	}

	// May return null when no mnemonic was given.
	public Character getMnemonic() {
		return mnemonic;
	}

	public ResourceData getRolloverImageData() {
		return rolloverImageData;
	}

	public ResourceData getSelectedImageData() {
		return selectedImageData;
	}

	public ResourceData getSelectedRolloverImageData() {
		return selectedRolloverImageData;
	}

	public String getText() {
		return text;
	}

	public String getToolTips() {
		return toolTips;
	}

	@Override
    public int hashCode() {
		// Hashes the same nine fields that equals compares, so equal objects always hash alike.
		int result = disabledImageData != null ? disabledImageData.hashCode() : 0;
		result = 31 * result + (imageData != null ? imageData.hashCode() : 0);
		result = 31 * result + (mnemonic != null ? mnemonic.hashCode() : 0);
		result = 31 * result + (rolloverImageData != null ? rolloverImageData.hashCode() : 0);
		result = 31 * result + (selectedImageData != null ? selectedImageData.hashCode() : 0);
		result = 31 * result + (selectedRolloverImageData != null ? selectedRolloverImageData.hashCode() : 0);
		result = 31 * result + (accessibleDescription != null ? accessibleDescription.hashCode() : 0);
		// Text may be null, as in equals.
		result = 31 * result + (text != null ? text.hashCode() : 0);
		// Null counts as 0 in this 31-multiplier chain. With only text "OK" set, all earlier steps
		// give 0, and this step makes the result 31 times "OK".hashCode().
		result = 31 * result + (toolTips != null ? toolTips.hashCode() : 0);
		return result;
	}
}
