package pearson.command;

import com.dorlera.util.Validator;

import pearson.timing.AdjustmentSource;
import pearson.timing.TimingProvider;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.util.DurationFormatter;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.ElapsedTimeAdjustment;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;

import javax.swing.SwingUtilities;

/**
 * The 'Extend Time' system command.
 */
public class ExtendTimeCommand implements SystemCommand
{

    /**
     * Flag that indicates that the command has been configured.
     */
    private boolean configured;

    /**
     * The extension of the delivery we are applying.
     */
    private long extensionMillis;

    // Package-private so that MessageDialogRunnable can open the dialog.
    final MessageDialogFactory dialogFactory;


    /**
     * Closes all open dialogs before any time change is applied.
     */
    private final DialogManager dialogManager;


    /**
     * The resource container is used to obtain the message resource strings for the time remaining.
     */
    private final ResourceContainer resourceContainer;

    /**
     * The Sequencer.
     */
    private final Sequencer sequencer;

    /**
     * Commits the elapsed time adjustment; the commit result is read as the adjustment actually
     * applied.
     */
    private final TransactionalSystem transactionalSystem;


    /**
     * Creates a new instance of this class using the specified parameters.
     *
     * @param resourceContainer The resource container is used to obtain the message resource
     *            strings.
     * @param sequencer The sequencer.
     * @param transactionalSystem The T/S layer.
     * @param dialogManager The dialog manager.
     * @param dialogFactory The dialog factory.
     *
     * @throws NullPointerException If any parameter is null.
     */
    public ExtendTimeCommand(final ResourceContainer resourceContainer,
                             final Sequencer sequencer,
                             final TransactionalSystem transactionalSystem,
                             final DialogManager dialogManager,
                             final MessageDialogFactory dialogFactory)
    {
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("transactionalSystem", transactionalSystem);
        Validator.requireNonNull("dialogManager", dialogManager);
        Validator.requireNonNull("dialogFactory", dialogFactory);
        this.resourceContainer = resourceContainer;
        this.sequencer = sequencer;
        this.transactionalSystem = transactionalSystem;
        this.dialogManager = dialogManager;
        this.dialogFactory = dialogFactory;
    }


    /**
     * Configures the extend time command using the parameter value from the system request. The
     * value is in minutes, or in seconds when it ends with "s". This value may be 0.
     * 
     * @param request The request representing the event. {@code Request} may not be {@code null}.
     * @throws NullPointerException If {@code request} is {@code null}.
     * @throws NullPointerException {@code request.getCommandParameter} is {@code null}.
     * @throws NumberFormatException {@code request.getCommandParameter} is not a long.
     */
    @Override
    public void configure(final SystemRequest request)
    {
        Validator.requireNonNull("request", request);
        final String paramValue = request.getCommandParameter();
        Validator.requireNonNull("paramValue", paramValue);
        // "90s" means 90 seconds, which is 90000 ms. A bare "5" means minutes, which is 300000 ms.
        // Surrounding whitespace is ignored.
        final String extension = paramValue.trim();
        if (extension.endsWith("s"))
        {
            // The number ends at the first "s". Text such as "5x" or "1.5" throws
            // NumberFormatException.
            final int endIndex = extension.indexOf("s");
            final String seconds = extension.substring(0, endIndex);
            this.extensionMillis = Long.parseLong(seconds) * 1000L;
        }
        else
        {
            // Negative values parse too and shorten the time. Zero is accepted, and execute() then
            // does nothing but close dialogs.
            this.extensionMillis = Long.parseLong(extension) * 60L * 1000L;
        }

        this.configured = true;
    }


    /**
     * If the extend time scenario results in something that requires the administrator's attention,
     * show this message to them.
     * 
     * @param adjustRequested How much adjustment the administrator requested.
     * @param actualAdjustment The amount actually adjusted by the timing provider.
     * @param discardedAdjustment The amount discarded by the timing provider.
     */
    private void showAdjustmentMessage(final long adjustRequested,
                                       final long actualAdjustment,
                                       final long discardedAdjustment)
    {
        // Format the adjustments with the configured time remaining format.
        final String timeRemainingFormat = this.resourceContainer.getPropertyResource(
                                                                                      "System.Timing",
                                                                                      "TimeRemainingFormat");
        final Message ets = this.resourceContainer.getMessageResource("System.UserInterface.Messages",
                                                                      "ElapsedTimeAdjustment");
        final DurationFormatter df = new DurationFormatter(timeRemainingFormat);
        String elapsedTimeAdjustment = ets.getText();
        // Each placeholder is filled with the same DurationFormatter built from the
        // TimeRemainingFormat property.
        elapsedTimeAdjustment = elapsedTimeAdjustment.replaceAll("\\$\\{adjustment\\}", df.format(adjustRequested));
        elapsedTimeAdjustment = elapsedTimeAdjustment.replaceAll("\\$\\{actualAdjustment\\}", df.format(actualAdjustment));
        elapsedTimeAdjustment = elapsedTimeAdjustment
                .replaceAll("\\$\\{discardedAdjustment\\}", df.format(discardedAdjustment));
        
        // The dialog is opened later on the Swing event thread, so execute() returns before it
        // appears.
        final Runnable runnable = new MessageDialogRunnable(ExtendTimeCommand.this, elapsedTimeAdjustment);
        
        SwingUtilities.invokeLater(runnable);
    }


    /**
     * Executes the extend time command. Submits an elapsed time adjustment event to the transactional
     * system.
     * 
     * @throws IllegalStateException If the configure method was not previously called.
     */
    @Override
    public void execute()
    {
        if (!this.configured)
            throw new IllegalStateException("Not Configured");

        // Close all open dialogs.
        this.dialogManager.closeAllDialogs();

        final TimingProvider timingProvider = this.sequencer.getTimingProvider();
        final Long timeRemaining = timingProvider.getTimeRemaining();

        // With no active local timer nothing is committed, and the message reports the whole
        // extension as discarded.
        if (this.extensionMillis != 0 && timeRemaining == null)
        {
            showAdjustmentMessage(this.extensionMillis, 0, this.extensionMillis);
        }
        else if (this.extensionMillis != 0)
        {
            // The extension is committed as a negative elapsed adjustment, because less elapsed
            // time means more time remaining.
            final Long resultingAdjustment = (Long) this.transactionalSystem.commit(new ElapsedTimeAdjustment(
                                                                                                               this.sequencer.getCurrentTimingOwner(),
                                                                                                               -this.extensionMillis,
                                                                                                               AdjustmentSource.ADMINISTRATOR));

            if (resultingAdjustment != null)
            {
                // Example: a 600000 extension whose commit returns -300000 gives actual 300000 and
                // discarded 300000. That exceeds the one-minute threshold, so the message is
                // shown.
                final long actual = -resultingAdjustment.longValue();
                final long discarded = this.extensionMillis - actual;
                final long threshold = 60 * 1000L; // one minute
                // Discards of up to one minute, in either direction, are applied silently.
                if (Math.abs(discarded) > threshold)
                {
                    showAdjustmentMessage(this.extensionMillis, actual, discarded);
                }
            }
        }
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
        sb.append("configured=").append(this.configured);
        // Labelled dtElapsed; it shows extensionMillis.
        sb.append(", dtElapsed=").append(this.extensionMillis);
        sb.append(", resourceContainer=").append(this.resourceContainer);
        sb.append(", sequencer=").append(this.sequencer);
        sb.append(", transactionalSystem=").append(this.transactionalSystem);
        sb.append(", dialogManager=").append(this.dialogManager);
        sb.append(", dialogFactory=").append(this.dialogFactory);
        sb.append('}');
        return sb.toString();
    }

}
