package pearson.author;

import java.util.List;

import vue.exam.core.script.api.ImmutableResponseAction;

/**
 * Formats Actions into a human readable form.
 * 
 */
public class ActionFormatter implements ScriptableFormatter<ImmutableResponseAction> {

	/**
	 * Formats an Action. never returns null.
	 * 
	 * @return String clarifying the Action
	 */
	@Override
	public StringBuilder format(ImmutableResponseAction actionView) {
		StringBuilder sbuf = new StringBuilder("(");
		sbuf.append(actionView.getResponseActionType().name());
		List<String> variableNames = actionView.getVariableNames();

		// Action is applied to multiple response variables
		if (variableNames.size() > 1) {
			sbuf.append("(VARIABLES");
		}
		for (String current : variableNames) {
			sbuf.append(" ").append(current);
		}
		if (variableNames.size() > 1) {
			sbuf.append(")");
		}

		// For SET on X with value 3 this gives (SET X 3).
		sbuf.append(" ").append(actionView.getActionValue()).append(")");
		return sbuf;
	}
}
