/*
 * Task that, unless the transactional system is restoring, schedules a SemaphoreReleaseTask for
 * itself on the Swing event thread.
 */
package vue.exam.driver.persistence;

import javax.swing.SwingUtilities;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;
import vue.exam.driver.ui.frame.DeliveryFrame;

public class RefreshFrameHandler implements Task2
{
    final DeliveryFrame frame;
    private final TransactionalSystem state;

    public RefreshFrameHandler(final TransactionalSystem state, final DeliveryFrame frame)
    {
        this.state = state;
        this.frame = frame;
    }

    @Override
    public Object execute(final Transaction action)
    {
        // While the system is restoring, nothing is scheduled.
        if ( !this.state.isRestoring() )
        {
            // invokeLater returns at once, so the task runs later on the event thread, not inside
            // execute.
            SwingUtilities.invokeLater( new SemaphoreReleaseTask( this ) );
        }

        return null;
    }
}
