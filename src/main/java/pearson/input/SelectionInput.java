/*
 * Records a selected formatted key/value input, the list it was chosen from, and optionally one
 * deselected input. getInputAsString writes "+" followed by the selected input's key::value text.
 * When a deselected input is present, it appends ", -" and that input's key::value text.
 */
package pearson.input;

import com.dorlera.util.Validator;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SelectionInput implements InputDescriptor {
	private static final long serialVersionUID = 1L;

	private final FormattedKeyValueInput selected;
	private final List<FormattedKeyValueInput> list;
	private final FormattedKeyValueInput deselected;

	public SelectionInput(FormattedKeyValueInput selected, List<FormattedKeyValueInput> list) {
		this(selected, list, null);
	}

	/**
	 * Validator is called on selected and list. Only deselected is marked as nullable.
	 */
	public SelectionInput(FormattedKeyValueInput selected, List<FormattedKeyValueInput> list, @Nullable FormattedKeyValueInput deselected) {
		Validator.requireNonNull("selected", selected);
		Validator.requireNonNull("list", (Object) list);
		this.selected = selected;
		this.list = list;
		this.deselected = deselected;
	}

	public FormattedKeyValueInput getSelected() {
		return selected;
	}

	public List<FormattedKeyValueInput> getList() {
		return list;
	}

	@Override
	public String getInputAsString() {
		String toReturn = null;
		if (selected != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("+").append(selected.getInputAsString());
			// For example, selected key a with value x and deselected key b with value y give
			// "+a::x, -b::y".
			if (deselected != null) {
				builder.append(", -").append(deselected.getInputAsString());
			}
			toReturn = builder.toString();
		}

		return toReturn;
	}

}
