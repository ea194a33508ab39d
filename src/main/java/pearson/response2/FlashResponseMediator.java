package pearson.response2;

import com.dorlera.util.Validator;

import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.FlashItemComponent;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.ScoredResponseInput;
import pearson.response.ExternalScorable;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.control.sequencing.CompletionStatus2;

/**
 Mediates the input component and the
 Flash response object.
 */
public final class FlashResponseMediator extends ResponseController<ExternalScorable>
{
    private FlashItemComponent component;
    private Integer inputComponentIndex;
    /**
     * Guards component and inputComponentIndex. release clears the component under this lock, so
     * commitState either sees a bound component or does nothing.
     */
    private final Object lock = new Object();
    private final SaveResponseRegistry saveController;
    private Saveable saveResponse;

    public FlashResponseMediator(int startPage, ContentNode source, ExternalScorable model, TransactionalSystem transactionalSystem, SaveResponseRegistry saveController) {
        super(startPage, model, transactionalSystem);
        Validator.requireNonNull("source", source);
        Validator.requireNonNull("saveController", saveController);

        // Only FLASH_RESPONSE and COM_RESPONSE nodes carry the attribute this mediator reads. Any
        // other node type fails here, before anything is registered with the save controller.
        if(!source.getType().equals(NodeType.FLASH_RESPONSE) && !source.getType().equals(NodeType.COM_RESPONSE))
            throw new IllegalArgumentException("Illegal value. Name: source node type. Expected: FLASH_RESPONSE or COM_RESPONSE. Actual: " + source.getType() + '.');


        this.saveController = saveController;
        // The saver is registered at construction, not at bind. It stays registered until release
        // removes this same instance.
        this.saveResponse = new ItemStateSaver(model);
        this.saveController.addSaveResponse(this.saveResponse);

        synchronized(lock) {
            // Extract the index of the (flash item) input component:
            this.inputComponentIndex = (Integer) source.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);

            // Construction fails when the node has no input component index. Later code unboxes
            // this field without a null check.
            if (this.inputComponentIndex == null)
                throw new IllegalStateException("Missing attribute (" + AttributeKey.INPUT_COMPONENT_INDEX + ')');
            }
    }

    /**
     * Flash input reaches the model through commitState rather than through input events, so
     * events are accepted without further work.
     */
    @Override protected  final boolean processInput(InputEvent event)
    {
        return true;
    }

    /**
     * Commits the given state for the bound input component and notifies
     * the input listeners. Does nothing while no component is bound.
     */
    public final void commitState(ScoredResponseInput state)
    {
        Validator.requireNonNull("state", state);
        
        // Outside a bind/release window the state is dropped silently. The model still holds
        // whatever the caller set on it.
        synchronized(lock) {
            if(component != null) {
                commitResponse(inputComponentIndex, state);
                inputChanged(new InputEvent(component, state));
                }
            } // end synchronized
    }

    @Override protected final void onMutableChanged(boolean enabled)
    {
        // empty implementation; input enabling is not applied to the Flash response.
    }

    @Override protected final void onBind(ExamItemComponent[] pageComponents)
    {
        Validator.requireNonNull("pageComponents", (Object) pageComponents);

        synchronized(lock) {
            // Only the upper bound is checked. A negative index from the content would surface as
            // an array index exception on the next line.
            if(this.inputComponentIndex >= pageComponents.length)
                throw new IndexOutOfBoundsException("Failure binding mediator to input component: Input Component cannot be found in the supplied page component array");

            ExamItemComponent c = pageComponents[this.inputComponentIndex];

            if(!(c instanceof FlashItemComponent))
                    throw new IllegalArgumentException("Failure binding mediator to input component: Input Component is not correct type");

            this.component = (FlashItemComponent)c;
            // The stored item state is pushed into the component before the model gets its
            // reference to the component.
            this.component.setItemState(this.getModel().getItemState());
            this.getModel().setInputComponent(this.component);
	    } // end synchronized
    }

    @Override public final void release()
    {
        // Removal must use the same instance that was added, so the field is cleared only
        // afterwards. A second release call passes null to removeSaveResponse.
        this.saveController.removeSaveResponse(this.saveResponse);
        this.saveResponse = null;

        synchronized(lock) {
            this.component = null;
	    }
    }

    @Override public final void setCorrect(ConditionalResponseSet conditionalResponseSet, boolean fillMissingResponseSlot)
    {
        // With conditions, the item key serves both as the response value and as the item id. The
        // score is looked up for that key.
        if(!conditionalResponseSet.getConditions().isEmpty()) {
            // conditions are present: commit the key as a correct response...
            String itemId = getModel().getKey();
            String value  = itemId;

            // The points come from the model's score for the committed value, so the stored raw
            // score matches that value.
            float pointsPossible = getModel().getScore(value).getRawScore();
            ScoredResponseInput scoredResponseInput = new ScoredResponseInput(itemId, true, CompletionStatus2.COMPLETE, "", pointsPossible, itemId);
            getModel().setItemState(scoredResponseInput);
            this.commitState(scoredResponseInput);
            } //end if..
        // check to see if we should use a default value to fill a hole in the conditions array...
        else if(fillMissingResponseSlot || getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired())
            forceInput("DEFAULT_FLASH");
    }

    @Override public final void setIncorrect(ConditionalResponseSet conditionalResponseSet, boolean fillMissingResponseSlot)
    {
        final boolean conditionsPresent = !conditionalResponseSet.getConditions().isEmpty();
        // conditions are present, or a default value fills a hole in the conditions array...
        if(conditionsPresent || fillMissingResponseSlot || getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired())
	{
            // commit an incorrect response...
            String itemId = getModel().getKey();
            // An incorrect response commits an empty value, or the default incorrect value when it
            // fills a hole, scored as the model scores it. It keeps the real item id.
            String value  = conditionsPresent ? "" : "DEFAULT_INCORRECT_FLASH";

            float pointsPossible = getModel().getScore(value).getRawScore();
            ScoredResponseInput scoredResponseInput = new ScoredResponseInput(value, false, CompletionStatus2.COMPLETE, "", pointsPossible, itemId);
            getModel().setItemState(scoredResponseInput);
            this.commitState(scoredResponseInput);
            } // end if..
    }

    @Override public final void setViewMode(AccessMode mode, ConditionalResponseSet conditionalResponseSet)
    {
        synchronized(lock) {
            // Unlike showCorrectResponse, this has no null check. It must only be called while a
            // component is bound.
            this.component.setViewMode(mode);
            }
    }

    @Override public final void showCorrectResponse(ConditionalResponseSet conditionalResponseSet)
    {        
        synchronized(lock) {
            if(this.component != null)
                this.component.showCorrectResponse();
            }
    }

    @Override public final void updateResponse(int componentIndex, InputDescriptor input)
    {
        // Any other descriptor type is rejected before the cast. The component index is ignored
        // because there is only one input component.
        Validator.requireAssignable("input", ScoredResponseInput.class, input.getClass());

        ScoredResponseInput scoredResponseInput = (ScoredResponseInput)input;
        this.getModel().setItemState(scoredResponseInput);
    }

    @Override public final String validateResponse()
    {
        // currently, we assume the response from the Flash file is always valid
	//todo: Should there be a valid state?
        return null; // no error message
    }

    @Override public final void forceInput(String value)
    {
            // The forced value is committed as correct with COMPLETE status, whatever the value
            // is.
            String itemId = getModel().getKey();
            float pointsPossible = getModel().getScore(value).getRawScore();
            ScoredResponseInput scoredResponseInput = new ScoredResponseInput(value, true, CompletionStatus2.COMPLETE, "", pointsPossible, itemId);
            getModel().setItemState(scoredResponseInput);
            this.commitState(scoredResponseInput);
    }
}
