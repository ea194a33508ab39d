/*
 * Unarchives a stored response file. It parses the semicolon-separated key=value parameter, takes
 * the required fileNamePath value and hands it to the ResponseFileArchiver. It returns the
 * archiver's result converted with String.valueOf.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import java.util.Map;

import vue.exam.driver.ui.components.legacyexternalitem.com.archive.ResponseFileArchiver;

public
class
UnArchiveResponseCommand
implements DeliveryRequestCommand
{
    private final ResponseFileArchiver archivingService;
    private final TokenizedParameterParser parser =
            new TokenizedParameterParser (";", "=");
    /**
     * Parameter key, so a request looks like "fileNamePath=dir/resp.dat;"; a missing or empty
     * value makes getRequiredParameter throw IllegalArgumentException.
     */
    private static final String FILE_NAME = "fileNamePath";

    /**
     * Instantiates a new unarchive response command.
     *
     * @param archivingService the responseFileArchiver
     */
    public UnArchiveResponseCommand (final ResponseFileArchiver archivingService)
    {
        Validator.requireNonNull ("archivingService",
                                  archivingService);

        this.archivingService = archivingService;
    }

    /* (non-Javadoc)
     * @see vue.exam.driver.ui.components.legacyexternalitem.commands.DeliveryRequestCommand#getValue(java.lang.String)
     */
    @Override
    public
    String
    getValue (final String param)
    {
        Validator.requireNotEmpty ("parm",
                                   param);

        // Parsing throws IllegalArgumentException if any pair, not only fileNamePath, fails to
        // split into exactly a key and a value.
        final Map<String, String> parsed = parser.parse (param);
        final String fileNameWithPath = TokenizedParameterParser.getRequiredParameter (FILE_NAME,
                                                                                       parsed);
        return String.valueOf (archivingService.unArchiveResponseFile (fileNameWithPath));
    }
}
