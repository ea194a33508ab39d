package pearson.timing;

import java.util.List;

import vue.exam.driver.control.providers.DurationEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.providers.Provider;

/**
 * A service that receives timing adjustments and computes various durations.
 */
public interface TimingProvider extends Provider
{

    /**
     *  Add a TimeTimeRemainingListener which will be notified when the time remaining changes.
     * @param listener
     */
   public void addTimingListener(final TimeRemainingListener listener);
   
   /**
    * Remove a TimeTimeRemainingListener.
    * @param listener
    */
   public void removeTimingListener(final TimeRemainingListener listener);
	
    /**
     * Records a time adjustment that will be applied to the calculation of elapsed time or duration
     * as appropriate.
     * 
     * @param adjustment A timing adjustment to add.
     */
    void recordTimeAdjustment(TimeAdjustment adjustment);

    /**
     * @return Either the adjusting final node or its expired final node if it is in an
     *         expired state.
     */
    RuntimeNode getExpiredNode();

    /**
     * Apply to the current timer. The next request for durations or elapsed times will include the
     * additional time.
     * 
     * @param elapsed The delta in milliseconds.
     */
    void addElapsedTime(long elapsed);

    /**
     * Applies an explicit adjustment to the adjusted duration.
     * 
     * @param duration The amount to adjust the adjusted duration.
     * @param sequenceNumber A sequence number for this adjustment.
     * @param source The source of this adjustment.
     * @return The previous adjusted duration to this adjustment.
     */
    long adjustDuration(long duration, long sequenceNumber, AdjustmentSource source);

    /**
     * Applies an explicit adjustment to the adjusted elapsed time.
     * 
     * @param elapsed The amount to adjust the adjusted duration.
     * @param sequenceNumber A sequence number for this adjustment.
     * @param source The source of this adjustment.
     * @return The previous adjusted duration to this adjustment.
     */
    long adjustElapsedTime(long elapsed, long sequenceNumber, AdjustmentSource source);

    /**
     * @return The maximum overall adjusted duration over all local timers.
     */
    long getLocalMaxAdjustedDuration();

    /**
     * @return The minimum overall adjusted duration over all local timers.
     */
    long getLocalMinAdjustedDuration();

    /**
     * @return The overall adjusted elapsed time remaining over all local timers, or <code>null</code>
     *         if there are currently no active local timers.
     */
    Long getTimeRemaining();

    /**
     * @param owners The timing modes that will be affected.
     * @return The overall adjusted elapsed time remaining over a local timer, or <code>null</code>
     *         if the local timer is not active.
     */
    Long getLocalTimeRemaining(TimingMode... owners);

    /**
     * Gets the sum of all duration adjustments for the given timing modes.
     * 
     * @param owners The timing modes that will be affected.
     * @return The sum of all duration adjustments for the given timing modes.
     */
    long getLocalDurationAdjustment(TimingMode... owners);

    /**
     * Gets the sum of all elapsed time adjustments for the given timing modes.
     * 
     * @param owners The timing modes that will be affected.
     * @return The sum of all elapsed time adjustments for the given timing modes.
     */
    long getLocalElapsedTimeAdjustment(TimingMode... owners);

    /**
     * Gets the duration of all local timers.
     * 
     * @param owners The timing modes to include.
     * @return The duration.
     */
    long getLocalDuration(TimingMode... owners);

    /**
     * Gets the elapsed time of all local timers.
     * 
     * @param owners The timing modes to include.
     * @return The elapsed time.
     */
    long getLocalElapsedTime(TimingMode... owners);

    /**
     * @return The set of timing modes that are pushed into effect by this controller.
     */
    TimingMode[] getTimingModes();

    /**
     * Activates a timer for the given mode.
     * 
     * @param owner The timing mode to activate.
     */
    void activateTimingMode(TimingMode owner);

	/**
	 * Counterpart of activateTimingMode(TimingMode); callers read which mode the provider
	 * currently treats as active.
	 */
	TimingMode getActiveTimingMode();

    /**
     * Adds the given amount of time to the duration adjustment pool.
     * 
     * @param time The additional time to add.
     */
    void adjustDurationAdjustmentPool(long time);

    /**
     * Consumes some or all of the duration adjustment pool.
     * 
     * @param time The amount of time to debit from the pool.
     */
    void consumeDurationAdjustmentPool(long time);

    /**
     * Apply a time adjustment to the duration adjustment pool.
     * 
     * @param deltaDur The duration delta, positive or negative.
     * @param sequence The sequence number of this adjustment.
     * @param source The source of this adjustment.
     */
    void adjustDurationAdjustmentPool(long deltaDur, long sequence, AdjustmentSource source);

    /**
     * @return The current duration adjustment pool.
     */
    long getDurationAdjustmentPool();

    /**
     * Gets the list of all adjustments that have occurred or are pending.
     *
     * @return The list of all adjustments that have occurred or are pending.
     */
    List<TimeAdjustment> getAdjustments();

    /**
     * @return The list of all currently active duration events.
     */
    List<DurationEvent> getActiveDurationEvents();

    /**
     * @return <code>true</code> if any {@link DurationEvent}s are active.
     */
    boolean hasActiveDurationEvents();

    /**
     * Computes the total overtime and applies any necessary overtime deduction to the current duration adjustment pool.
     */
    boolean deductOvertimeFromSection();

    /**
     * @return <code>true</code> if there is an active duration specified for {@link TimingMode#SECTION_TIMING}.
     */
    boolean hasDuration();

    /**
     * @return <code>true</code> if there is an active duration or a local duration is applied after exam start.
     */
    boolean isNewDuration();

    /**
     * @return <code>true</code> if at least one local timer is defined.
     */
    boolean hasLocalDuration();

    /**
     * @param deltaMs The amount of time to try and adjust the elapsed time by.
     * @return {@code true} if the elapsed time can be adjusted by the given amount.
     */
    boolean canAdjustElapsedTime(final long deltaMs);

    /**
     * @param deltaMs The amount of time to try and adjust the duration by.
     * @return {@code true} if the duration can be adjusted by the given amount.
     */
    boolean canAdjustDuration(final long deltaMs);

    /**
     * @return {@code true} if timeout on item is enabled.
     */
    boolean isTimeoutOnItemEnabled();

    /**
     * Dump Timing Provider debug log data.
     */
    public void debugDump();
}
