/*
 * Drives an external item component whose answer is held in a DeliveryContext. Input events are
 * committed through the base class transaction path and announced as an ItemUpdateEvent on an
 * optional event bus. Simulated correct or incorrect results set the context's state and commit
 * the context's current input. onBind ties the context to the page's LegacyComItemComponent, and
 * release undoes that binding in a fixed order.
 */
package pearson.response2;

import com.google.common.eventbus.EventBus;
import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.LegacyComItemComponent;
import pearson.externalitem.DeliveryContext;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.ScoredResponseInput;
import pearson.response.ExternalItemResponse;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper.ItemUpdateEvent;

public class ExternalItemController extends ResponseController<ExternalItemResponse> {

    private static final Logger logger = Logger.getLogger(ExternalItemController.class);
    /**
     * May be null, since the constructor does not check it; processInput posts only when it is
     * present.
     */
    final EventBus eventBus;
    /**
     * Read from the INPUT_COMPONENT_INDEX attribute and required to be non-null; it selects the
     * page component and is the index passed to each commit.
     */
    final Integer inputComponentIndex;
    private final DeliveryContext context;
    /**
     * Set by onBind; release tolerates it still being null.
     */
    private LegacyComItemComponent externalComponent;

    public ExternalItemController(int componentIndex, ContentNode src, ExternalItemResponse model,
            TransactionalSystem xactSystem, DeliveryContext context, EventBus eventBus) {
        super(componentIndex, model, xactSystem);
        Validator.requireNonNull("source", src);
        Validator.requireNonNull("context", context);
        inputComponentIndex = (Integer) src.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
        Validator.requireNonNull("inputComponentIndex", inputComponentIndex);
        this.context = context;
        this.eventBus = eventBus;
    }

    @Override
    protected final boolean processInput(InputEvent event) {
        /*
         * On the event dispatch thread the work is handed to a new thread; otherwise the input
         * is committed here and the change is posted on the event bus.
         */
        if (SwingUtilities.isEventDispatchThread()) {
            // The event is passed to InputDispatchTask on a new thread and is not committed on the
            // event dispatch thread.
            new Thread(new InputDispatchTask(this, event)).start();
        } else {
            try {
                // The update event is posted in the finally block, so it is sent even when the
                // commit throws.
                commitResponse(inputComponentIndex, event.getInput());
            } finally {
                if (eventBus != null) {
                    eventBus.post(new ItemUpdateEvent(event.getSource()));
                }
            }
        }
        // Always accepts the input, so the base class notifies listeners whether or not the commit
        // has finished.
        return true;
    }

    @Override
    protected final void onMutableChanged(boolean mutable) {
        if (!mutable) {
            logger.debug("Dynamically disabling input is not supported for external items.");
        }
    }

    @Override
    protected final void onBind(ExamItemComponent[] pageComponents) {
        Validator.requireNonNull("pageComponents", (Object) pageComponents);
        // Index into the page array from the content attribute; an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        ExamItemComponent pageComponent = pageComponents[inputComponentIndex];
        Validator.requireNonNull("pageComponent", pageComponent);
        // Requires the exact class LegacyComItemComponent; a subclass instance fails this equality
        // check.
        Validator.requireEquals("", (Object) LegacyComItemComponent.class, (Object) pageComponent.getClass());
        externalComponent = (LegacyComItemComponent) pageComponent;
        externalComponent.setContext(context);
        externalComponent.addInputListener(this);
        // The context receives the Swing component of the bound page component.
        context.setJComponent(pageComponent.getComponent());
    }

    @Override
    public void release() {
        if (externalComponent != null) {
            // The component is prepared for release before the context is released, and the
            // listener is removed only after that.
            externalComponent.prepareForRelease();
        }
        context.release();
        if (externalComponent != null) {
            externalComponent.removeInputListener(this);
        }
    }

    @Override
    public synchronized void setCorrect(ConditionalResponseSet cResponseSet, boolean reportCorrect) {
        // The reported type is copied from the context first, so the commit below records the
        // current result type.
        updateReportedType();
        if (!cResponseSet.getConditions().isEmpty()) {
            // When correct conditions exist, the context is marked correct and its resulting input
            // is committed.
            context.setCorrect();
            commitResponse(inputComponentIndex, context.getInput());
        } else if (reportCorrect || this.getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired()) {
            // With no conditions, the context is marked incorrect before the commit, the same as
            // in setIncorrect, and only if reporting is asked for or a response is required.
            context.setIncorrect();
            commitResponse(inputComponentIndex, context.getInput());
        }
    }

    @Override
    public synchronized void setIncorrect(ConditionalResponseSet cResponseSet, boolean reportCorrect) {
        // Same steps as setCorrect, except that the context is marked incorrect in both branches.
        updateReportedType();
        if (!cResponseSet.getConditions().isEmpty()) {
            context.setIncorrect();
            commitResponse(inputComponentIndex, context.getInput());
        } else if (reportCorrect || this.getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired()) {
            context.setIncorrect();
            commitResponse(inputComponentIndex, context.getInput());
        }
    }

    @Override
    public void setViewMode(AccessMode viewMode, ConditionalResponseSet responseSet) {
        logger.debug("Dynamically setting the view mode is not supported for external items.");
    }

    @Override
    public void showCorrectResponse(ConditionalResponseSet responseSet) {
        logger.debug("Dynamically showing the correct response is not supported for external items.");
    }

    @Override
    public void updateResponse(int componentIndex, InputDescriptor input) {
        Validator.requireNonNull("input", input);
        // The component index is ignored; only scored response input is stored in the context, and
        // any other type throws IllegalStateException.
        if (input instanceof ScoredResponseInput) {
            context.setInput(input);
        } else {
            throw new IllegalStateException(getClass() + " only supports input of " + ScoredResponseInput.class);
        }
    }

    @Override
    public String validateResponse() {
        // Returns null; no validation message is produced for external items.
        return null;
    }

    @Override
    public void forceInput(String response) {
        // An empty string is ignored silently; any other string is only logged and never applied.
        if (!"".equals(response)) {
            logger.error("Attempting to set IRF response - \"" + response + "\" on COM item  \"" + getModel().getName() + " \". This operation is not supported for COM items.");
        }
    }

    private void updateReportedType() {
        ExternalItemResponse lrsp = getModel();
        lrsp.setReportedType(context.getResultType());
    }

    @Override
    public String makeFailSafeCandidateSimMessage(String responseValue, String itemName, boolean simCorrectSelected) {
        StringBuilder message = new StringBuilder();
        if (simCorrectSelected) {
            message.append("Setting default correct for \"" + itemName + "\"");
        } else {
            message.append("Setting default incorrect for \"" + itemName + "\"");
        }

        return message.toString();
    }
}
