/*
 * Holds free text in a StringBuffer that changes only through TextChangeInput edits applied to
 * that buffer. Replacing the whole value takes two edits: a deletion spanning the current length,
 * then an insertion at offset zero.
 */
package vue.exam.driver.control.sequencing;

import pearson.input.ChangeType;
import pearson.input.CompoundInput;
import pearson.input.InputDescriptor;
import pearson.input.TextChangeInput;

public final class ScratchPad {

	private final StringBuffer buffer;

	public ScratchPad() {
		buffer = new StringBuffer();
	}

	public final String getValueAsString() {
		return buffer.toString();
	}

	/**
	 * With a null value the pad is left empty after the deletion.
	 */
	public final void setValueAsString(final String value) {
		// Erase previous value
		this.updateText(new TextChangeInput(0, buffer.length(), null, ChangeType.DELETION));
		// Add new value
		if (value != null) {
			this.updateText(new TextChangeInput(0, value.length(), value, ChangeType.INSERTION));
		}
	}

	/**
	 * A compound input is applied element by element in its iteration order; any other input type
	 * is rejected.
	 */
	public final void updateResponse(final InputDescriptor input) {
		if (input == null) throw new IllegalArgumentException("Null: input");
		if (input instanceof TextChangeInput) {
			updateText((TextChangeInput) input);
			return;
		} else if (input instanceof CompoundInput) {
			for (final TextChangeInput in : (CompoundInput<TextChangeInput>) input) {
				updateText(in);
			}
			return;
		}
		throw new IllegalArgumentException("Invalid input class.");
	}

	public final void updateText(final TextChangeInput change) {
		change.apply(buffer);
	}

}
