package pearson.command;

import com.dorlera.util.Validator;

import pearson.breaks.EndBreakBuilder;
import pearson.delivery.Delivery;
import pearson.event2.EndBreakEvent;
import pearson.timing.AdjustmentSource;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.AdjustDurationAdjustmentPool;
import vue.exam.driver.persistence.ElapsedTimeAdjustment;
import pearson.transaction.TransactionalSystem;

/**
 * The 'Break Resume' system command.
 */
public class BreakResumeCommand implements SystemCommand
{
    /**
     * Flag that indicates the command has been configured.
     */
    private boolean configured;

    /**
     * The break being resumed (provides information about break & break event).
     */
    private final EndBreakBuilder breakInfo;

    /**
     * The delivery representing the exam right now.
     */
    private final Delivery delivery;

    /**
     * The delivery state machine.
     */
    private final DeliveryStateMachine deliveryStateMachine;

    /**
     * An amount of time (in milliseconds) that is subtracted from the elapsed time.
     */
    private long elapsedTimeAdjustment;

    /**
     * The pooled break time remaining to set on the delivery, or -1 to leave it unchanged.
     */
    private long pooledBreakTimeRemaining = -1;

    /**
     * Used for easy access of the current section in order to apply the time remaining adjustment
     */
    private final Sequencer sequencer;

    /**
     * The T/S Layer.
     */
    private final TransactionalSystem transactionalSystem;


    /**
     * Creates a new instance of this class.
     *
     * @param transactionalSystem The T/S layer.
     * @param sequencer The sequencer.
     * @param deliveryStateMachine The instance of the {@link DeliveryStateMachine}.
     * @param delivery The delivery.
     * @param breakInfo The break being resumed.
     *
     * @throws NullPointerException If any of the input arguments is {@code null}.
     */
    public BreakResumeCommand(
                              final TransactionalSystem transactionalSystem,
                              final Sequencer sequencer,
                              final DeliveryStateMachine deliveryStateMachine,
                              final Delivery delivery,
                              final EndBreakBuilder breakInfo)
    {
        Validator.requireNonNull("transactionalSystem", transactionalSystem);
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
        Validator.requireNonNull("delivery", delivery);
        Validator.requireNonNull("breakInfo", breakInfo);
        // init
        this.transactionalSystem = transactionalSystem;
        this.sequencer = sequencer;
        this.deliveryStateMachine = deliveryStateMachine;
        this.delivery = delivery;
        this.breakInfo = breakInfo;
    }


    /**
     * Applies the time adjustments.
     */
    private void applyTimeAdjustments()
    {
        // A zero adjustment commits nothing, so no pool transfer happens either.
        if (this.elapsedTimeAdjustment != 0L)
        {
            // The commit result is treated as the elapsed adjustment actually applied. null means
            // no figure was returned, and the pool is then left alone.
            final Long delta = (Long) this.transactionalSystem.commit(new ElapsedTimeAdjustment(
                                                                                                this.sequencer.getCurrentTimingOwner(),
                                                                                                this.elapsedTimeAdjustment,
                                                                                                AdjustmentSource.BREAK_RESUME));

            if (delta != null)
            {
                // The part of the requested adjustment that was not applied. For example,
                // requesting -30000 with -25000 applied gives -(-30000 - -25000) = 5000, which is
                // added to the duration adjustment pool.
                final long deltaActual = -(this.elapsedTimeAdjustment - delta);
                // Differences of one second or less are ignored.
                if (Math.abs(deltaActual) > 1000L)
                    this.transactionalSystem.commit(new AdjustDurationAdjustmentPool(deltaActual,
                                                                                     AdjustmentSource.BREAK_RESUME,
                                                                                     this.sequencer.getCurrentTimingOwner()));
            }
        }

        // -1 means leave the delivery's pooled break time unchanged.
        if (this.pooledBreakTimeRemaining != -1)
            this.delivery.setPooledBreakTimeRemaining(this.pooledBreakTimeRemaining);
    }


    /**
     * Configures the break resume command.
     *
     * @param request The request representing the event. {@code Request} may not be {@code null}.
     *
     * @throws NullPointerException If {@code request} is {@code null}.
     * @throws NullPointerException {@code request.getCommandParameter} is {@code null}.
     * @throws NumberFormatException {@code request.getCommandParameter} is not a long.
     */
    @Override
    public void configure(final SystemRequest request)
    {
        Validator.requireNonNull("request", request);
        Validator.requireNonNull("request", request);

        final String timeParam = request.getCommandParameter();
        Validator.requireNonNull("parameter", timeParam);

        // The parameter is in seconds and is negated: "30" becomes -30000, which lowers the
        // elapsed time by 30 seconds. A non-numeric value throws NumberFormatException here.
        this.elapsedTimeAdjustment = -(Long.parseLong(timeParam) * 1000L);

        Validator.requireNonNull("request", request);

        final String rollbackParam = request.getCommandParameter2();
        // When the second parameter is absent, -1 leaves the pooled break time unchanged.
        this.pooledBreakTimeRemaining = rollbackParam == null ? -1 : Long.parseLong(rollbackParam);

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
        // Both fields come from configure(); running without it would apply a zero adjustment.
        if (!this.configured)
            throw new IllegalStateException("Not Configured");

        // Time-triggered breaks apply the adjustments before the break is ended.
        if ("TimeTriggeredBreak".equalsIgnoreCase(this.breakInfo.getOriginalEvent().getName()))
        {
            applyTimeAdjustments();
            postEndBreakEvent();
        }
        // Not a "TimeTriggeredBreak"
        else
        {
            postEndBreakEvent();
            applyTimeAdjustments();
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
        sb.append(", delivery=").append(this.delivery);
        sb.append(", deliveryStateMachine=").append(this.deliveryStateMachine);
        sb.append(", elapsedTimeAdjustment=").append(this.elapsedTimeAdjustment);
        sb.append(", pooledBreakTimeRemaining=").append(this.pooledBreakTimeRemaining);
        sb.append(", sequencer=").append(this.sequencer);
        sb.append(", transactionalSystem=").append(this.transactionalSystem);
        sb.append('}');
        return sb.toString();
    }


    /**
     * Ends the break by passing an end break event to the delivery state machine.
     */
    private void postEndBreakEvent()
    {
        final EndBreakEvent endBreakEvent = this.breakInfo.buildEndBreakEvent();
        this.deliveryStateMachine.process(endBreakEvent);
    }
}
