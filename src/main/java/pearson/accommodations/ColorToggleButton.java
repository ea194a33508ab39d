package pearson.accommodations;

import java.awt.Color;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import pearson.screenreader.ContextHelpTarget;
import pearson.swing2.MnemonicButton;

/**
 * Toggleable color button (no memory of pressed state)
 * 
 *
 */
@SuppressWarnings("serial") 
public class ColorToggleButton extends MnemonicButton implements ContextHelpTarget {
	
	/** Foreground color for selected state */
	private Color selectedForegroundColor;
	
	/** Background color for selected state */
	private Color selectedBackgroundColor;
	
	/** Unselected background color */
	private Color unselectedBackgroundColor;
	
	/** Unselected foreground color */
	private Color unselectedForegroundColor;
	/**
	 * May be null; then mouse enter and exit leave the foreground unchanged.
	 */
	private Color rolloverForegroundColor;
	private String accessibleDescription;
	
	/**
	 * Constructor
	 */
	public ColorToggleButton() {
		this("");
	}
	
	/**
	 * Constructor
	 */
	public ColorToggleButton(final String text) {
		// One listener per button; it switches colors on press, click, enter and exit.
		super(text);
    	// Add mouse listener for changing colors
    	addMouseListener(new ColorToggleMouseListener(this));		
	}

    /**
     * Applies the background and foreground colors of the selected state
     */
	final void updateMnemonicIndex() {
        // Set selected background and foreground colors        
        super.setBackground(this.getSelectedBackgroundColor());
        // Calls super so that the stored unselected colors are not overwritten by the selected
        // ones.
        super.setForeground(this.getSelectedForegroundColor());		
	}

    /**
     * Getter method for foreground color on mouse over 
     */
	public Color getRolloverForegroundColor() {
		return rolloverForegroundColor;
	}

    /**
     * Sets the color to use when the mouse rolls over
     * @param rolloverForegroundColor Color to use
     */
	public void setRolloverForegroundColor(final Color rolloverForegroundColor) {
        // Notify listeners        
        firePropertyChange("rolloverForegroundColor", this.rolloverForegroundColor, rolloverForegroundColor);        
		// The event is fired before the field is assigned, so listeners read the old value from
		// the event, not from the getter.
		this.rolloverForegroundColor = rolloverForegroundColor;
	}

    /**
	 * Sets accessible description 
     */
	public void setAccessibleDescription(final String accessibleDescription) {
        // Also pushed into the accessible context, which is created on first use by
        // getAccessibleContext.
        this.accessibleDescription = accessibleDescription;
        (getAccessibleContext()).setAccessibleDescription(accessibleDescription);
	}
	
	/**
	 * Getter method for unselected background color
	 */
	public Color getUnselectedBackgroundColor() {
		return unselectedBackgroundColor;
	}
	
	/**
	 * Getter method for unselected foreground color
	 */
	public Color getUnselectedForegroundColor() {
		return unselectedForegroundColor;
	}
		
	/**
	 * Getter method for background color of selected state
	 */
	public Color getSelectedBackgroundColor() {
		// An unset selected color falls back to the unselected one, so selection then shows no
		// color change.
		if (selectedBackgroundColor == null) return unselectedBackgroundColor;
		return selectedBackgroundColor;
	}

	/**
	 * Sets the selected state for this color button
	 */
	@Override
	public void setSelected(final boolean selected) {
		// Call superclass method
		super.setSelected(selected);
		// Apply selected state
		applySelectionState();				
	}

	/**
	 * Setter method for background color of selected state
	 */
	public void setSelectedBackgroundColor(final Color color) {
		// Takes effect only at the next applySelectionState or press; the current appearance is
		// not repainted here.
		this.selectedBackgroundColor = color;		
	}
	
	/**
	 * Getter method for foreground color of selected state
	 */
	public Color getSelectedForegroundColor() {
		if (selectedForegroundColor == null) return unselectedForegroundColor;
		return selectedForegroundColor;
	}
		
	/**
	 * Setter method for foreground color of selected state
	 */
	public void setSelectedForegroundColor(final Color color) {
		// Like the background setter, this does not reapply colors at once.
		this.selectedForegroundColor = color;
	}

	/**
	 * Sets normal background color
	 * @param bg Background color
	 */
	@Override
	public void setBackground(final Color bg) {
		// Call superclass method
		super.setBackground(bg);
		// Set storage
		this.unselectedBackgroundColor = bg;
	}
	
	/**
	 * Sets normal foreground color
     * @param fg Foreground color
	 */
	@Override
	public void setForeground(final Color fg) {
		// Call superclass method
		super.setForeground(fg);
		// Set storage
		this.unselectedForegroundColor = fg;
	}
	
	/**
	 * Directly sets foreground color 
	 */
	final void setForegroundDirectly(final Color fg) {
		// Bypasses the override so the rollover color is shown without replacing the stored
		// unselected foreground.
		super.setForeground(fg);
	}

	/**
	 * Applies selection state 
	 */
	final void applySelectionState() {
		// Both branches call super setters; the overridden setters would overwrite the stored
		// unselected colors.
		if (isSelected()) {
			updateMnemonicIndex();
		}
        else
        {
          // Set unselected background color
          super.setBackground(this.unselectedBackgroundColor);
          // Set unselected foreground color        
          super.setForeground(this.unselectedForegroundColor);
        }	
	}

	/**
	 * Setter method for context help key
	 */
	@Override
	public void setContextHelpKey(final Object key) {
		// Stored as the "ContextHelp" client property on this component.
		this.putClientProperty("ContextHelp", key);		
	}

	/**
	 * Getter method for accessible context (for accessibility)
	 */
	@Override
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			// Created lazily once and then reused for the life of the button.
			accessibleContext = new AccessibleColorToggleButton(this);
		}
		return accessibleContext;
	}

	/**
	 * Accessible context of the button: a push button that never reports a checked or pressed
	 * state.
	 */
	static class AccessibleColorToggleButton extends MnemonicButton.AccessibleJButton {

		/**
		 * Fixed serialization id for this accessible context.
		 */
		private static final long serialVersionUID = 2207895156924095L;

		final ColorToggleButton colorButton;

		AccessibleColorToggleButton(final ColorToggleButton colorButton) {
			// Qualified super call: AccessibleJButton is an inner class and needs its enclosing
			// button instance.
			colorButton.super();
			this.colorButton = colorButton;
		}

		@Override
		public AccessibleRole getAccessibleRole() {
			// Reported as a plain push button, not a toggle button.
			return AccessibleRole.PUSH_BUTTON;
		}

		@Override
		public AccessibleStateSet getAccessibleStateSet() {
			// The returned set is edited in place, so CHECKED and PRESSED are dropped each time it
			// is asked for.
			AccessibleStateSet set = super.getAccessibleStateSet();
			if (set.contains(AccessibleState.CHECKED)) {
				set.remove(AccessibleState.CHECKED);
			}
			if (set.contains(AccessibleState.PRESSED)) {
				set.remove(AccessibleState.PRESSED);
			}
			return set;
		}
	}
}
