package pearson.cli2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Splits command line arguments into named options and positional arguments. An option starts
 * with '-' and has the form <code>-name</code> or <code>-name:value</code>; option names are
 * kept in lower case, with the leading '-'. The value is everything after the first ':', so it
 * may itself hold ':' (as a Windows path does); an option without a value maps to null.
 * Every other argument is positional, in its given order.
 */
public abstract class CommandLine2
{
    private final Map<String, String> options = new LinkedHashMap<String, String>();
    private final List<String> arguments = new ArrayList<String>();

    protected CommandLine2(final String[] args)
    {
        if (args == null)
            throw new IllegalArgumentException("Null: args");

        for (final String arg : args)
        {
            // A null element of args throws NullPointerException here.
            if (arg.startsWith("-"))
            {
                final int colon = arg.indexOf(':');
                final String name = (colon < 0) ? arg : arg.substring(0, colon);
                // A repeated option keeps its first position but takes the last value. Locale.ROOT
                // keeps lower-casing independent of the default locale. "-Out:C:\x" maps "-out" to
                // "C:\x", and "-out:" maps "-out" to "".
                options.put(name.toLowerCase(Locale.ROOT), (colon < 0) ? null : arg.substring(colon + 1));
            }
            else
            {
                arguments.add(arg);
            }
        }
    }

    public final List getArguments()
    {
        return Collections.unmodifiableList(arguments);
    }

    public final Map getOptions()
    {
        return Collections.unmodifiableMap(options);
    }

    /**
     * Returns the usage text of the command line.
     */
    public abstract String getSyntax();
}
