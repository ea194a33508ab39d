package pearson.dragdrop;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the selected token up via notifyChanged, preferring the primary well's selection.
 */
final class MoveTokenUpAction extends AbstractAction {

    private static final long serialVersionUID = -3282701281904464798L;
    
    final TokenClickLayer clickLayer;
    final TokenPositionManager primaryManager;
    final TokenPositionManager secondaryManager;

    MoveTokenUpAction(final TokenClickLayer clickLayer, final TokenPositionManager primaryManager, final TokenPositionManager secondaryManager) {
        super();
        
        this.clickLayer = clickLayer;
        this.primaryManager = primaryManager;
        this.secondaryManager = secondaryManager;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {

        // Does nothing unless the click layer reports getComponentPane2 true.
        if (!this.clickLayer.getComponentPane2()) {
            return;
        }
        final TokenPositionManager pm = (primaryManager.getSelectedToken() != null) ? primaryManager
                : secondaryManager;
        pm.notifyChanged();

    }

}
