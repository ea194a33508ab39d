/*
 * Transactional task that hides the delivery frame unless the transactional system is restoring.
 * The hiding is handed to the Swing event thread through FrameHideTask, so execute returns before
 * the frame is actually hidden.
 */
package vue.exam.driver.persistence;

import javax.swing.SwingUtilities;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;
import vue.exam.driver.ui.frame.DeliveryFrame;

/**
 * Simply hides the testing frame.
 */

public class FrameHider implements Task2{

    /**
     * Package-private so that FrameHideTask can read it.
     */
    final  DeliveryFrame      deliveryFrame;

    private final TransactionalSystem restoreState;

    public FrameHider(final TransactionalSystem restoreState, final DeliveryFrame deliveryFrame){
        this.restoreState      = restoreState;
        this.deliveryFrame     = deliveryFrame;
    }


    @Override
    public Object execute(final Transaction transaction){

	    if(!restoreState.isRestoring()) {
                SwingUtilities.invokeLater(new FrameHideTask(this));
	    }

	    return null;
    }
}
