package pearson.swing2;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

/**
 * A button that underlines the first occurrence of its mnemonic in either
 * case and can paint with anti-aliasing.
 *
 */
public class MnemonicButton extends JButton {

	/**
	 * A flag to tell whether to attempt anti-aliasing.
	 */
	private boolean antiAliasing;

	/**
	 * Creates a button with no set text or icon.
	 */
	public MnemonicButton() {
		super();
	}

	/**
	 * Creates a button with the specified text.
	 *
	 * @param text
	 *          the string displayed on the button
	 */
	public MnemonicButton(String text) {
		super(text);
	}

	/**
	 * Can be called to return the state of anti-aliasing on the receiver.
	 *
	 * @return a value that indicates if anti-aliasing has been requested on the
	 *         receiver.
	 */
	public boolean isAntiAliasingEnabled() {
		return antiAliasing;
	}

	/**
	 * Returns the name of the <code>L&amp;F</code> class that renders this
	 * component.
	 *
	 * @return the string "ButtonUIEx"
	 */
	@Override
	public String getUIClassID() {
		// The look and feel must register a UI class under this ID, or no UI can be created for
		// the button.
		return "ButtonUIEx";
	}

	/**
	 * Paints this receiver, with anti-aliasing if requested.
	 *
	 * @param g
	 *          the graphic
	 */
	@Override
	public void paintComponent(Graphics g) {
		if (antiAliasing) {
			// The cast assumes Swing passes a Graphics2D during painting.
			final Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		}
		super.paintComponent(g);
	}

	/**
	 * Turns anti-aliasing on or off.
	 *
	 * @param antiAlias
	 *          a value that indicates if anti-aliasing is requested
	 */
	public void setAntiAliasingEnabled(boolean antiAlias) {
		antiAliasing = antiAlias;
	}

	/**
	 * Specifies a character to use as the keyboard accelerator.
	 *
	 * @param mnemonic
	 *          an integer that indicates the key code of the keystroke
	 */
	@Override
	public void setMnemonic(int mnemonic) {
		super.setMnemonic(mnemonic);
		// The displayed index is recomputed whenever the mnemonic or the text changes, so it
		// always matches the current pair.
		updateMnemonicIndex();
	}

	/**
	 * Specifies the text to be displayed on the face of this button.
	 *
	 * @param text
	 *          the button text
	 */
	@Override
	public void setText(String text) {
		super.setText(text);
		// This also runs during superclass construction when text is set, before the subclass
		// fields are initialized.
		updateMnemonicIndex();
	}

	/**
	 * Sets the displayed mnemonic index to the first occurrence of the
	 * mnemonic in upper case, otherwise in lower case.
	 */
	private void updateMnemonicIndex() {
		final String text = getText();
		// The key code is used as a character; for letter keys the VK code equals the uppercase
		// letter.
		final char c = (char) getMnemonic();
		int i = -1;
		if (text != null) {
			// Upper case is tried first; for "Save as" with mnemonic S the index is 0, and for
			// "Close" with mnemonic S it is 3, from the lowercase match.
			i = text.indexOf(Character.toUpperCase(c));
			if (i == -1) {
				i = text.indexOf(Character.toLowerCase(c));
			}
		}
		// -1 means no character is underlined, which is also the result for null text.
		setDisplayedMnemonicIndex(i);
	}
}
