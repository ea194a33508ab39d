package pearson.action;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.event2.LockResponseEvent;
import pearson.response.CompletionStatus;
import pearson.response.Item;
import pearson.response.ResponseModel;
import pearson.response2.ResponseComponent2;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.SequencerStack;
import vue.exam.driver.persistence.LockResponseTransaction;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * The class is responsible for locking a responseModel and all it's associated responseModel components and creating 
 * the associated LockResponse transaction.  It also performs final sanity checks to assure that the user is not allowed
 * to lock the responseModel until all components are in a complete state.
 *
 */
public class ResponseLockAction implements Action
{
    private static final Category LOG = Logger.getLogger(LockResponseTransaction.class);

    private final TransactionalSystem transactionalSystem;
    private final SequencerStack sequencerStack;
    private final MessageDialogFactory dialogFactory;

    /**
     * Construction injection.
     * @param transactionalSystem - {TransactionalSystem}
     * @param sequencerStack - {SequencerStack}
     * @param dialogFactory - {MessageDialogFactory} factory to create confirmation dialogs. 
     */
    public ResponseLockAction(final TransactionalSystem transactionalSystem, 
    		                  final SequencerStack sequencerStack,
    		                  final MessageDialogFactory dialogFactory)
    {
        super();
        this.transactionalSystem = transactionalSystem;
        this.sequencerStack = sequencerStack;
        this.dialogFactory = dialogFactory;
        
    }

    @Override
    public void configure(final Object ...params)
    {
        //no-op
    }

    @Override
    public long execute(final StateEvent originalEvent)
    {
        Validator.requireNonNull("event", originalEvent);

        // The cast throws a ClassCastException for any event that is not a LockResponseEvent.
        final LockResponseEvent lockResponseEvent = (LockResponseEvent) originalEvent;

        final Item item = sequencerStack.getCurrentItem();
        
        //fail safe for supported responses. 
        String refId = lockResponseEvent.getResponseReferenceIdent();
        
        // If the referenced response is not COMPLETE, an information dialog is shown and no lock
        // is committed.
        for (ResponseModel model : item.getResponseModels())
        {
            if (model.getName().equals(refId) 
            		&& !model.getResponseStatus().equals(CompletionStatus.COMPLETE)) 
            { 
            	dialogFactory.makeOkInformationDialog("ResponseIncomplete", false).open();
                return 0;
            }
        }

        // Only unlocked controllers whose name matches the reference are locked. For each match,
        // the commit happens before the item is evaluated again.
        for (final ResponseComponent2 controller : item.getResponseControllers())
        {
            if (!controller.isResponseLocked())
            {
            	if (controller.getName().equals(refId))
                {
                    final LockResponseTransaction lockResponseTransaction =
                            new LockResponseTransaction(originalEvent);

                    //commit the locked flag.
                    transactionalSystem.commit(lockResponseTransaction);
                    
                    /*
                     * Every time a lock occurs the item reevaluates itself.
                     */
                    item.evaluate();
                }
            }
        }
        
        return 0;
    }
}
