package pearson.command;

import com.dorlera.util.Validator;

import pearson.breaks.Break;
import pearson.event2.AdminStopBreakEvent;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.ui.dialog.DialogManager;

/**
 * The 'End Break' system command.
 */
public class AdminStopBreakCommand implements SystemCommand
{
    /**
     * The break enabled in case of immediate stop.
     */
    private final Break adminStopBreak;

    /**
     * The appointment break. Enabled in case of next item.
     */
    private final Break appointmentBreak;

    /**
     * Flag that indicates that the command has been configured.
     */
    private boolean configured;

    /**
     * Reference to delivery state machine.
     */
    private final DeliveryStateMachine deliveryStateMachine;

    /**
     * The dialog manager. On immediate stop, all dialogs are closed.
     */
    private final DialogManager dialogManager;

    /**
     * If TRUE, triggers adminStopBreak. Else, triggers appointmentBreak.
     */
    private boolean stopImmediately;


    /**
     * Creates a new instance of this class.
     *
     * @param deliveryStateMachine The instance of the {@link DeliveryStateMachine}.
     * @param dialogManager The dialog manager to display dialogs.
     * @param adminStopBreak The break enabled on immediate stop.
     * @param appointmentBreak The appointment break.
     *
     * @throws NullPointerException If any of the input arguments is {@code null}.
     */
    public AdminStopBreakCommand(final DeliveryStateMachine deliveryStateMachine,
                                 final DialogManager dialogManager,
                                 final Break adminStopBreak,
                                 final Break appointmentBreak)
    {
        // All collaborators are required up front; execute() uses them without further checks.
        Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
        Validator.requireNonNull("dialogManager", dialogManager);
        Validator.requireNonNull("adminStopBreak", adminStopBreak);
        Validator.requireNonNull("appointmentBreak", appointmentBreak);
        // init
        this.deliveryStateMachine = deliveryStateMachine;
        this.dialogManager = dialogManager;
        this.adminStopBreak = adminStopBreak;
        this.appointmentBreak = appointmentBreak;
    }

    /**
     * Executes the command. On immediate stop, closes all dialogs, enables the admin stop break and
     * queues an admin stop break event. Otherwise, enables the appointment break.
     *
     * @throws IllegalStateException If the configure method was not previously called.
     */
    @Override
    public void execute()
    {
        // Without configure(), stopImmediately would silently default to false.
        if (!this.configured)
            throw new IllegalStateException("Not Configured");

        // On an immediate stop, dialogs are closed before the break is enabled, and the event is
        // queued with processLater rather than processed inline.
        if (this.stopImmediately)
        {
            this.dialogManager.closeAllDialogs();
            this.adminStopBreak.enableBreak();
            this.deliveryStateMachine.processLater(new AdminStopBreakEvent());
        }
        else
            this.appointmentBreak.enableBreak();
    }


    /**
     * Configures the end break command.
     *
     * @param request The request representing the event. {@code Request} may not be {@code null}.
     *
     * @throws NullPointerException If {@code request} is {@code null}.
     * @throws NullPointerException {@code request.getCommandParameter} is {@code null}.
     */
    @Override
    public void configure(final SystemRequest request)
    {
        Validator.requireNonNull("request", request);
        final String param = request.getCommandParameter();
        Validator.requireNonNull("parameter", param);
        // Only "true", in any case, stops immediately; any other value, including typos, selects
        // the appointment break.
        this.stopImmediately = Boolean.valueOf(param);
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
        sb.append("adminStopBreak=").append(this.adminStopBreak);
        sb.append(", appointmentBreak=").append(this.appointmentBreak);
        sb.append(", configured=").append(this.configured);
        sb.append(", deliveryStateMachine=").append(this.deliveryStateMachine);
        sb.append(", dialogManager=").append(this.dialogManager);
        sb.append(", stopImmediately=").append(this.stopImmediately);
        sb.append('}');
        return sb.toString();
    }

}
