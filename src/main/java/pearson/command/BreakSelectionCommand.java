package pearson.command;

import com.dorlera.util.Validator;

import pearson.breaks.Break;
import pearson.event2.UnscheduledBreakEvent;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.ui.dialog.DialogManager;

/**
 * The 'Break Selection' system command.
 */
public class BreakSelectionCommand implements SystemCommand
{

    /**
     * The timed break, enabled when the break does not start immediately.
     */
    private final Break timedBreak;

    /**
     * The unscheduled break, enabled when the break starts immediately.
     */
    private final Break unscheduledBreak;

    /**
     * Flag that indicates that the command has been configured.
     */
    private boolean configured;

    /**
     * Reference to delivery state machine.
     */
    private final DeliveryStateMachine deliveryStateMachine;

    /**
     * The dialog manager. On unscheduled breaks, all dialogs are closed.
     */
    private final DialogManager dialogManager;

    /**
     * True when the break starts at once via the unscheduled break; false selects the timed break.
     */
    private boolean breakImmediately;


    /**
     * Creates a new instance of this class.
     *
     * @param deliveryStateMachine The instance of the {@link DeliveryStateMachine}.
     * @param dialogManager The dialog manager to display dialogs.
     * @param timedBreak The timed break.
     * @param unscheduledBreak The unscheduled break.
     *
     * @throws NullPointerException If any of the input arguments is {@code null}.
     */
    public BreakSelectionCommand(final DeliveryStateMachine deliveryStateMachine,
                                 final DialogManager dialogManager,
                                 final Break timedBreak,
                                 final Break unscheduledBreak)
    {
        Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
        Validator.requireNonNull("dialogManager", dialogManager);
        Validator.requireNonNull("timedBreak", timedBreak);
        Validator.requireNonNull("unscheduledBreak", unscheduledBreak);
        // init
        this.deliveryStateMachine = deliveryStateMachine;
        this.dialogManager = dialogManager;
        this.timedBreak = timedBreak;
        this.unscheduledBreak = unscheduledBreak;
    }


    /**
     * Configures the break selection command.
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
        // The parameter is inverted: "true" selects the timed break, and any other string, "false"
        // or unparseable, breaks immediately.
        this.breakImmediately = !Boolean.valueOf(param);
        this.configured = true;
    }


    /**
     * Executes the command.
     *
     * @throws IllegalStateException If the configure method was not previously called.
     */
    @Override
    public void execute()
    {
        // Without configure(), breakImmediately would default to false and the timed break would
        // be enabled.
        if (!this.configured)
            throw new IllegalStateException("Not Configured");

        // The break is enabled before dialogs close and before the event is queued for later
        // processing.
        if (this.breakImmediately == true)
        {
            unscheduledBreak.enableBreak();
            dialogManager.closeAllDialogs();
            deliveryStateMachine.processLater(new UnscheduledBreakEvent());
        }
        else
        {
            timedBreak.enableBreak();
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
        sb.append("breakImmediately=").append(this.breakImmediately);
        sb.append(", configured=").append(this.configured);
        sb.append(", deliveryStateMachine=").append(this.deliveryStateMachine);
        sb.append(", dialogManager=").append(this.dialogManager);
        sb.append(", timedBreak=").append(this.timedBreak);
        sb.append(", unscheduledBreak=").append(this.unscheduledBreak);
        sb.append('}');
        return sb.toString();

    }

}
