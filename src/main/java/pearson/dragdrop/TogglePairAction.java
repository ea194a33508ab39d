package pearson.dragdrop;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that selects the previous token in the active model of a pair of models
 * and then revalidates that model's well.
 *
 */
final class TogglePairAction
	extends AbstractAction
{
	/**
	 * Generated serial identifier.
	 */
	private static final long serialVersionUID = 5201579085803716511L;

	/**
	 * The source model.
	 */
	final AbstractTokenPositionManager sourceModel;
	
	/**
	 * The target model.
	 */
	final AbstractTokenPositionManager targetModel;
	
	/**
	 * Constructs a new action using the two given position managers as the
	 * source objects.
	 * 
	 * @param smm The source position manager.
	 * @param tmm The target position manager.
	 */
	TogglePairAction(
		AbstractTokenPositionManager smm,
		AbstractTokenPositionManager tmm) {
		this.sourceModel = smm;
		this.targetModel = tmm;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		final AbstractTokenPositionManager model = TokenKeyBindings.getActiveModel(sourceModel,
				targetModel);
		// Same as ResetPairAction except that it moves to the previous token.
		model.selectPreviousToken();
		model.getWell().revalidateLater();
	}
}
