package pearson.breaks;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

/**
 * When a section break fires relative to its section: after it ends or before it starts.
 */
public enum SectionBreakTrigger
{
    AT_END("AtEnd"),
    AT_START("AtStart");

    /**
     * <p>
     * Preconditions:
     * </p>
     * <ul>
     * <li>name must not be null or an empty string</li>
     * </ul>
     * <p>
     * Postconditions:
     * </p>
     * <ul>
     * <li>returns the SectionBreakTrigger instance that matches name</li>
     * </ul>
     */
    public static SectionBreakTrigger fromString(String name)
    {
        // Matching ignores case against the label, not the constant name: "atend" finds AT_END,
        // "AT_END" finds nothing.
        Validator.requireNotEmpty("name", name);

        for (SectionBreakTrigger trigger : values())
        {
            if (trigger.toString().equalsIgnoreCase(name))
            {
                return trigger;
            }
        }

        final String pattern = "Unable to find an %s value for %s.";
        final String simpleName = "SectionBreakTrigger";
        // A name that matches no label fails instead of returning null.
        throw new NoSuchElementException(String.format(pattern, simpleName, name));
    }


    private SectionBreakTrigger(String label)
    {
        Validator.requireNotEmpty("name", label);
        this.label = label;
    }


    /**
     * <p>
     * Postconditions:
     * </p>
     * <ul>
     * <li>the return type must not be {@code null}</li>
     * </ul>
     */
    @Override
    public final String toString()
    {
        // The label, which is also the form fromString accepts.
        return label;
    }


    private final String label;
}
