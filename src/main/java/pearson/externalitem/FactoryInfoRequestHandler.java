/*
 * Answers numeric info requests by turning the code into a command name, asking a content bean
 * factory for the command of that name, and returning that command's value for the given
 * parameters.
 */
package pearson.externalitem;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.driver.ui.components.legacyexternalitem.commands.DeliveryRequestCommand;

public class FactoryInfoRequestHandler implements InfoRequestHandler {
    private static final Category logger = Logger.getLogger(FactoryInfoRequestHandler.class);
    private final ContentBeanFactory factory;
    
    public FactoryInfoRequestHandler(final ContentBeanFactory factory) {
        Validator.requireNonNull("requestHandlerFactory", factory);
        this.factory = factory;
    }

    @Override
    public String onInfoRequest(final int cmd, final String params) {
        DeliveryRequestCommand command;
        
        // Unknown codes, factory errors and beans that are not DeliveryRequestCommand all land in
        // the catch and are logged and rethrown wrapped in a RuntimeException; getValue sits
        // outside, so its exceptions are not wrapped.
        try {
            final String commandName = InfoRequestType.commandNameFromInt(cmd);
            command = (DeliveryRequestCommand)factory.create(commandName);
        } catch (Throwable e) {
            logger.error("Could not handle InfoRequest: " + cmd 
                              + " with params: " + params, e);
            throw new RuntimeException(e);
        }
        String value;
        // A null value becomes an empty string, so callers never receive null.
        if ((value = command.getValue(params)) == null) {
            return "";
        }
        return value;
    }
}
