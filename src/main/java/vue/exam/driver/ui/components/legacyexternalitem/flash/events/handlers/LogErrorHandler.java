/*
 * Turns a log-error event into an error log entry. It reads the error number, the line number and
 * the descriptive attributes from the root element, then runs a LogCommand built from them. It
 * sends back no reply, so both handle and getResultVarName return null.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers;

import com.dorlera.util.XMLUtil;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

import vue.exam.driver.ui.components.legacyexternalitem.commands.LogCommand;

/**
 * Handle LogError messages to make a commonly used log call.
 */
final class LogErrorHandler extends BaseEventHandler {

    private static final Category LOG = Logger.getLogger(LogErrorHandler.class);

    LogErrorHandler(final String dtd) {
        super(dtd);
    }

    @Override
    public final String getResultVarName() {
        return null;
    }

    @Override
    protected final Object handle(final Document document) {
        final NamedNodeMap attributes = document.getDocumentElement().getAttributes();
        // -1 stands for an error number that could not be read. Integer.valueOf throws
        // NumberFormatException for null as well as for non-numeric text, so either case leaves -1
        // and only logs the problem.
        int errorNumber = -1;
        try {
            errorNumber = Integer.valueOf(XMLUtil.extractAttribute(attributes, "errorNumber"));
        } catch (NumberFormatException e) {
            LOG.error("Error in LogErrorHandler. Illegal Error Number. Expected Integer, Found: "
                    + XMLUtil.extractAttribute(attributes, "errorNumber"));
        }
        // Uses the same fallback as the error number: a line number that does not parse becomes -1
        // instead of stopping the log call.
        int lineNumber = -1;
        try {
            lineNumber = Integer.valueOf(XMLUtil.extractAttribute(attributes, "linNumber"));
        } catch (NumberFormatException e) {
            LOG.error("Error in LogErrorHandler. Illegal Line Number. Expected Integer, Found: "
                    + XMLUtil.extractAttribute(attributes, "lineNumber"));
        }
        final String description = XMLUtil.extractAttribute(attributes, "description");
        final String appName = XMLUtil.extractAttribute(attributes, "appName");
        final String moduleName = XMLUtil.extractAttribute(attributes, "moduleName");
        final String routine = XMLUtil.extractAttribute(attributes, "routine");
        final String otherInfo = XMLUtil.extractAttribute(attributes, "otherInfo");
        // otherInfo is passed as a one-element array whether or not it is null.
        final LogCommand command = LogCommand.makeError(errorNumber, description, appName,
                moduleName, routine, lineNumber, new String[]{otherInfo});
        command.execute();
        return null;
    }
}
