/*
 * Transactional task that shows the delivery frame unless the transactional system is restoring.
 * The work is queued on the Swing event thread through a ShowFrameRunnable built around this task,
 * so execute returns before the frame appears.
 */
package vue.exam.driver.persistence;

import javax.swing.SwingUtilities;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;
import vue.exam.driver.ui.frame.DeliveryFrame;

/**
 * Simply shows the testing frame.
 *
 *
 */

public class FrameShower implements Task2{

    /**
     * Package-private rather than private. The task passes itself to ShowFrameRunnable.
     */
    final  DeliveryFrame      deliveryFrame;

    private final TransactionalSystem restoreState;

    public FrameShower(final TransactionalSystem restoreState, final DeliveryFrame deliveryFrame){
        this.restoreState      = restoreState;
        this.deliveryFrame     = deliveryFrame;
    }


    @Override
    public Object execute(final Transaction transaction){

	    if(!restoreState.isRestoring()) {
                SwingUtilities.invokeLater(new ShowFrameRunnable(this));
	    }

	    return null;
    }
}
