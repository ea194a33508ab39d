package pearson.action;

import com.dorlera.util.Validator;

import pearson.event2.DontNavigateEvent;
import vue.exam.core.resource.Message;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * Shows the information message of a DontNavigateEvent; other events are rejected.
 */
public class InformationDialogAction implements Action {

    /**  The title for the information dialog. */
    private final String title;

    private final MessageDialogFactory dialogFactory;
    
    /**
     * Constructs an instance of InformationDialogAction to display the
     * information message of a DontNavigateEvent to the user.
     *
     * @param baseMessage The message providing the dialog title.
     * @param dialogFactory The factory to use for the dialog.
     */
    public InformationDialogAction(final Message baseMessage, final MessageDialogFactory dialogFactory) {

        // validate the parameter
        Validator.requireNonNull("baseMessage", baseMessage);
        Validator.requireNonNull("dialogFactory", dialogFactory);

        // store this instance's title
        this.title = baseMessage.getTitle();
        this.dialogFactory = dialogFactory;
    }
    
    /**
     * @see vue.exam.core.state.Action#configure(java.lang.Object[])
     */
    @Override
    public void configure(final Object... params) {
        // do nothing
    }

    /**
     * @see vue.exam.core.state.Action#execute(vue.exam.core.state.StateEvent)
     */
    @Override
    public long execute(final StateEvent event) {

        // verify event
        if (event instanceof DontNavigateEvent) {

            // grab the inforamtion message from the event
            String infoMessage = ((DontNavigateEvent)event).getInformationMessage();

            // ensure the message has been set before displaying
            if (infoMessage != null && infoMessage.length() > 0) {

                Message moreInformationMessage = new Message(this.title, infoMessage);
                // The dialog is opened on whatever thread calls execute.
                this.dialogFactory.makeOkInformationDialog(moreInformationMessage, false).open();
            }
            
        } else {
            // A null event also reaches here and fails with a NullPointerException from getClass.
            throw new IllegalArgumentException("Unexpected Event Type: " + event.getClass().getName());
        }
        
        // no delay
        return 0L;
    }

}
