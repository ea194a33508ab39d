/*
 * Holds a break's identifier, its sequence number and its SectionBreakTrigger in final fields set
 * once by the constructor. The getters hand back exactly what was passed in, so a BreakTrigger
 * cannot be repointed after it is built.
 */
package pearson.breaks;

import static com.dorlera.util.Validator.requireNonNegative;
import static com.dorlera.util.Validator.requireNonNull;
import static com.dorlera.util.Validator.requireNonZero;
import static com.dorlera.util.Validator.requireNotEmpty;

/**
 * <code>BreakTrigger</code> holds an identifier, a sequence number and the
 * {@link SectionBreakTrigger} of a break.
 */
public final class BreakTrigger

{


    /*********************** Fields ******************************/

    private final String identifier;
    private final int sequence;
    private final SectionBreakTrigger trigger;

    
    /********************************** <init> **********************************/

    public BreakTrigger(final String identifier, 
    					final int sequence,
                        final SectionBreakTrigger trigger)
    {
        // All four checks run before any field is assigned, so a rejected argument throws before
        // anything is stored.
        requireNotEmpty("identifier", identifier);
        // Taken together, the negative and zero checks on sequence admit only values of 1 or more;
        // 0 and -2 are both turned away.
        requireNonNegative("sequence", sequence);
        requireNonZero("sequence", sequence);
        requireNonNull("trigger", trigger);

        this.identifier = identifier;
        this.sequence = sequence;
        this.trigger = trigger;
    }


    /********************************** getIdentifier **********************************/

    public final String getIdentifier()
    {
        return identifier;
    }


    /********************************** getSequence **********************************/

    public final int getSequence()
    {
        return sequence;
    }


    /********************************** getTrigger **********************************/

    public final SectionBreakTrigger getTrigger()
    {
        return trigger;
    }


}
