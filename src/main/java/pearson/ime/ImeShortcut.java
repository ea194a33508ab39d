/*
 * Pairs a display name with a LanguageEntry as an immutable, serializable value. The constructor
 * rejects null for both parts, so equals, hashCode and toString can dereference them without null
 * checks.
 */
package pearson.ime;

import com.dorlera.util.Validator;

import java.io.Serializable;

public class ImeShortcut implements Serializable
{
    /* Static *****************************************************************/

    private static final long serialVersionUID = -4882663849488092294L;

    /* Fields *****************************************************************/

    private final String displayName;

    /**
     * Because LanguageEntry is an enum, serialization restores this field to the same constant.
     */
    private final LanguageEntry entry;

    /* Constructors ***********************************************************/

    public ImeShortcut (String displayName, LanguageEntry entry)
    {
        Validator.requireNonNull ("displayName", (Object) displayName);
        Validator.requireNonNull ("entry", entry);

        this.displayName = displayName;
        this.entry = entry;
    }

    /* Methods ****************************************************************/

    public String getDisplayName()
    {
        return displayName;
    }

    public LanguageEntry getEntry()
    {
        return entry;
    }

    @Override
    public String toString()
    {
        return "[" + displayName + ", " + entry + "]";
    }

    @Override
    public boolean equals (Object o)
    {
        // A shortcut is equal to itself at once. Otherwise equality needs the exact same class,
        // not a subclass, and equal entries and display names.
        if (this != o)
        {
            if ( (o == null) || (getClass() != o.getClass()))
            {
                return false;
            }

            ImeShortcut that = (ImeShortcut) o;

            if (!entry.equals (that.entry) || !displayName.equals (that.displayName))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = displayName.hashCode();
        // Multiplying by 31 mixes the name hash with the entry hash, so swapping the two parts'
        // contributions changes the result.
        result = (31 * result) + entry.hashCode();
        return result;
    }
}
