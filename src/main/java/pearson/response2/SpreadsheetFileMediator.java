package pearson.response2;

import com.jxcell.util.ComponentAddedListener;
import com.dorlera.util.Validator;

import javax.swing.JComponent;

import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.SpreadsheetEditor;
import pearson.input.FormulaInput;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.response.SpreadsheetResponseModel;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.ui.controller.InputMethodStatus;
import vue.exam.driver.ui.controller.TextInputHandler;
import vue.exam.driver.ui.controller.TextInsertionFocusTracker;

/**
 A mediator between an ui item (spreadsheet or file item) and an underlying item's
 response (currently, a string).  Currently, this mediator is limited to a one-to-one
 mapping between UI item and underlying component response.
 */
public final class SpreadsheetFileMediator extends ResponseController<SpreadsheetResponseModel> implements ComponentAddedListener, TextInputHandler
{
    private final int inputComponentIndex;
    private SpreadsheetEditor spreadsheetComponent;
    private final TextInsertionFocusTracker textInsertionController;
    private final ResourceContainer resourceContainer;
    private final String unfinishedEditMessage;

    public SpreadsheetFileMediator(int startPage, ContentNode source, SpreadsheetResponseModel model, TransactionalSystem transactionalSystem, TextInsertionFocusTracker textInsertionController, ResourceContainer resourceContainer)
    {
        super(startPage, model, transactionalSystem);
        if(source == null)
            throw new IllegalArgumentException("Null: src");
        else if(!source.getType().equals(NodeType.SPREADSHEET_RESPONSE_FILE_ITEM))
            throw new IllegalArgumentException("Invalid NodeType: " + source.getType());

        // A missing index fails at construction, because the value is unboxed into a final int.
        Integer componentIndex = (Integer)source.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
        if(componentIndex == null)
            throw new IllegalStateException("Missing attribute: " + AttributeKey.INPUT_COMPONENT_INDEX);

        this.inputComponentIndex = componentIndex.intValue();

        Validator.requireNonNull("textInsertionController", textInsertionController);
        this.textInsertionController = textInsertionController;

        this.resourceContainer = resourceContainer;
        Message unfinishedBundle = this.resourceContainer.getMessageResource("System.UserInterface.Messages", "UnfinishedEdit");
        // A missing "UnfinishedEdit" message yields an empty string. validateResponse then reports
        // an unfinished edit with "", which is the same text it returns when no edit is in
        // progress.
        this.unfinishedEditMessage =  null == unfinishedBundle ? "" : unfinishedBundle.getText();
    }

    @Override protected final boolean processInput(InputEvent e)
    {
        commitAndRecord(inputComponentIndex, e.getInput()); 
        return true;
    }

    @Override protected final void onMutableChanged(boolean inputEnabled)
    {
        // This assumes onBind has run. Before bind, or after release, the field is null.
        this.spreadsheetComponent.setInputEnabled(inputEnabled);
    }

    @Override protected final void onBind(ExamItemComponent[] pageComponents)
    {
        // The cast fails with ClassCastException if the page has another component type at this
        // index. The index is not range-checked.
        this.spreadsheetComponent = (SpreadsheetEditor)pageComponents[this.inputComponentIndex];
        this.spreadsheetComponent.addInputListener(this);

        SpreadsheetResponseModel model = this.getModel();
        String fileName = model.getValueAsString();

        // Load the file urn in to the editor...
        this.spreadsheetComponent.setInput(new FormulaInput(fileName));

        // Set the read & write input  state of the editor...
        this.spreadsheetComponent.setInputEnabled(isMutable());
        // The order matters: the input URN, enabled state and ident are set before
        // loadSpreadsheet. The model and listener are attached only after the load.
        this.spreadsheetComponent.setResponseIdent(model.getName());

        // Load the spreadsheet into the editor...
        this.spreadsheetComponent.loadSpreadsheet();
        // Give the model a reference to the spreadsheet component.
        model.setSpreadsheetResponseComponent(this.spreadsheetComponent);

        // Attach the response model as the editor's file model.
        this.spreadsheetComponent.setFileModel(model);

        // Set the mediator to listen for ComponentAdded events on the file item.
        this.spreadsheetComponent.addComponentAddedListener(this);
    }

    @Override protected final void commitResponse(int componentIndex, InputDescriptor componentState)
    {
        // This routes the base commit path through commitAndRecord, the same path that
        // processInput uses.
        commitAndRecord(componentIndex, componentState);
    }

    @Override protected final void focusComponent()
    {
        this.spreadsheetComponent.getComponent().requestFocus();
    }

    @Override public final void release()
    {
        // This method is idempotent. It removes the input listener only, while the component-added
        // listener stays registered on the editor.
        if(this.spreadsheetComponent != null) {
            this.spreadsheetComponent.removeInputListener(this);
            this.spreadsheetComponent = null;
            }
    }

    @Override public final void lockResponse()
    {
        super.lockResponse();
        // The base controller is locked first. The editor is locked afterwards, and it must still
        // be bound at that point.
        this.spreadsheetComponent.lockResponse();
    }

    @Override public final void setCorrect(ConditionalResponseSet conditionalResponseSet, boolean fillMissingResponseSlot)
    {
        // check to see if we should use a default value to fill a hole in the conditions array...
        if(fillMissingResponseSlot || getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired()) {
            forceInput("DEFAULT_SPREADSHEET_FILE_RESPONSE");
            }
    }

    @Override public final void setIncorrect(ConditionalResponseSet conditionalResponseSet, boolean fillMissingResponseSlot)
    {
        if(fillMissingResponseSlot || getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired()) {
            forceInput("DEFAULT_SPREADSHEET_FILE_RESPONSEIncorrect");
            }
    }

    @Override public final void setViewMode(AccessMode mode, ConditionalResponseSet conditionalResponseSet)
    {
        // The view mode is not applied to the spreadsheet component.
    }
 
    @Override public final void showCorrectResponse(ConditionalResponseSet conditionalResponseSet)
    {
        // The correct response is not rendered in a visually different manner.
    }

    @Override public final void updateResponse(int componentIndex, InputDescriptor input)
    {
        Validator.requireEquals("component index", inputComponentIndex, componentIndex);
        Validator.requireNonNull("input", input);

        // Any descriptor that is not a FormulaInput throws ClassCastException. Its text is stored
        // as the file URN.
        FormulaInput formulaInput = (FormulaInput)input;
        String urn = formulaInput.getText();
        
        getModel().setValueAsString(urn);
    }

    @Override public final String validateResponse()
    {
        String validateMsg = "";

        // todo: Should there validation of the contents of the spreadsheet?
        
        if(spreadsheetComponent.isEditInProgress())
            validateMsg = this.unfinishedEditMessage;
        
        return validateMsg;
    }
    
    @Override public final boolean isFocusedController()
    {
        return this.spreadsheetComponent.getComponent().hasFocus();
    }

    @Override public final void forceInput(String value)
    {
        // This writes the model only. The bound editor is not reloaded with the new value.
        this.getModel().setValueAsString(value);
    }

    @Override  public final void handleComponentAdded(JComponent component)
    {
        // Each component the editor adds is registered so that text insertion can target it.
        textInsertionController.register(component, this);
    }

    /*
        TextInputHandler implementation methods:
    */

    @Override  public final InputMethodStatus handleTextInsertionEvent(String input)
    {
        InputMethodStatus returnStatus;

        if(!isMutable())
            returnStatus = InputMethodStatus.ERROR_INPUT_DISABLED;
        else if(spreadsheetComponent.insertText(input, textInsertionController.getLastFocusedComponent()))
            returnStatus = InputMethodStatus.SUCCESS;
        else
            returnStatus = InputMethodStatus.ERROR_NO_TEXT_COMPONENT;

        return returnStatus;
    }

    @Override public final boolean isInputEnabled(JComponent focusedComponent)
    {
        // Insertion depends only on whether input is allowed, not on the focused component.
        return this.isMutable();
    }
}
