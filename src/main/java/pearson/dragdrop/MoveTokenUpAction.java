/*
 * Swing action that, while the click layer accepts input, calls notifyChanged on whichever of two
 * position managers holds the selected token, leaving the choice of what to do to that manager.
 */
package pearson.dragdrop;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MoveTokenUpAction extends AbstractAction {

    private static final long serialVersionUID = -3282701281904464798L;
    
    final TokenClickLayer clickLayer;
    final AbstractTokenPositionManager primaryManager;
    final AbstractTokenPositionManager secondaryManager;

    MoveTokenUpAction(final TokenClickLayer clickLayer, final AbstractTokenPositionManager primaryManager, final AbstractTokenPositionManager secondaryManager) {
        super();
        
        this.clickLayer = clickLayer;
        this.primaryManager = primaryManager;
        this.secondaryManager = secondaryManager;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {

        // Does nothing unless the click layer accepts input.
        if (!this.clickLayer.isLayerInputEnabled()) {
            return;
        }
        // The primary manager wins whenever it has a selection; otherwise the secondary is used
        // even if it has none, so its own notifyChanged decides what an empty selection does.
        final AbstractTokenPositionManager pm = (primaryManager.getSelectedToken() != null) ? primaryManager
                : secondaryManager;
        pm.notifyChanged();

    }

}
