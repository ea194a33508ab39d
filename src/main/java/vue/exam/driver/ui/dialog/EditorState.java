package vue.exam.driver.ui.dialog;

import pearson.exam.ui.UndoHistory;
import pearson.exam.ui.ValidatingDocument;
import pearson.input.CompoundInput;
import pearson.input.TextChangeInput;

/**
 * Private helper class used to bundle the state of the
 * editor.<br/><br/>
 *
 */
final class EditorState {
  /**
   * The fields are final, so a state is fixed once built; the referenced objects themselves are
   * not copied.
   */
  private final CompoundInput<TextChangeInput> textBundle;
  private final UndoHistory undoManager;

  private final ValidatingDocument document;
  /**
   * Holds the caret offset exactly as passed; no range check is made against the document.
   */
  private final int caretPosition;

  /**
   * Generate a new <code>EditorState</code> to hold the specified data.
   * @param compoundEdit the {@link CompoundInput} bundling the user input.
   * @param mediator the associated {@link UndoHistory}.
   * @param docRef the document to save.
   * @param caretRef the position of the caret in the document.
   */
  EditorState(final CompoundInput<TextChangeInput> compoundEdit, final UndoHistory mediator, final ValidatingDocument docRef, final int caretRef) {
    super();
    this.textBundle = compoundEdit;
    this.undoManager = mediator;
    this.document = docRef;
    this.caretPosition = caretRef;
  }//end Constructor(CompoundInput,UndoHistory,ValidatingDocument,int)

  /**
   * Get the stored caret position of the document.
   * @return the caret position.
   */
  public final int getCaretPosition() {
    return this.caretPosition;
  }//end getCaretPosition

  /**
   * Get the stored document.
   * @return the document.
   */
  public final ValidatingDocument getDocument() {
    return this.document;
  }//end getDocument

  /**
   * Gets the stored user input made to the document.
   * @return a {@link CompoundInput} bundling the user's text changes.
   */
  public final CompoundInput<TextChangeInput> getTextBundle() {
    return this.textBundle;
  }//end getTextBundle

  /**
   * Get the history of the document edits.
   * @return the instance of {@link UndoHistory} holding the history of the edits.
   */
  public final UndoHistory getUndoManager() {
    return this.undoManager;
  }//end getUndoManager
}//end class EditorState
