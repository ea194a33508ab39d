/*
 * Message handler that keeps validation messages and parse messages in two separate, growing
 * lists.
 */
package pearson.validation;

import java.util.ArrayList;
import java.util.List;

import pearson.messages.Message;
import pearson.messages.MessageHandler;
import pearson.messages.MessageType;
import pearson.messages.ParseMessage;
import pearson.messages.ValidationMessage;

public final class MessageCollector implements MessageHandler {

    private final List<ParseMessage> parserMessages;
    private final List<ValidationMessage> validationMessages;

    public MessageCollector() {
        this.validationMessages = new ArrayList<>();
        this.parserMessages = new ArrayList<>();
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions and can modify it.
     */
    public final List<ParseMessage> getParserMessages() {
        return parserMessages;
    }

    public final List<ValidationMessage> getValidationMessages() {
        return validationMessages;
    }

    /**
     * Messages of any other type are ignored; a VALIDATION-typed message is cast to
     * ValidationMessage, so it must be one.
     */
    @Override
    public final void handle(Message message) {
        MessageType messageType = message.getType();
        if (MessageType.VALIDATION.equals(messageType)) {
            this.validationMessages.add((ValidationMessage) message);
        }
    }

    @Override
    public final void handle(ParseMessage message) {
        this.parserMessages.add(message);
    }

}
