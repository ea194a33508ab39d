/*
 * A guard that compares the current item's solution-availability setting, ignoring case, with a
 * configured keyword. configure takes exactly one non-null String, trims it, and rejects anything
 * other than the three constants. It stores the trimmed text with its case unchanged. Until
 * configure runs, the stored setting is null, and because String.equalsIgnoreCase(null) is false,
 * every check fails. A missing current item also fails the check.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import pearson.response.Item;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class SolutionAvailabilityGuard
extends AbstractGuard {

    /**
     * These are the only values configure accepts, in any letter case and with or without
     * surrounding spaces.
     */
    public static final String ALWAYS = "always";
    public static final String ANSWERFINAL = "answerfinal";
    public static final String NEVER = "never";
    
    private final Sequencer sequencer;
    /**
     * Stored trimmed but with its case kept; for example, " Always " is stored as "Always".
     */
    private String solutionAvailabilitySetting;
    
    public SolutionAvailabilityGuard(final Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }
    
    @Override
    public DebugTree confess(final StateEvent event) {
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        
        builder.append(" [allowed: ").append(transitionAllowed(event)).append("] ");
        builder.append(" (Solution available setting: ").append(solutionAvailabilitySetting);
        builder.append(')');
        
        return new DebugTree(builder.toString());
    }

    @Override
    public void configure(final Object... params) {
        Validator.requireNonNull("params", params);
        
        if (params.length != 1) {
            throw new IllegalArgumentException("Length Not Equal One: params");
        }
        else {
            // A parameter that is not a String fails this cast before any validation.
            final String setting = (String) params[0];
            
            Validator.requireNonNull("setting", setting);
            
            final String trimmedSetting = setting.trim();
            
            // For example, "NEVER" passes, while "no" is rejected with a message listing always |
            // never | answerfinal.
            if (!ALWAYS.equalsIgnoreCase(trimmedSetting)
                && !NEVER.equalsIgnoreCase(trimmedSetting)
                && !ANSWERFINAL.equalsIgnoreCase(trimmedSetting)) {
                throw new IllegalArgumentException(new StringBuilder()
                    .append("Required one of [")
                    .append(ALWAYS).append(" | ")
                    .append(NEVER).append(" | ")
                    .append(ANSWERFINAL)
                    .append("], but found [")
                    .append(trimmedSetting).append(']').toString());
            }
            
            solutionAvailabilitySetting = trimmedSetting;
        }
    }

    @Override
    public String describe() {
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        // Shows the stored setting, or the text "null" before configuration.
        builder.append('(').append(solutionAvailabilitySetting).append(')');
        return builder.toString();
    }

    @Override
    public boolean transitionAllowed(final StateEvent event) {
        final Item currentItem;
        
        if (null != (currentItem = sequencer.getCurrentItem())) {
            // The item's setting is the receiver, so it must be non-null; for example, an item
            // value "always" matches a stored "Always".
            if (currentItem.getSolutionAvailableSetting().equalsIgnoreCase(solutionAvailabilitySetting)) {
                return true;
            }
        }
        
        return false;
    }
}
