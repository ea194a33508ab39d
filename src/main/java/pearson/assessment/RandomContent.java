/*
 * Wraps an experimental random-content node: it reads a selection count and position limits,
 * builds a Section from the node's first child, and passes visitors through its own child nodes.
 */
package pearson.assessment;

import java.util.Iterator;

import pearson.visitor.NodeVisitor;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class RandomContent extends BaseNode {
	private Section section;
	// The following properties are experimental
	private int selectCount;
	private int minPosition;
	private int maxPosition;
	private int maxConsecutive;

	public RandomContent(NodeFactory factory, ContentNode src) {
		super(factory, src);

		if (src == null) {
			throw new IllegalArgumentException("Null: src");
		}

		// The four limits are read only for a random-content node; for any other type they stay 0.
		// Each unboxing cast throws NullPointerException if its attribute is absent.
		if (src.getType().equals(NodeType.EXPERIMENTAL_CONTENT_RANDOM)) {
			selectCount = (Integer) src.getAttribute(AttributeKey.EXPERIMENTAL_COUNT);
			minPosition = (Integer) src.getAttribute(AttributeKey.EXPERIMENTAL_MIN_POSITION);
			maxPosition = (Integer) src.getAttribute(AttributeKey.EXPERIMENTAL_MAX_POSITION);
			maxConsecutive = (Integer) src.getAttribute(AttributeKey.EXPERIMENTAL_MAX_CONSECUTIVE);
		}
		// The section is built with this node's factory rather than as a child, so its parent is
		// null.
		ContentNode sectionNode = src.getChildren().get(0);
		this.section = new Section(factory, sectionNode);
	}

	@Override
	public boolean accept(NodeVisitor v) {
		if (v == null) {
			throw new IllegalArgumentException("Null: visitor");
		} else {
			if (v.visitEnter(this)) {
				BaseNode child;
				// The loop stops at the first child whose accept returns false, but visitLeave
				// still runs.
				for (Iterator i = getChildIterator(); i.hasNext() && (child = (BaseNode) i.next()).accept(v);) {
				}
			}
			return v.visitLeave(this);
		}
	}

	public int getMaxConsecutive() {
		return maxConsecutive;
	}

	public int getMaxPosition() {
		return this.maxPosition;
	}

	public int getMinPosition() {
		return this.minPosition;
	}

	public Section getSection() {
		return section;
	}

	public int getSelectCount() {
		return selectCount;
	}
}
