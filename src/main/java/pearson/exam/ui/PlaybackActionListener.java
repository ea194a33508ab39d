package pearson.exam.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the tables of the owner's table pair on an action event.
 */
final class PlaybackActionListener implements ActionListener {
    
    /**
     * Refreshes both tables of the owner's table pair after any action, whatever the event.
     */
    final ComponentPresenter owner;
    
    /**
     * Initializes a new instance of <code>PlaybackActionListener</code>.
     * 
     * @param owningComponent The component whose table pair is refreshed.
     */
    PlaybackActionListener(final ComponentPresenter owningComponent) {
        owner = owningComponent;
    }
    
    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // The owner's component must be set before an action fires.
        TablePairComponent.refreshTable(owner.component.availableTable);
        TablePairComponent.refreshTable(owner.component.selectedTable);
    }
}
