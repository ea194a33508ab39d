/*
 * Action that moves the selection, not a token, from one manager to the other. It looks for a
 * target token at the location of the source's selected token and selects it; otherwise it selects
 * the target's first token if there is one. It then asks the target well to revalidate later.
 */
package pearson.dragdrop;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class TransferTokenAction extends AbstractAction {
	
	private static final long serialVersionUID = 561413015464573672L;
	final AbstractTokenPositionManager source;
	final AbstractTokenPositionManager target;

	TransferTokenAction(final AbstractTokenPositionManager source, final AbstractTokenPositionManager target) {
		this.source = source;
		this.target = target;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {

		final AbstractTokenPositionManager sourceManager = TokenKeyBindings.sourceOf(source, target);
		final AbstractTokenPositionManager targetManager = TokenKeyBindings.targetOf(source, target);
		final ContentToken tokenAtSourceTokenLocation = (ContentToken)targetManager.findTokenAt(sourceManager.getSelectedToken().getLocation());
		// With no token at that location and an empty target, the source keeps its selection.
		if(tokenAtSourceTokenLocation == null){
			if(targetManager.getFirstToken() != null){
				sourceManager.deselectToken();
				targetManager.selectFirstToken();
			}
		}else{
			sourceManager.deselectToken();
			targetManager.selectToken(tokenAtSourceTokenLocation);
		}

		targetManager.getWell().revalidateLater();
	}
}
