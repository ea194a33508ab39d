/*
 * Handles an ArchiveResponse request by splitting its parameter string into named values, pulling
 * out the file path, file type and content type, and passing them to the archiving service. The
 * service's boolean result comes back as the text "true" or "false".
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import java.util.Map;

import vue.exam.driver.ui.components.legacyexternalitem.com.archive.ResponseFileArchiver;

/**
 * Handles RuntimeParameterRequests for ArchiveResponse.
 */
public class ArchiveResponseCommand implements DeliveryRequestCommand {
    private static final String FILE_TYPE = "fileType";
    private static final String CONTENT_TYPE = "contentType";
    private static final String FILE_NAME = "fileNamePath";

    private final TokenizedParameterParser parser;
    private final ResponseFileArchiver archivingService;

    public ArchiveResponseCommand(ResponseFileArchiver archivingService){
        // One parser, with ";" and "=" as its two delimiters, is built here and reused for every
        // call.
        parser = new TokenizedParameterParser(";", "=");
        Validator.requireNonNull("archivingService", archivingService);

        this.archivingService = archivingService;
    }

    @Override
    public String getValue(String parm) {
        Validator.requireNotEmpty("parm", parm);

        Map<String, String> parms = parser.parse(parm);

        String fileNamePath = TokenizedParameterParser.getRequiredParameter(FILE_NAME, parms);
        String fileType = TokenizedParameterParser.getRequiredParameter(FILE_TYPE, parms);
        String contentType = TokenizedParameterParser.getRequiredParameter(CONTENT_TYPE, parms);

        // The content type is passed before the file type, the reverse of the order in which they
        // were read above.
        boolean successfullyArchived = archivingService.archiveResponseFile(fileNamePath, contentType, fileType);
        return String.valueOf(successfullyArchived);
    }
}
