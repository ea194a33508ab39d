package pearson.ime;

import com.sun.jna.platform.win32.WinReg.HKEY;
import com.dorlera.util.Validator;

/**
 * Describes one registry value as immutable data: root hive, key path, value name and value text,
 * each required to be non-null. Nothing here reads or writes the registry. The package-private
 * constructor means only code in pearson.ime, such as the LanguageEntry constants, can create
 * entries.
 */
public final class WindowsRegistryEntry
{
    /* Fields *****************************************************************/

    private final HKEY root;

    private final String key;

    private final String name;

    /**
     * The value is kept exactly as the text that was given, without parsing it into a number.
     */
    private final String value;

    /* Constructors ***********************************************************/

    WindowsRegistryEntry (HKEY root, String key, String name, String value)
    {
        Validator.requireNonNull ("root", root);
        Validator.requireNonNull ("key", (Object) key);
        Validator.requireNonNull ("name", (Object) name);
        Validator.requireNonNull ("value", (Object) value);

        this.root = root;
        this.key = key;
        this.name = name;
        this.value = value;
    }

    /* Methods ****************************************************************/

    public final HKEY getRoot()
    {
        return root;
    }

    public final String getKey()
    {
        return key;
    }

    public final String getName()
    {
        return name;
    }

    public final String getValue()
    {
        return value;
    }

    @Override
    public final String toString()
    {
        // The key, name and value appear in single quotes, so leading or trailing spaces in them
        // show up in logs.
        return "WindowsRegistry{root=" + root + ", key='" + key + '\'' + ", name='" + name + '\'' + ", value='" + value + '\'' + '}';
    }
}
