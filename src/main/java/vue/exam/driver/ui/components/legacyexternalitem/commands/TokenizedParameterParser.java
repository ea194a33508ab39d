/*
 * Turns a delimited parameter string into a key-to-value map and lets callers fetch values that
 * must be present. split and replaceAll use both delimiters as regular expressions. parse strips
 * one trailing pair delimiter, splits the string into pairs and splits each pair into exactly two
 * parts. When a key repeats, the last value wins.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public
class
TokenizedParameterParser
{
    private final String pairDelimeter;
    private final String keyValueDelimeter;
    private static final Logger LOG = Logger.getLogger (TokenizedParameterParser.class);
    private final String trailingPattern;

    public TokenizedParameterParser (final String pairDelimeter,
                                     final String keyValueDelimeter)
    {
        Validator.requireNonNull ("pairDelimeter",
                                  pairDelimeter);
        Validator.requireNonNull ("keyValueDelimeter",
                                  keyValueDelimeter);

        // Delimiters that are equal after trimming are rejected, since pairs could not be told
        // apart from key-value separators.
        if (pairDelimeter.trim ().equals (keyValueDelimeter.trim ()))
        {
            throw new IllegalArgumentException (String.format ("pairDelimeter [%s] is the same as keyValueDelimeter [%s]",
                                                               pairDelimeter,
                                                               keyValueDelimeter));
        }

        this.pairDelimeter = pairDelimeter;
        this.keyValueDelimeter = keyValueDelimeter;

        // Regex that matches the pair delimiter at the end of the string, for example ";$" for
        // ";".
        trailingPattern = String.format ("%s$",
                                        pairDelimeter);
    }

    public
    Map<String, String>
    parse (final String params)
    {
        Map<String, String> result;
        String[] keyValue;
        String[] pairs;

        Validator.requireNotEmpty ("params",
                                   params);

        // Trims, drops one trailing delimiter, then splits, so "a=1;b=2;" becomes ["a=1", "b=2"].
        pairs = params.trim ().replaceAll (trailingPattern,
                                           "").split (pairDelimeter);
        result = new HashMap<> (pairs.length);

        for (final String pair : pairs)
        {
            keyValue = pair.split (keyValueDelimeter);

            // Each pair must split into two parts. "a", "a=" and "a=1=2" all throw
            // IllegalArgumentException, as does the empty pair in "a=1;;b=2".
            if (keyValue.length != 2)
            {
                throw new IllegalArgumentException (String.format ("Sequence [%s] in params [%s] must be of form \"key%svalue\"",
                                                                   pair,
                                                                   params,
                                                                   keyValueDelimeter));
            }

            // A repeated key is only logged as a warning; the later value replaces the earlier
            // one.
            if (result.containsKey (keyValue[0]))
            {
                LOG.warn (String.format ("Key [%s] already defined in param [%s]; overwriting value",
                                         keyValue[0],
                                         params));
            }

            result.put (keyValue[0],
                        keyValue[1]);
        }

        return result;
    }

    public static String getRequiredParameter (final String name,
                                               final Map<String, String> params)
    {
        final String result;

        Validator.requireNotEmpty ("name",
                                   name);
        Validator.requireNonNull ("params",
                                   params);
        result = params.get (name);

        // Absent and empty values are treated alike, and both throw IllegalArgumentException
        // naming the parameter.
        if (result == null || result.length () == 0)
        {
            throw new IllegalArgumentException (String.format ("Missing required parameter \"%s\"",
                                                               name));
        }

        return result;
    }

}
