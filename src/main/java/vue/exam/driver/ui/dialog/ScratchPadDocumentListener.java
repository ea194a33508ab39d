package vue.exam.driver.ui.dialog;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import pearson.input.ChangeType;
import pearson.input.InputEvent;
import pearson.input.TextChangeInput;

/**
 * This class upon scratch pad change notifies all listeners that the input has changed.
 */
final class ScratchPadDocumentListener implements DocumentListener
{
  /**
   * The <code>ScratchPadTextPane</code> to be notified when a change occurs.
   */
  private final ScratchPadTextPane pad;

  /**
   * Main constructor.
   * 
   * @param ScratchPadTextPane The <code>ScratchPadTextPane</code> objects its owner.
   */
  ScratchPadDocumentListener(ScratchPadTextPane ScratchPadTextPane)
  {
    /* Save off the reference. */
    pad = ScratchPadTextPane;
  }

  /**
   * @param e The {@link DocumentEvent} that caused the change.
   * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
   */
  @Override
  public final void changedUpdate(DocumentEvent e)
  {
    // Attribute-only changes are not expected for this document and fail loudly.
    throw new IllegalStateException("ScratchPadDocumentListener.changedUpdate(DocumentEvent) not implemented.");
  }

  /**
   * @param e The {@link DocumentEvent} that caused the change.
   * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
   */
  @Override
  public final void insertUpdate(DocumentEvent e)
  {
    /* Post an input event representing this change */
    try
    {
      // The inserted text is read from the document right away, while the offset and length still
      // match it.
      String charactersInserted = e.getDocument().getText(e.getOffset(), e.getLength());
      postEdit(new TextChangeInput(e.getOffset(), e.getLength(), charactersInserted, ChangeType.INSERTION));
    }
    catch (BadLocationException ex)
    {
      // initCause keeps the original exception while exposing the unchecked type.
      throw (IllegalStateException) new IllegalStateException(ex.getMessage()).initCause(ex);
    }
  }

  /**
   * Notify listeners that input has changed.
   * 
   * @param input The text change describing the input.
   */
  private void postEdit(TextChangeInput input)
  {
    pad.notifyInputListeners(new InputEvent(pad, input));
  }

  /**
   * @param e The {@link DocumentEvent} that caused the change.
   * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
   */
  @Override
  public final void removeUpdate(DocumentEvent e)
  {
    /* Post an input event representing this change */
    postEdit(new TextChangeInput(e.getOffset(), e.getLength(), null, ChangeType.DELETION));
  }
}
