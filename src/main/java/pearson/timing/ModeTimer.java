package pearson.timing;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import org.jetbrains.annotations.Nullable;

/**
 * Represents a timer with a running duration and a duration adjustment, as well as elapsed times
 * and adjustments for these elapsed times.
 */
final class ModeTimer
{
    /**
     * Whether or not this timer has had a duration assigned to it, yet.
     */
    private boolean durationSet;

    /**
     * The duration assigned to this timer.
     */
    private final long duration;

    /**
     * The adjustments applied to this timer's duration.
     */
    private long durationAdjustment;

    /**
     * The elapsed time assigned to this timer.
     */
    private long elapsedTime;

    /**
     * The adjustments applied to this timer's elapsed time.
     */
    private long elapsedAdjustment;

    /**
     * The time remaining carried over from the previous timer when this timer took over.
     */
    private long allowedAdjustment;

    /**
     * The time remaining handed over to the next timer when this timer was turned off.
     */
    private long discardedAdjustment;

    /**
     * The state of this timer.
     */
    private final OnOffState timerState = new OnOffState();

    /**
     * This timer's name.
     */
    private final String name;

    /**
     * Creates a new instance of this class.
     */
    ModeTimer(final String name, final long duration)
    {
        // Zero is allowed and means no duration of its own; negative values are rejected.
        Validator.requireNonNegative("duration", duration);
        this.name = StringUtils2.nullToEmpty((Object) name);
        this.duration = duration;
        // Only a positive duration counts as set. A zero-duration timer can inherit the previous
        // timer's remaining time in transferFrom.
        this.durationSet = duration > 0;
    }

    /**
     * Transfer state from another mode timer to this one.
     * 
     * @param timer The other timer to transfer state from.
     */
    final void transferFrom(@Nullable final ModeTimer timer)
    {
        // No matter who we are transferring from we are starting.
        this.timerState.on();
        // on() throws if this timer was ever started, so a timer can take over at most once. The
        // timer is started before the null check, so a failed branch below still leaves it on.
        if (timer == null)
        {
            // This is our first time; duration as is.
        }
        else if (this.durationSet)
        {
            // Do nothing, we've been manually adjusted.
        }
        else
        {
            // Transfer the previous time.
            this.durationSet = timer.durationSet;

            // Turning the previous timer off first freezes it, so its remaining time can no longer
            // change. This throws if the previous timer is not on.
            timer.timerState.off();
            final long timeRemaining = timer.computeTimeRemaining();
            // Overtime is not carried: a remaining time of -5000 hands over 0.
            final long t = timeRemaining > 0 ? timeRemaining : 0L;
            // Both sides get the same amount. For example, a previous timer with 600000 duration
            // and 450000 elapsed hands 150000 to this timer and then reports 0 remaining itself.
            this.allowedAdjustment = t;
            timer.discardedAdjustment = t;
        }
    }

    /**
     * @param elapsed How much time needs to be added to the current elapsed time.
     */
    final void addElapsedTime(final long elapsed)
    {
        checkMutable();
        // Raw elapsed time only grows; decreases go through addElapsedAdjustment, which accepts
        // negative values.
        Validator.requireNonNegative("time", elapsed);
        this.elapsedTime += elapsed;
    }

    /**
     * Adjusts this timer's {@link #durationAdjustment duration adjustment} by the specified delta.
     * 
     * @param adjustment The time to adjust the current duration.
     */
    final void addDurationAdjustment(final long adjustment)
    {
        // Adjustments are refused once the timer is off or before it has been started.
        checkMutable();
        this.durationAdjustment += adjustment;
    }

    /**
     * @param adjustment How much time to adjust the current elapsed adjustment.
     */
    final void addElapsedAdjustment(final long adjustment)
    {
        checkMutable();
        this.elapsedAdjustment += adjustment;
    }

    /**
     * Checks if it is ok to mutate this timer. Not 'on' will result in an error.
     */
    private void checkMutable()
    {
        if (!this.timerState.isOn())
            throw new IllegalStateException(String.format(
                                                          "Timer '%s' is not currently mutable.",
                                                          this.name));
    }

    /**
     * @return The current duration of this timer (accounting for all adjustments).
     */
    final long getDuration()
    {
        return this.duration + this.durationAdjustment;
    }

    /**
     * @return The current duration adjustment.
     */
    final long getDurationAdjustment()
    {
        return this.durationAdjustment;
    }

    final long getElapsedTime()
    {
        return this.elapsedTime + this.elapsedAdjustment;
    }

    final long getElapsedAdjustment()
    {
        return this.elapsedAdjustment;
    }

    /**
     * @return The name of this timer.
     */
    final String getName()
    {
        return this.name;
    }

    /**
     * Remaining = (duration + durationAdjustment + allowedAdjustment) - (elapsedTime +
     * elapsedAdjustment + discardedAdjustment). The result can be negative when the timer
     * overruns.
     */
    final long computeTimeRemaining()
    {
        final long adjustedDuration = getDuration() + this.allowedAdjustment;
        final long adjustedElapsed = getElapsedTime() + this.discardedAdjustment;

        return adjustedDuration - adjustedElapsed;
    }

    /**
     * @return <code>true</code> if a duration has been set or carried over to this timer.
     */
    final boolean hasDuration()
    {
        return this.durationSet;
    }
    
    /**
     * True while the timer is on: from its transferFrom until another timer takes over from it.
     */
    final boolean isActive()
    {
        return this.timerState.isOn();
    }

    /**
     * True from the first transferFrom onward, even after the timer has been turned off.
     */
    final boolean wasActivated()
    {
        return this.timerState.wasOn();
    } 
}
