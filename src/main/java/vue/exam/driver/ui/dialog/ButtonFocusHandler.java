/*
 * Tracks which symbol button has focus. The focused button becomes the panel's selected button and
 * its text the current symbol. It is also made the focus policy's default button and given the
 * focused style, while the previously focused button gets the normal style back.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;

final class ButtonFocusHandler extends FocusAdapter {
	private AbstractButton lastFocusedButton;
	private SymbolPickerDialog focusRegistry;
	final CharacterSelectorPanel dialog;
		
    ButtonFocusHandler(CharacterSelectorPanel dialog, SymbolPickerDialog focusRegistry) {
		this.dialog = dialog;
		this.focusRegistry = focusRegistry;
	}

	@Override
	public final void focusGained(FocusEvent e) {
		// The event source must be a JButton, or the cast throws ClassCastException.
		JButton focused = (JButton) e.getSource();				    	
    	
    	dialog.selectedButton = focused;
    	dialog.strategy.setCurrentSymbol(dialog.selectedButton.getText());
    	
   	  	focusRegistry.getFocusPolicy().setDefaultButton(dialog.selectedButton);
    	dialog.styleButton(focused);
    	   
		// On the first focus there is no previous button; refocusing the same button skips the
		// restyle.
		if (lastFocusedButton != null && !lastFocusedButton.equals(focused)) {
		    dialog.styleComponent(lastFocusedButton);
		}
		
		lastFocusedButton = focused;
	}
}
