package pearson.playback;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Action listener that schedules a frame update unless the owner has been released.
 *
 */
final class PlayToggleListener implements ActionListener {
    
    /**
     * 
     * Dialog to update.
     */
    final VideoReviewDialog owner;

    /**
     * 
     * Creates an action listener for a dialog.
     * 
     * @param dialog Dialog to update.
     */
    PlayToggleListener(VideoReviewDialog dialog) {
	owner = dialog;
    }

    /**
     * Schedules a frame update on the owner unless it has been released.
     * 
     * @param event system action
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
	// Skipped after release so a late timer tick cannot update a torn-down dialog.
	if (!owner.released.get())
	    owner.scheduleFrameUpdate();
    }

}
