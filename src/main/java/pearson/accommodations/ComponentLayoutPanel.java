package pearson.accommodations;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import com.dorlera.core.ui.util.DisplayUtils;

/**
 * Panel laying out three components, either with the left bottom component
 * shown or with only the left top and right components side by side
 * 
 *
 */
@SuppressWarnings("serial") 
final class ComponentLayoutPanel extends JPanel {

	/** Left top component */
	private final Component leftTop;
	/** Right component */
	private final Component rightBottom;
	private final Component leftBottom;
	
	/**
	 * Constructor
	 */
	ComponentLayoutPanel(Component leftTop, Component leftBottom, Component rightBottom) {
		// Children are added only by layoutComponents, so the panel stays empty until that method
		// is called.
		super(new GridBagLayout());
		this.leftTop = leftTop;
		this.rightBottom = rightBottom;
		// No null checks; a null component would only fail once it is added in layoutComponents.
		this.leftBottom = leftBottom; 
	}
	
	/**
     * Layout components to rearrange if needed 
	 * @param stacked Whether the left bottom component is shown below the left top component
	 */
	final void layoutComponents(final boolean stacked) {		
	    // Clear existing layout
	    removeAll();
	    // Re-layout
		if (stacked) {
			// Stacked form: left top in cell (0,0), left bottom below it in (0,1), and the right
			// component in (1,1).
			add
			(
				this.leftTop, 
				new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.NORTHWEST, 
					GridBagConstraints.HORIZONTAL, DisplayUtils.ZERO_INSETS, 0, 0)
			);
			add
			(
				this.leftBottom,
				new GridBagConstraints(0, 1, 1, 1, 0.5, 0.0, GridBagConstraints.NORTHWEST, 
						GridBagConstraints.HORIZONTAL, DisplayUtils.ZERO_INSETS, 0, 0)
			);
			// Both columns have weight 0.5, so extra width is split evenly between them.
			add
			(
				rightBottom, 
				new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0, GridBagConstraints.NORTHWEST, 
					GridBagConstraints.HORIZONTAL, DisplayUtils.ZERO_INSETS, 0, 0)
			);
		}
        else {
			// Side-by-side form: the left bottom component is not added at all and the right one
			// moves to row 0.
			add
			(
				this.leftTop, 
				new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.NORTHWEST, 
					GridBagConstraints.HORIZONTAL, DisplayUtils.ZERO_INSETS, 0, 0)
			);
			add
			(
				this.rightBottom, 
				new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.NORTHWEST, 
					GridBagConstraints.HORIZONTAL, DisplayUtils.ZERO_INSETS, 0, 0)
			);
		}
	}
	
}
