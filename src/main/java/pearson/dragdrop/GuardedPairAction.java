package pearson.dragdrop;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action operating on the active model of a pair of models.  This action
 * guards whether input is enabled for the action.
 *
 */
final class GuardedPairAction
	extends AbstractAction
{
	/**
	 * Generated serial identifier.
	 */
	private static final long serialVersionUID = 3867935768602815924L;
	
	/**
	 * The owner layer.
	 */
	final TokenClickLayer owner;
	
	/**
	 * The first model.
	 */
	final AbstractTokenPositionManager firstModel;
	
	/**
	 * The second model.
	 */
	final AbstractTokenPositionManager secondModel;
	
	/**
	 * Constructs a new action using the two given position managers as the
	 * source objects.
	 * 
	 * @param owner The layer whose input state guards the action.
	 * @param fpmm The first position manager.
	 * @param spmm The second position manager.
	 */
	GuardedPairAction(
		TokenClickLayer owner,
		AbstractTokenPositionManager fpmm,
		AbstractTokenPositionManager spmm) {
		this.owner = owner;
		this.firstModel = fpmm;
		this.secondModel = spmm;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Key presses do nothing while the layer rejects input.
		if (! owner.isLayerInputEnabled()) {
                    // Input is not currently enabled, then take no action
                    return;
                }
                
                final AbstractTokenPositionManager model = TokenKeyBindings.getActiveModel(firstModel, secondModel);
                // Moves the active model's selected token down; the selection stays on it.
                model.relayout();
	}
}
