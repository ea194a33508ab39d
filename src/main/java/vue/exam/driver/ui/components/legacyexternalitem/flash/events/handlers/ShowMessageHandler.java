/*
 * Shows a message box described by an event's attributes and returns whatever the
 * ShowMessageCommand returns. It keeps the event's resultVarName for getResultVarName. The text,
 * title, button style, icon, default button and asynchronous flag are read from the root element
 * and handed to the command in one call.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers;

import com.dorlera.util.Validator;
import com.dorlera.util.XMLUtil;
import com.dorlera.util.StringUtils2;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

import vue.exam.driver.ui.components.legacyexternalitem.commands.ShowMessageCommand;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message.DefaultButton;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message.MessageIcon;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message.MessageStyle;

final class ShowMessageHandler extends BaseEventHandler {

    /**
     * Overwritten on each handle call before the command runs, so it reflects the latest event
     * even when showing the message fails.
     */
    private String resultVarName = null;
    private final ShowMessageCommand showMessageCmd;

    ShowMessageHandler(final String dtd, final ShowMessageCommand showMessageCmd) {
        super(dtd);
        Validator.requireNonNull("'showMessageCmd'", showMessageCmd);
        this.showMessageCmd = showMessageCmd;
    }

    @Override
    public final String getResultVarName() {
        return resultVarName;
    }

    @Override
    protected final Object handle(final Document document) {
        final NamedNodeMap attributes = document.getDocumentElement().getAttributes();
        final String text = XMLUtil.extractAttribute(attributes, "text");
        resultVarName = XMLUtil.extractAttribute(attributes, "resultVarName");

        final String titleText = StringUtils2.nullToEmpty((Object) XMLUtil.extractAttribute(attributes, "title"));
        final MessageStyle style = MessageStyle.fromName(XMLUtil.extractAttribute(attributes, "buttons"));
        final String iconName = XMLUtil.extractAttribute(attributes, "icon");
        // A null icon value means INFORMATION. In this method only the title and the icon get
        // defaults; the button style and the default button reach their fromName methods exactly
        // as read.
        final MessageIcon icon = iconName == null
                ? MessageIcon.INFORMATION
                : MessageIcon.fromName(iconName);
        final DefaultButton button = DefaultButton.fromName(XMLUtil.extractAttribute(attributes, "defaultButton"));
        // Only the exact, case-sensitive string true makes the message asynchronous. True, 1 or a
        // null value all mean synchronous.
        final boolean asynchronous = "true".equals(XMLUtil.extractAttribute(attributes, "asynchronousMessage"));

        return showMessageCmd.execute(text, titleText, style, icon, button, asynchronous);
    }
}
