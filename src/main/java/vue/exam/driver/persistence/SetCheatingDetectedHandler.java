/*
 * Sets the cheating-detected flag on one response controller of the sequencer's current item. The
 * UpdateCheatingDetected transaction supplies both the controller index and the flag.
 */
package vue.exam.driver.persistence;

import pearson.response.Item;
import pearson.response2.ResponseComponent2;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Transaction task for the {@linkplain UpdateCheatingDetected} transaction.
 * 
 */
public class SetCheatingDetectedHandler implements Task2 {
    private final Sequencer sequencer;

    public SetCheatingDetectedHandler(Sequencer sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public Object execute(Transaction transaction) {
        UpdateCheatingDetected action = (UpdateCheatingDetected) transaction;
        Item item = sequencer.getCurrentItem();
        // The index selects among the current item's controllers, so it refers to the right
        // controller only while the item it was recorded for is current.
        ResponseComponent2 responseController = item.getResponseController(action
                .getControllerIndex());
        responseController.setCheatingDetected(action.isCheatingDetected());
        return null;
    }
}
