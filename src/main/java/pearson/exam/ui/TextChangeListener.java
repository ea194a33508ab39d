/*
 * Document listener that, on any insert, removal or attribute change, reads the whole document
 * text and reports it to the host as a TextInput event through notifyInput. All three callbacks
 * share notifyTextChanged, so each edit sends the full current text rather than the changed
 * fragment.
 */
package pearson.exam.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import pearson.input.InputEvent;
import pearson.input.TextInput;

final class TextChangeListener implements DocumentListener
{
  private final ComponentHost2 owner;

  TextChangeListener(ComponentHost2 host)
  {
    this.owner = host;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    notifyTextChanged(e);
  }

  private void notifyTextChanged(DocumentEvent e) {
    Document doc = e.getDocument();
    String string = "";
    try {
      // Reading from 0 to getLength covers the entire text; if this throws BadLocationException,
      // the empty string is reported instead.
      string = doc.getText(0, doc.getLength());
    }
    catch (BadLocationException ignored)
    {
    }

    this.owner.notifyInput(new InputEvent(this.owner, new TextInput(string)));
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    notifyTextChanged(e);
  }

  @Override
  public final void changedUpdate(DocumentEvent e)
  {
    notifyTextChanged(e);
  }
}
