/*
 * A Swing DocumentFilter that checks every insert, remove and replace against the full text the
 * document would hold after the edit. That text goes to the ResponseValidator at the current
 * validation mode. Accepted edits pass through, while rejected ones are dropped and registered
 * listeners get validationFailed. insertString and remove both route through replace, so all edits
 * share one check. With no validator set, every edit is accepted.
 */
package pearson.exam.ui;

import com.dorlera.util.Validator;

import javax.swing.event.EventListenerList;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import pearson.validation2.ResponseValidator;
import pearson.validation2.ValidationMode;

public class ValidatingDocumentFilter extends DocumentFilter {
	private ResponseValidator validator;
	private EventListenerList listeners;
	/**
	 * Set to INTERMEDIATE in the constructor and passed with every validation.
	 */
	private ValidationMode validationLevel;


	public ValidatingDocumentFilter () {
		this.listeners = new EventListenerList();
		this.validationLevel = ValidationMode.INTERMEDIATE;
	}

	public void addValidationListener(ValidationListener listener) {
		Validator.requireNonNull("listener", listener);
		this.listeners.add(ValidationListener.class, listener);
	}

	private void fireValidationFailed() {
		for (ValidationListener l : this.listeners.getListeners(ValidationListener.class)) {
			l.validationFailed();
		}
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) {
		// Null or empty inserts are ignored without validation or events.
		if (string == null || string.isEmpty()) {
			return;
		}

		this.replace(fb, offset, 0, string, attr);
	}

	/**
	 * Builds the prospective text from the head, the new text and the tail. For example, "abcdef"
	 * with offset 2, length 3 and text "X" becomes "ab" + "X" + "f" = "abXf", and the capacity is
	 * 6 + 1 - 3 = 4.
	 */
	private boolean isValidEdit(Document doc, int offset, int length, String text) {
		String insertUnsafe;
		int docLength;
		StringBuilder b;

		if (this.validator == null) {
			return true;
		}

		if (text != null) {
			insertUnsafe = text;
		} else {
			insertUnsafe = "";
		}

		docLength = doc.getLength();
		b = new StringBuilder(docLength + insertUnsafe.length() - length);
		try {
			// Take all the text in the document up to the replaced text
			b.append(doc.getText(0, offset));

			// Append the new text
			b.append(insertUnsafe);

			// Append any trailing text in the document that was not replaced
			b.append(doc.getText(offset + length, docLength - offset - length));

			return this.validator.validate(this.validationLevel, b.toString());
		} catch (BadLocationException ex) {
			// Offsets outside the document count as invalid, so replace rejects the edit and fires
			// validationFailed.
			return false;
		}
	}

	@Override
	public void remove(FilterBypass fb, int offset, int length) {
		// A removal is validated as a replacement with empty text.
		this.replace(fb, offset, length, "", null);
	}

	public void removeValidationListener(ValidationListener listener) {
		this.listeners.remove(ValidationListener.class, listener);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr) {
		if (this.isValidEdit(fb.getDocument(), offset, length, text)) {
			try {
				super.replace(fb, offset, length, text, attr);
				return;
			} catch (BadLocationException ex) {
				// Listeners are notified even when a validated edit fails inside the bypass.
				this.fireValidationFailed();
			}
		} else {
			this.fireValidationFailed();
		}
	}

	/**
	 * Passing null turns validation off.
	 */
	public void setInputValidator(ResponseValidator validator) {
		this.validator = validator;
	}
}
