/*
 * Answers information requests. The root element's attributes give the information name, its
 * parameters and the variable for the reply. The subclass adjusts the name, and the adjusted name
 * selects a command from the factory. The command's value for the parameters becomes the result.
 * getResultVarName reports the variable name read by the latest handle call.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;
import com.dorlera.util.XMLUtil;

import java.util.NoSuchElementException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

import vue.exam.driver.ui.components.legacyexternalitem.commands.DeliveryRequestCommand;

abstract class BaseInfoRequestHandler extends BaseEventHandler {

    private static final Category LOG = Logger.getLogger(BaseInfoRequestHandler.class);

    private final ContentBeanFactory handlerFactory;

    /**
     * Null until handle first runs. It is set before the command lookup, so it changes even when
     * that lookup fails.
     */
    private String resultVarName;

    protected BaseInfoRequestHandler(final String dtd, final ContentBeanFactory handlerFactory) {
        super(dtd);
        Validator.requireNonNull("handlerFactory", handlerFactory);
        this.handlerFactory = handlerFactory;
    }

    @Override
    public String getResultVarName() {
        return resultVarName;
    }

    @Override
    protected final Object handle(final Document document) {
        final NamedNodeMap attributes = document.getDocumentElement().getAttributes();
        final String information = XMLUtil.extractAttribute(attributes, "information");
        final String params = XMLUtil.extractAttribute(attributes, "params");
        resultVarName = XMLUtil.extractAttribute(attributes, "infoVarName");
        LOG.debug("Info request made for " + information + " : " + params + " : " + resultVarName);

        final DeliveryRequestCommand command
                = (DeliveryRequestCommand) handlerFactory.create(makeInformationString(information));
        // An unknown name yields no command, and the base class wraps this NoSuchElementException
        // in a RuntimeException.
        if (command == null) {
            throw new NoSuchElementException("Invalid Driver Request: " + information);
        }
        final String value = command.getValue(params);
        LOG.debug("Returning: " + value);
        return value;
    }

    abstract String makeInformationString(final String information);
}
