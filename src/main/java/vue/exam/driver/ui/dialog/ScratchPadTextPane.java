/*
 * A scratch pad text area inside a restorable option dialog. Edits go into a ValidatingDocument
 * that accepts any text and are recorded in an UndoHistory sized from resource properties. A
 * BatchingInputListener then commits them through the transactional system. When the dialog saves
 * state, saveToMemento detaches the listeners and hands the document, undo history, caret and
 * pending edits to an EditorState; restoreFromMemento swaps them back in and updates the undo and
 * redo buttons. Copy, cut and paste arrive as option selections, and text from the input method
 * controller is inserted only while the pane is enabled and editable.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.ComponentOrientation;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.swing2.FocusTextArea;
import pearson.exam.FailureHandler;
import pearson.ui.options.OptionSelectionListener;
import pearson.input.ChangeType;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.InputListener;
import pearson.input.TextChangeInput;
import pearson.exam.ui.InputEventSource;
import pearson.exam.ui.InputMethodLogger;
import pearson.exam.ui.UndoHistory;
import pearson.exam.ui.ValidatedInput;
import pearson.exam.ui.ValidatingDocument;
import pearson.exam.ui.ValidationListener;
import pearson.transaction.TransactionalSystem;
import pearson.validation2.AcceptAllValidator;
import pearson.validation2.ResponseValidator;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.sequencing.ScratchPad;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.InputMethodController2;
import vue.exam.driver.ui.controller.InputMethodStatus;
import vue.exam.driver.ui.controller.TextInputHandler;
import vue.exam.driver.ui.controller.TextInsertionFocusTracker;

@SuppressWarnings("serial")
public class ScratchPadTextPane extends FocusTextArea implements OptionSelectionListener, ValidatedInput, TextInputHandler, MementoOriginator {
    /**
     * BatchingInputListener also uses this logger, for its validation warning.
     */
    static final Category LOG = Logger.getLogger(ScratchPadTextPane.class);
    
    final FailureHandler errorHandler;
    final String itemName;
    /**
     * Guards the undo and redo button fields, which setUndoButtons assigns and restoreFromMemento
     * reads.
     */
    final Object lock = new Object();
    private final DocumentListener documentListener;
    private final UndoableEditListener undoListener = new UndoableEditHandler(this);
    final BatchingInputListener scratchPadListener;
    final TransactionalSystem transactionalSystem;
    final ResponseValidator inputValidator;
    private final ResourceContainer resourceContainer;
    private final InputMethodController2 inputContextController;   
    private final TextInsertionFocusTracker textInsertionController;
    
    /**
     * handleInputEvent notifies these listeners; BatchingInputListener registers itself here.
     */
    private final InputEventSource inputListeners = new InputEventSource();
    
    /**
     * When false, every applyInput switches the component to right-to-left orientation.
     */
    private final boolean leftToRight;
    
    /**
     * Not final because restoreFromMemento replaces it with the memento's document.
     */
    ValidatingDocument document = new ValidatingDocument();
    OptionDialogButton redoButton;
    OptionDialogButton undoButton;
    /**
     * Also replaced on restore, with the memento's undo history.
     */
    UndoHistory undoManager;
    DialogButton buttonState = DialogButton.CLOSE;
  
    public ScratchPadTextPane(Sequencer sequencer, TransactionalSystem transactionalSystem, ResourceContainer container, FailureHandler errorHandler, boolean leftToRight, InputMethodController2 inputContextController, TextInsertionFocusTracker focusTracker) {
        super();
        
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("transactionalSystem", transactionalSystem);
        Validator.requireNonNull("resourceContainer", container);
        Validator.requireNonNull("errorHandler", errorHandler);
        Validator.requireNonNull("inputContextController", inputContextController);
      
        resourceContainer = container;
        this.errorHandler = errorHandler;
        
        // The document is installed before its listeners, validator and undo tracking are
        // attached.
        setDocument(document);
        this.transactionalSystem = transactionalSystem;
        
        // The current item's name tags every scratch pad commit.
        this.itemName = sequencer.getCurrentItem().getName();
        this.leftToRight = leftToRight;
        
        this.inputContextController = inputContextController;
        this.textInsertionController = focusTracker;
        
        this.inputContextController.registerTextComponent(this);
        focusTracker.register(this, this);
        
        ScratchPad scratchPadEntry = sequencer.getScratchPadEntry();
        // Kept in a field so restoreFromMemento can reinstate it after setInputValidator has put
        // another validator on the document.
        inputValidator = new AcceptAllValidator();       
        documentListener = new ScratchPadDocumentListener(this);
        
        document.addDocumentListener(documentListener);
        document.setInputValidator(inputValidator);
        
        // Both properties must parse as integers; a missing or non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        int undoInterval = Integer.valueOf(container.getPropertyResource("System.UserInterface.ScratchPad", "UndoInterval"));
        int undoLimit = Integer.valueOf(container.getPropertyResource("System.UserInterface.ScratchPad", "UndoLimit"));
    
        undoManager = new UndoHistory(undoInterval, undoLimit);
        
        document.addUndoableEditListener(undoListener);
        // Created last because its constructor applies the stored text through applyInput, which
        // needs the document and both listeners in place. batchSize is a static field and already
        // holds 50 here.
        scratchPadListener = new BatchingInputListener(this, this, batchSize, scratchPadEntry);
           
        addInputMethodListener(new InputMethodLogger());
    }
   
    public final void addInputListener(InputListener listener) {
        inputListeners.addInputListener(listener);      
    }

    @Override
    public InputContext getInputContext() {      
        return inputContextController.getInputContext();
    }
    
    @Override
    public InputMethodStatus handleTextInsertionEvent(String text) {
         // When the pane is disabled or read-only, returns ERROR_INPUT_DISABLED instead of
         // inserting.
         if (isInputEnabled(this)){
             return textInsertionController.insertTextIntoTextComponent(text, this);
         } else {
             return InputMethodStatus.ERROR_INPUT_DISABLED;
         }
    }

    @Override
    public boolean isInputEnabled(JComponent component) {
        //if this component is the specified component, regardless of our focused state,
        //and if we are in an enabled editable state, return true, but otherwise return false.
        if (equals(component) && isEnabled() && isEditable()){
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public void addNotify() {
        super.addNotify();
       
        // This runs when the pane joins a displayed hierarchy, which is the earliest point at
        // which the enclosing host panel and restorable dialog can be found.
        DialogOptionsHost panel = DialogOptionsHost.findPanelInAncestry(this);
        OptionDialogWindowListener windowListener = new OptionDialogWindowListener(this, panel);
        RestorableDialog2 restorable = DialogFinder.findDialogInAncestry(this);
        restorable.addRestorable(this);
        restorable.addWindowListener(windowListener);

        panel.addOptionSelectedListener(this);
        
        // Boolean.parseBoolean gives false for a missing value or for anything other than "true"
        // in any letter case.
        setLineWrap(Boolean.parseBoolean(resourceContainer.getPropertyResource("System.UserInterface.ScratchPad", "UseWordWrap")));
      
        // Focus is requested later on the event dispatch thread, after the current event has been
        // processed.
        SwingUtilities.invokeLater(new FocusRequestTask(this));
    }
    
    @Override
    public void addValidationListener(ValidationListener listener) {
        document.addValidationListener(listener);
    }

    @Override
    public void handleInputEvent(InputEvent event) {     
        notifyInputListeners(event);
    }
    
    protected final void notifyInputListeners(InputEvent event) {
        inputListeners.notifyListeners(event);
    }
    
    @Override
    public void optionSelected(JButton button) {
        // Only COPY, CUT and PASTE do anything, using the text component's clipboard operations;
        // any other button id is ignored.
        DialogButton id = DialogButton.buttonForId(button.getActionCommand());
        
        if (DialogButton.COPY == id) {        
            copy();
            
        } else if (DialogButton.CUT == id) {
            cut();
            
        } else if (DialogButton.PASTE == id) {            
            paste();
        }
        
    }

	protected final InputDescriptor snapshotInput() {
		try {
			// The snapshot is the whole text as one insertion at offset 0, so "hello" gives offset
			// 0, length 5 and change "hello".
			String text = document.getText(0, document.getLength());
			
			return new TextChangeInput(0, text.length(), text, ChangeType.INSERTION);
			
		} catch (BadLocationException ex) {
			// Keeps the original exception as the cause.
			throw (IllegalStateException) new IllegalStateException(ex.getMessage()).initCause(ex);			
		}
	}

	protected final void applyInput(InputDescriptor input, boolean updateTimeStamps) {
		Validator.requireNonNull("input", input);
	
		TextChangeInput inputChange;
		
		// When false, the edit is applied without the undo and document listeners, so it is
		// neither recorded for undo nor reported to the document listener.
		if (!updateTimeStamps) {
			document.removeUndoableEditListener(undoListener);
			document.removeDocumentListener(documentListener);
		}
	
        inputChange = (TextChangeInput) input;
       	
        if (!leftToRight) {
           applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
         
        try {
            // An INSERTION inserts the change text at the offset and a DELETION removes length
            // characters there. Any other type replaces text: with offset 3, length 2 and change
            // "xy", characters 3 and 4 are removed and "xy" is inserted at 3.
            if (ChangeType.INSERTION.equals(inputChange.getChangeType())) {
                document.insertString(inputChange.getOffset(), inputChange.getChange(), null); 
                
            } else if(ChangeType.DELETION.equals(inputChange.getChangeType())) {
                document.remove(inputChange.getOffset(), inputChange.getLength());
                
            } else {  // replace the old text with the change
                document.remove(inputChange.getOffset(), inputChange.getLength());
                document.insertString(inputChange.getOffset(), inputChange.getChange(), null);  
            }
            
        } catch (BadLocationException e) {
            throw (IllegalStateException) new IllegalStateException(e.getMessage()).initCause(e);
        }
        
        // The listeners are added back only when this method removed them above, so it does not
        // attach them twice.
        if (!updateTimeStamps){
        	document.addDocumentListener(documentListener);
        	document.addUndoableEditListener(undoListener);
        }
	}

	@Override
	public void removeValidationListener(ValidationListener listener) {
		document.removeValidationListener(listener);
	}
	
	/*
	 * Interface MementoOriginator
	 */
	@Override
	public void restoreFromMemento(Object memento) {
	    EditorState state = (EditorState) memento;
	
	    // Detaches from the current document before replacing it, so the old document stops
	    // reporting to this pane.
	    document.removeDocumentListener(documentListener);
	    document = state.getDocument();
	    // setDocument makes the text area show the memento's document.
	    setDocument(document);
	   
		undoManager = state.getUndoManager();
	
		document.addDocumentListener(documentListener);
		document.addUndoableEditListener(undoListener);
		
		// Puts the memento's uncommitted batched edits back into the listener.
		scratchPadListener.restore(state);
		
		// setUndoButtons must have run first, because both buttons are used here.
		synchronized (lock) {
			undoButton.setEnabled(undoManager.canUndo());
			redoButton.setEnabled(undoManager.canRedo());
		}
		
		 // restore the original validator
		 document.setInputValidator(inputValidator);
		        
		// Set last, once the memento's document is showing, because the position refers to that
		// document.
		setCaretPosition(state.getCaretPosition());
	}
	
	@Override
	public Object saveToMemento() {
		// no more edits until the memento's been restored
		document.removeDocumentListener(documentListener);
		document.removeUndoableEditListener(undoListener);
		
		// The listener also detaches its validation listener and hands its pending edits to the
		// memento.
		return scratchPadListener.getRestorableState();
	}
	
	@Override
	public void setInputValidator(ResponseValidator validator) {
		document.setInputValidator(validator);
	}
	
	/**
	 * Must be called before restoreFromMemento, which reads these buttons to set whether they are
	 * enabled.
	 */
	public void setUndoButtons(OptionDialogButton undoItem, OptionDialogButton redoItem) {	
		synchronized (lock) {		
			undoButton = undoItem;
			redoButton = redoItem;
		}
		
		UndoAction undo = new UndoAction(this, "Undo");
		
		getActionMap().put("Undo", undo);
		// Ctrl+Z and Ctrl+Y reach their actions through the action map by name; the buttons
		// trigger the same action objects.
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_MASK), "Undo");
					
		RedoAction redo = new RedoAction(this, "Redo");
		
		getActionMap().put("Redo", redo);
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, java.awt.event.InputEvent.CTRL_MASK), "Redo");		
		NoOpAction2 action = new NoOpAction2(this);
		// Ctrl+Shift+O is bound in the input map to a NoOpAction2 instance.
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.SHIFT_MASK), action);		

		synchronized (lock) {
			// Clicking a button runs the same Undo or Redo action as its key, and each button
			// starts enabled or disabled according to the current undo history.
			undoButton.addActionListener(new ActionForwardingListener(undo));
			undoButton.setEnabled(undoManager.canUndo());	
			
			redoButton.addActionListener(new ActionForwardingListener(redo));
			redoButton.setEnabled(undoManager.canRedo());
		}
		 
	}
    
    /**
     * Number of single-character edits the listener gathers before one commit.
     */
    private static final Integer batchSize = 50;
}
