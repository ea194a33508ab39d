package pearson.counter;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.CompoundBorder;

import vue.exam.core.resource.Button;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * Button used in {@link EssayToolbar} to add border and be zoomed properly 
 *
 */
final class ZoomedToolbarButton extends EssayButton {
	
	/**
	 * Kept as its own field because the configure step reads the toolbar's look and feel for the
	 * zoom factor and the border color.
	 */
	final EssayToolbar editor;
	
	/**
	 * Construct button
	 * @param aEditor toolbar owning the button
	 * @param aActionName name of the button's action
	 */
	ZoomedToolbarButton(final EssayToolbar aEditor,final String aActionName) {
		super(aEditor,aActionName);
		editor = aEditor;
	}

	/* (non-Javadoc)
	 * @see pearson.counter.EssayButton#configure()
	 */
	@Override
	public final void configure() {
		super.configure();
        setMargin(new Insets(0, 0, 0, 0));
        // The line border scales with zoom: a factor of 1.5 gives (int) 3.0 = 3 pixels, and any
        // fraction is truncated toward zero.
        int borderSize = (int) (
        		(2) * editor.lookAndFeel.getSelectedZoomFactor().getFactor()
        	);
        setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
    			BorderFactory.createLineBorder(editor.lookAndFeel.getSecondaryColor(UIColorRole.BORDER), borderSize)));
	}

	/* (non-Javadoc)
	 * @see pearson.counter.EssayButton#applyButtonResource(vue.exam.core.resource.Button)
	 */
	@Override
	protected final void applyButtonResource(final Button aButton) {
		// The button shows no text, so the resource text becomes the tooltip unless the resource
		// supplies its own tooltip, which then replaces it.
		setText(null);
		setToolTipText(aButton.getText());
		String tooltip;
		if((tooltip = aButton.getToolTips())!=null) {
			setToolTipText(tooltip);
		}
	}
	
	/**
	 * Set the highlight for the button as active or not
	 * @param active true to paint the border
	 */
	protected final void setBorderPainting(boolean active) {
		// Calls the setter only when the state actually changes.
		if(active!=isBorderPainted()) {
			setBorderPainted(active);
		}
	}
	

}
