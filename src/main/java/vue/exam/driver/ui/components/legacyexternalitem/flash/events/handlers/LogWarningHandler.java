/*
 * Records a warning from an event's moduleName, routine and otherInfo attributes by running a
 * LogCommand. It sends back no reply, so handle and getResultVarName both return null.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers;

import com.dorlera.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

import vue.exam.driver.ui.components.legacyexternalitem.commands.LogCommand;

/**
 * Handle LogWarning messages to make a commonly used log call.
 */
final class LogWarningHandler extends BaseEventHandler {

    LogWarningHandler(final String dtd) {
        super(dtd);
    }

    @Override
    public final String getResultVarName() {
        return null;
    }

    @Override
    protected final Object handle(final Document document) {
        final NamedNodeMap attributes = document.getDocumentElement().getAttributes();
        final String moduleName = XMLUtil.extractAttribute(attributes, "moduleName");
        final String routine = XMLUtil.extractAttribute(attributes, "routine");
        final String otherInfo = XMLUtil.extractAttribute(attributes, "otherInfo");
        // The single otherInfo value is wrapped as a one-element array, null or not, and the
        // command runs at once on the calling thread.
        final LogCommand command = LogCommand.makeWarning(moduleName, routine, new String[]{otherInfo});
        command.execute();
        return null;
    }
}
