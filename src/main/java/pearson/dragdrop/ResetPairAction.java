package pearson.dragdrop;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that selects the next token in the active model of a pair of models
 * and then revalidates that model's well.
 *
 */
final class ResetPairAction
	extends AbstractAction
{
	/**
	 * Serial identifier.
	 */
	private static final long serialVersionUID = -2663971941405061895L;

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
	 * @param sourcePMM The first position manager.
	 * @param targetPMM The second position manager.
	 */
	ResetPairAction(
		AbstractTokenPositionManager sourcePMM,
		AbstractTokenPositionManager targetPMM) {
		this.sourceModel = sourcePMM;
		this.targetModel = targetPMM;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Acts on whichever model TokenKeyBindings reports as active, then queues a scroll on that
		// model's well so the newly selected token is brought into view.
		final AbstractTokenPositionManager model = TokenKeyBindings.getActiveModel(sourceModel,
				targetModel);
		model.selectNextToken();
		model.getWell().revalidateLater();
	}
}
