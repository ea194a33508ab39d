package pearson.accommodations;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Utility class for managing color toggle states
 * 
 *
 */
final class ColorToggleMouseListener extends MouseAdapter {	
	final ColorToggleButton button;
	
	ColorToggleMouseListener(ColorToggleButton instance) {
		super();
		button = instance;
	}

	@Override
	public final void mouseClicked(final MouseEvent e) {					
		// Apply selection state
		button.applySelectionState();
	}
	
	@Override
	public final void mousePressed(final MouseEvent e) {
		// On press an unselected button shows selected colors for a moment; the click then
		// restores the real state.
		if (!button.isSelected()) {
			// Apply selected state
			button.updateMnemonicIndex();
		}
	}

	@Override
	public final void mouseEntered(final MouseEvent e) {
		// Check if "rollover" foreground color is actually set (not null)			
		if (button.getRolloverForegroundColor() != null) {						
			// Uses the direct setter so that exiting can restore the stored foreground.
			button.setForegroundDirectly(button.getRolloverForegroundColor());			
		}
	}

	@Override
	public final void mouseExited(final MouseEvent e) {
		// Check if "rollover" foreground color is actually set (not null)		
		if (button.getRolloverForegroundColor() != null) {
		    // Restores the foreground matching the current selection state instead of one saved on
		    // entry.
		    if (button.isSelected()) {        
		        // Set selected foreground color
		        button.setForegroundDirectly(button.getSelectedForegroundColor());
		    }
		    else {
		        // Set unselected foreground color
		        button.setForegroundDirectly(button.getUnselectedForegroundColor());
		    }
		}
	}
	
}
