package pearson.author;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;

/**
 * Node in a response operator tree.
 * 
 * 
 */
final class OperatorNode {
	/**
	 * Type
	 */
	private ResponseOperatorType type;

	/**
	 * Qualifier
	 */
	private String qualifier;

	/**
	 * Respident
	 */
	private String respident;

	/**
	 * Comparison target
	 */
	private String comparisonTarget;

	/**
	 * Subordinates
	 */
	private List<OperatorNode> subordinates;

	/**
	 * ResponseFormatter
	 */
	final ResponseFormatter formatter;

	/**
	 * Initializes this instance with the specified parameters.
	 * 
	 * @param myFormatter
	 *            The {@link ResponseFormatter}.
	 * @param responseOperatorView
	 *            The {@link ImmutableResponseOperator}.
	 * 
	 */
	OperatorNode(ResponseFormatter myFormatter, ImmutableResponseOperator responseOperatorView) {
		// The formatter is stored before validation, so it is set even when the view check throws.
		this.formatter = myFormatter;
		Validator.requireNonNull("responseOperatorView", responseOperatorView);

		// A non-NOT operator with exactly one subordinate is replaced by that subordinate, so (AND
		// (EQ R "A")) prints as (EQ R "A"); NOT is kept so its negation is not lost.
		if (!ResponseOperatorType.NOT.equals(responseOperatorView.getResponseOperatorType())
				&& responseOperatorView.getSubordinates().size() == 1) {
			// skip an operator that has a single subordinate
			ImmutableResponseOperator subordinateView = responseOperatorView.getSubordinates().get(0);
			initialize(subordinateView);
		} else {
			initialize(responseOperatorView);
		}
	}

	/**
	 * Initializes this instance with the specified parameters.
	 * 
	 * @param responseOperatorView
	 *            The {@link ImmutableResponseOperator}.
	 */
	private void initialize(ImmutableResponseOperator responseOperatorView) {
		Validator.requireNonNull("responseOperator", responseOperatorView);
		type = responseOperatorView.getResponseOperatorType();
		// Computed but never read.
		final ImmutableResponseOperator subordinateView = (responseOperatorView.getSubordinates().size() == 1) ? responseOperatorView
				.getSubordinates().get(0) : null;

		// does the OperatorNode contain only a response value?
		if (type.isComparisonOperator()) {
			this.qualifier = responseOperatorView.getQualifier();
			this.respident = responseOperatorView.getRespident();
			Validator.requireNonNull("respident", respident);

			String text = responseOperatorView.getComparisonTarget();
			Validator.requireNonNull("text", text);
			// The target is wrapped in double quotes, and each double quote inside it is replaced
			// with the text &amp; first, so the wrapping quotes stay unambiguous.
			this.comparisonTarget = "\""
					+ text.replaceAll("[\"]", "&amp;")
					+ '\"';
			Validator.requireNonNull("comparisonTarget", comparisonTarget);
			this.subordinates = Collections.emptyList();
		} else {
			// Non-comparison nodes have a null target, which is what makes isComplete return false
			// for them.
			this.respident = null;
			this.comparisonTarget = null;
			List<ImmutableResponseOperator> subordinateViews = responseOperatorView.getSubordinates();
			Validator.requireNonNull("subordinateViews", responseOperatorView);
			this.subordinates = new ArrayList<OperatorNode>(subordinateViews.size());
			for (ImmutableResponseOperator operatorView : subordinateViews) {
				// Each child goes through the public constructor, so single-child collapsing
				// applies at every level of the tree.
				subordinates.add(new OperatorNode(formatter, operatorView));
			}
		}
	}

	/**
	 * @return Qualifier for this node.
	 */
	public final String getQualifier() {
		return qualifier;
	}

	/**
	 * @return {@link ResponseOperatorType} of this node.
	 */
	public final ResponseOperatorType getType() {
		return type;
	}

	/**
	 * @return comparison target of this node
	 */
	public final String getComparisonTarget() {
		return comparisonTarget;
	}

	/**
	 * True only for comparison leaves, the only nodes whose target is set.
	 */
	public final boolean isComplete() {
		if (comparisonTarget != null)
			return true;
		return false;
	}

	/**
	 * Passes the call on to the indented version of this method.
	 * 
	 * @return Formatted node.
	 */
	public final StringBuilder format() {
		return formatIndented(1);
	}

	/**
	 * Formats this {@link OperatorNode}, and all subordinate nodes, with
	 * appropriate indentation for easy ASCII readability.
	 * 
	 * @param nestLevel
	 *            The indentation level.
	 * @return A formatted node.
	 */
	private StringBuilder formatIndented(int nestLevel) {
		StringBuilder sbuf = new StringBuilder();
		// The node opens as "(TYPE " or "(QUALIFIER:TYPE " when a qualifier is present.
		sbuf.append("(").append((getQualifier() == null) ? getType().name() : getQualifier() + ":" + getType().name())
				.append(" ");
		if (isComplete()) {
			sbuf.append(respident).append(" ").append(comparisonTarget).append(")");
		} else {
			// Each child starts on a new line indented two spaces per level, so a child of the
			// root at level 1 gets two spaces and a grandchild four.
			for (OperatorNode node : subordinates) {
				sbuf.append(ResponseFormatter.NEWLINE);
				for (int i = 0; i < nestLevel; ++i) {
					sbuf.append("  ");
				}
				sbuf.append(node.formatIndented(nestLevel + 1));
			}
			sbuf.append(")");
		}
		return sbuf;
	}
}
