/*
 * Serves navigate events by saving the state of the current item's externally scored responses.
 * Only the vtsUpdateState command is accepted, and any other value, null included, is rejected
 * with an exception. The sequencer supplies the current item, and the save work goes to the
 * supplied ExecutorService, so handle can return before any save completes.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers;

import com.dorlera.util.Validator;
import com.dorlera.util.XMLUtil;

import java.util.concurrent.ExecutorService;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

import pearson.response.ExternalScorable;
import pearson.response.ResponseModel;

import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Handler for navigate messages. Only the vtsUpdateState command is supported; it saves the
 * state of the current item's external responses in the background.
 */
public final class NavigateMessageHandler extends BaseEventHandler {

    private final Sequencer sequencer;
    private final ExecutorService exeService;

    public NavigateMessageHandler(final String dtd, final Sequencer sequencer, final ExecutorService exeService) {
        super(dtd);
        Validator.requireNonNull("exeService", exeService);
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
        this.exeService = exeService;
    }

    @Override
    public final String getResultVarName() {
        return null;
    }

    @Override
    protected final Object handle(final Document document) {
        final NamedNodeMap attributes = document.getDocumentElement().getAttributes();
        final String navigateCommand = XMLUtil.extractAttribute(attributes, "navigateCommand");

        if (!"vtsUpdateState".equals(navigateCommand)) {
            //noinspection HardCodedStringLiteral
            throw new UnsupportedOperationException("Test driver does not support the " + navigateCommand + " command.");
        }

        // Becomes true once at least one response can be saved. An item with no responses, or with
        // none that are ExternalScorable, ends in an IllegalStateException.
        boolean done = false;
        //Check current item and update state if so.
        //Notify response of state save
        final ResponseModel[] responses = sequencer.getCurrentItem().getResponseModels();
        for (final ResponseModel response : responses) {
            if (response instanceof ExternalScorable) {
                done = true;
                // One task is queued per ExternalScorable response, so an item with two such
                // responses starts two separate saves.
                exeService.execute(new Runnable() {
                    @Override
                    public void run() {
                        ((ExternalScorable) response).saveItemState();
                    }
                });
            }
        }

        // Reached only when no task was queued, so nothing is saved on this path.
        if (!done) {
            //noinspection HardCodedStringLiteral
            throw new IllegalStateException("Could not locate External Item Response when attempting to update state.");
        }

        //Always return null.
        return null;
    }
}
