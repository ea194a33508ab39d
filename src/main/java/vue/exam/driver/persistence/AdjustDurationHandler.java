/*
 * Applies the duration adjustment carried by an AdjustDurationAdjustmentPool transaction to the
 * timing provider of the exam node that the transaction names, and stamps the adjustment with the
 * session clock's current time.
 */
package vue.exam.driver.persistence;

import pearson.timing.TimingProvider;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Transaction task for the {@link AdjustDurationAdjustmentPool}
 * transaction.
 * 
 * 
 */
public class AdjustDurationHandler implements Task2 {

    private final ExamState assessment;
    private final TransactionalSystem session;

    public AdjustDurationHandler(ExamState assessment, TransactionalSystem session) {
        this.assessment = assessment;
        this.session = session;
    }

    @Override
    public Object execute(Transaction transaction) {
        AdjustDurationAdjustmentPool action = (AdjustDurationAdjustmentPool) transaction;
        RuntimeNode node = assessment.getRuntimeExam().getNode(action.getOwnerNodeID());
        TimingProvider timing = node.getServiceProvider(TimingProvider.class);
        // The time is read from the session clock when the task runs, not from the transaction, so
        // the resume time passed on is whatever the clock reports at execution.
        long resumeTime = session.getClock().time();
        timing.adjustDurationAdjustmentPool(resumeTime, action.getDelta(), action.getSource());
        return null;
    }

}
