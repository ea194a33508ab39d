package pearson.command;

import com.dorlera.util.Validator;

import java.io.File;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

import pearson.event2.AdminAbandonEvent;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.init.FileCommandJob;
import vue.exam.driver.ui.dialog.DialogManager;

/**
 * The 'AbandonExam' system command.
 */
public class AbandonExamCommand implements BeanFactoryAware,SystemCommand
{
    /**
     * The path of the communications file that the abandon failure is written to.
     */
    private final String communicationsPath;

    /**
     * Flag that indicates the abandon failure file needs to be written.
     */
    private Boolean commandMonitorPresent;

    /**
     * The bean factory.
     */
    private BeanFactory beanFactory;

    /**
     * Flag that indicates that the command has been configured.
     */
    private boolean configured;

    /**
     * Reference to delivery state machine.
     */
    private final DeliveryStateMachine deliveryStateMachine;

    /**
     * The dialog manager. On abandon, all dialogs are closed.
     */
    private final DialogManager dialogManager;

    /**
     * The ResourceContainer.
     */
    private final ResourceContainer resourceContainer;

    /**
     * The Sequencer.
     */
    private final Sequencer sequencer;


    /**
     * Creates a new instance of this class.
     *
     * @param deliveryStateMachine The instance of the {@link DeliveryStateMachine}.
     * @param dialogManager The dialog manager to display dialogs.
     *
     * @throws NullPointerException If any of the input arguments is {@code null}.
     */
    public AbandonExamCommand(final DeliveryStateMachine deliveryStateMachine,
                              final DialogManager dialogManager,
                              final Sequencer sequencer,
                              final ResourceContainer resourceContainer,
                              final File dmCommunicationsFile)
    {
        Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
        Validator.requireNonNull("dialogManager", dialogManager);
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("dmCommunicationsFile", dmCommunicationsFile);
        // init
        this.deliveryStateMachine = deliveryStateMachine;
        this.dialogManager = dialogManager;
        this.sequencer = sequencer;
        this.resourceContainer = resourceContainer;
        // Only the absolute path is kept; the file is resolved at construction time.
        this.communicationsPath = dmCommunicationsFile.getAbsolutePath();
    }

    /**
     * Without a WebDeliveryProvider, closes all dialogs and queues an abandon event. Otherwise, if a
     * command monitor is configured, writes the abandon failure file.
     * @throws IllegalStateException If the configure method was not previously called.
     */
    @Override
    public void execute()
    {
        if (!this.configured)
            throw new IllegalStateException("Not Configured");

        // The branch is re-evaluated here, so it matches the check made in configure() only if the
        // property has not changed in between.
        if (! isWebDeliveryProvider())
        {
            dialogManager.closeAllDialogs();
            deliveryStateMachine.processLater(new AdminAbandonEvent());
        }
        else
        {
            // The lookup is cached after the first execute. It needs setBeanFactory to have been
            // called first, or it throws NullPointerException.
            if (commandMonitorPresent == null)
            {
                // Looked up once; the file is only written when a command monitor is configured.
                commandMonitorPresent = beanFactory.containsBean("commandMonitor");
            }
            // Auto-unboxing; the value is non-null after the lookup above.
            if (commandMonitorPresent)
            {
                FileCommandJob.writeAbandonFailedFile(this.communicationsPath);
            }
        }
    }

    /**
     * Determines if a WebDeliveryProvider is being used.
     * @return true if the "WebDeliveryProvider" ProviderID property is non-empty, otherwise false.
     */
    private boolean isWebDeliveryProvider()
    {
        // True when the ProviderID property is non-empty. A null property value would throw here.
        boolean isSocketConnection = true;
        String httpProvider = this.resourceContainer
                .getPropertyResource("System.UserInterface.Responses.WebResponse.WebDeliveryProvider",
                                     "ProviderID");
        if (httpProvider.isEmpty() == true)
        {
            isSocketConnection = false;
        }
        return isSocketConnection;
    }

    /**
     * Configures the abandon exam command.
     *
     * @param request The request representing the event. {@code Request} may not be {@code null}.
     *
     * @throws NullPointerException If {@code request} is {@code null}.
     */
    @Override
    public void configure(final SystemRequest request)
    {
        Validator.requireNonNull("request", request);
        // configure() already marks the sequencer as abandoned for non-web delivery, before
        // execute() runs. This side effect happens even if execute() is never called.
        if (!isWebDeliveryProvider())
        {
            this.sequencer.setAbandoned();
        }
        this.configured = true;
    }

    /**
     * @return A string representation of this class.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append('{');
        sb.append(", configured=").append(this.configured);
        sb.append(", deliveryStateMachine=").append(this.deliveryStateMachine);
        sb.append(", dialogManager=").append(this.dialogManager);
        sb.append('}');
        return sb.toString();
    }
    
    /**
     * Called by Spring as a BeanFactoryAware bean; execute() relies on it for the web delivery
     * branch.
     */
    public void setBeanFactory(final BeanFactory beanFactory)
    {
        this.beanFactory = beanFactory;
    }
}
