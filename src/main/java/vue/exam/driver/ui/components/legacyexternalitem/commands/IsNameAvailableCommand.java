/*
 * Checks whether a response file name is free. It parses a semicolon-separated key=value
 * parameter, takes its fileName entry and asks the naming service about it. It returns the
 * service's answer converted with String.valueOf.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import java.util.Map;

import vue.exam.driver.ui.components.legacyexternalitem.com.archive.ResponseFileNamingService;

public class
IsNameAvailableCommand
implements DeliveryRequestCommand
{
    private final ResponseFileNamingService responseFileNamingService;
    /**
     * Splits pairs on ";" and each key from its value on "=", so "fileName=a.dat;" parses to
     * {fileName=a.dat}.
     */
    private final TokenizedParameterParser parser = new
                                                  TokenizedParameterParser (";", "=");
    private static final String FILE_NAME = "fileName";

    IsNameAvailableCommand (final ResponseFileNamingService responseFileNamingService)
    {
        Validator.requireNonNull ("responseFileNamingService",
                                  responseFileNamingService);

        this.responseFileNamingService = responseFileNamingService;
    }

    @Override
    public
    String
    getValue (final String param)
    {
        Validator.requireNotEmpty ("param",
                                   param);

        final Map<String, String> parsed = parser.parse (param);
        // getRequiredParameter throws IllegalArgumentException when fileName is absent or has an
        // empty value.
        final String fileName = TokenizedParameterParser.getRequiredParameter (FILE_NAME,
                                                                               parsed);
        return String.valueOf (responseFileNamingService.isNameAvailable (fileName));
    }

}
