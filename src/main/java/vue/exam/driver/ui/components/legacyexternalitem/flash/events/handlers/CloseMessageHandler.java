/*
 * Hides dialogs in response to a close event and returns the command's result. It keeps the reply
 * variable named in the event for getResultVarName.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers;

import com.dorlera.util.Validator;
import com.dorlera.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

import vue.exam.driver.ui.components.legacyexternalitem.commands.HideDialogsCommand;

final class CloseMessageHandler extends BaseEventHandler {

    private final HideDialogsCommand hideDialogCmd;

    /**
     * Holds the resultVarName attribute from the most recent handle call, and is null before the
     * first one.
     */
    private String resultVarName;

    CloseMessageHandler(final String dtd, final HideDialogsCommand hideDialogCmd) {
        super(dtd);
        Validator.requireNonNull("hideDialogCmd", hideDialogCmd);
        this.hideDialogCmd = hideDialogCmd;
    }

    @Override
    public final String getResultVarName() {
        return resultVarName;
    }

    @Override
    protected final Object handle(final Document document) {
        final NamedNodeMap attributes = document.getDocumentElement().getAttributes();
        // Read before the command runs, so it is updated even if hiding the dialogs fails.
        resultVarName = XMLUtil.extractAttribute(attributes, "resultVarName");

        return hideDialogCmd.execute();
    }
}
