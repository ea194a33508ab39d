/*
 * Immutable description of a button's text, tooltip, mnemonic, five state icons and accessible
 * description, used to build Swing buttons. createJButton makes either a MnemonicButton or a plain
 * JButton and sets text and tooltip. It sets the mnemonic only when one is given and installs the
 * icons only when asked. The no-argument and extended variants both load icons and differ only in
 * the button class.
 */
package vue.exam.core.resource;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import pearson.swing2.MnemonicButton;

import vue.exam.core.resource.model.ButtonResource;

public class Button {
	
	private final String text;
	private final String toolTips;

	private final Character mnemonic;
	
	private final ImageIcon image;
	private final ImageIcon rolloverImage;
	private final ImageIcon disabledImage;
	private final ImageIcon selectedImage;
	private final ImageIcon selectedRolloverImage;
	
	private final String accessibleDescription;
	
	public Button(String text, String toolTips, Character mnemonic,
			ImageIcon image, ImageIcon rolloverImage, ImageIcon disabledImage,
			ImageIcon selectedImage, ImageIcon selectedRolloverImage, 
			ButtonResource res) {
		this.text = text;
		this.toolTips = toolTips;
		this.mnemonic = mnemonic;
		this.image = image;
		this.rolloverImage = rolloverImage;
		this.disabledImage = disabledImage;
		this.selectedImage = selectedImage;
		this.selectedRolloverImage = selectedRolloverImage;
		// Only the accessible description is read from the resource, which must be non-null; the
		// resource itself is not kept.
		this.accessibleDescription = res.getAccessibleDescription();
	}

	public String getAccessibleDescription() {
		return accessibleDescription;
	}

	public String getText() {
		return text;
	}

	public Character getMnemonic() {
		return mnemonic;
	}

	public ImageIcon getImage() {
		return image;
	}

	public ImageIcon getRolloverImage() {
		return rolloverImage;
	}

	public ImageIcon getDisabledImage() {
		return disabledImage;
	}

	public ImageIcon getSelectedImage() {
		return selectedImage;
	}

	public ImageIcon getSelectedRolloverImage() {
		return selectedRolloverImage;
	}

	public String getToolTips() {
		return toolTips;
	}
	
	
	/**
	 * Create a JButton based on this data
	 */
	public JButton createJButton(boolean loadIcons, boolean useSwingButton) {
		JButton button;
		
		if (useSwingButton) {
			button = new MnemonicButton();
		} else {
			button = new JButton();
		}
		
		button.setText(text);
		button.setToolTipText(toolTips);
		
		// A null mnemonic leaves the button's default mnemonic untouched.
		if (mnemonic != null)
			button.setMnemonic(mnemonic.charValue());
		
		// When false, no icon setters run, so the button has no icons unless they are set later.
		if (loadIcons) {
			button.setIcon(image);
			button.setRolloverIcon(rolloverImage);
			button.setDisabledIcon(disabledImage);
			button.setSelectedIcon(selectedImage);
			button.setRolloverSelectedIcon(selectedRolloverImage);
		}		
		
		return button;
	}
	
	public JButton createJButton() {
		return createJButton(true, false);
	}
	
	public JButton createJButtonExtended() {
		return createJButton(true, true);
	}
}
