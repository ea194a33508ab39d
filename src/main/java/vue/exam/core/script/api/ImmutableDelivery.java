package vue.exam.core.script.api;

import pearson.model.Registration;

/**
 * The break-time value is in seconds, while the pattern overload formats it as a time of day.
 */
public interface ImmutableDelivery extends Registration, Scriptable {

    /**
     * Gets the number of times this exam has previously been delivered.
     *
     * @return The previous attempts to deliver the exam.
     */
    int getAttempts();

    /**
     * A <code>ClientRegistrationID</code> is the unique identifier that the client uses to identify the test
     * taker. It may or may not be the same as the registration ID.
     *
     * @return The unique client identifier of the test taker to which this delivery was made.
     */
    String getClientRegistrationID();

    /**
     * In some instances an exam design will define that a test taker can go on breaks.
     *
     * @return The remaining pooled break time, in seconds.
     */
    long getPooledBreakTimeRemaining();

    /**
     * Gets the remaining pooled break time.
     *
     * @param aPattern
     *            The pattern to format to.
     * @return The remaining pooled break time in the specified presentation.
     */
    String getPooledBreakTimeRemaining(String aPattern);
}
