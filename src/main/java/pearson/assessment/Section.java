package pearson.assessment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pearson.visitor.ItemFinder;
import pearson.visitor.NodeVisitor;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.util.Duration;

/**
 * The section data object.
 * The section data object functions as a container for items and/or sections
 * defined under a section.  In addition to the properties defined by the parent
 * object a section defines segmented duration which allows a content creator to
 * set a duration on that specific set of data.  Sections can define arbitrarily
 * deep levels.
 */
public final class Section extends BaseNode {
	/**
	 * The segmented duration of this section.
	 */
	private final Duration segmentedDuration;
	/**
	 * Defines the evaluation parameters defined by this section.
	 */
	private final Map evaluators;
	/**
	 * Defines if this section generates SCORE outcome variables.
	 */
	private final boolean scored;
	/**
	 * Defines the selection strategy to be used by this section.
	 */
	private final Selection selector;

	/**
	 * The optional random content of this section.
	 */
	private final RandomContent randomContent;

	/**
	 * Constructs a new <code>Section</code> object with the specified parent
	 * and content node configuration information.
	 * 
	 * @param parent
	 *            the parent of this section.
	 * @param src
	 *            the section src node.
	 */
	public Section(BaseNode parent, ContentNode src) {
		super(parent, src);
		NodeType parentType = null;
		// The parent must be an assessment, an object bank, a section or one of the experimental
		// content nodes.
		if (!(parentType = parent.getNode().getType()).equals(NodeType.ASSESSMENT)
				&& !(parentType) .equals(NodeType.OBJECT_BANK) && !parentType.equals(NodeType.SECTION) 
				&& !parentType.equals(NodeType.EXPERIMENTAL_CONTENT_RANDOM) 
				&& !parentType.equals(NodeType.EXPERIMENTAL_CONTENT_FIXED)
				&& !parentType.equals(NodeType.EXPERIMENTAL_CONTENT_INTERVAL)) {
			throw new IllegalArgumentException("Invalid Parent Node Type: " + parentType);
		} else if (!src.getType().equals(NodeType.SECTION)) {
			throw new IllegalArgumentException("Invalid Node Type: " + src.getType());
		} else {
			// load the initial evaluator data
			selector = createSelector((ContentNode) getNode().getAttribute(AttributeKey.SELECTION));
			// Uses the private static loadMetadata below, which reads EVALUATOR entries, not the
			// one in BaseNode. Evaluators with the same name replace one another.
			this.evaluators = loadMetadata(src);
			// Must come after evaluators is set, because it reads that map.
			scored = hasScoredEvaluator();
			// Throws if the node has no DURATION attribute.
			segmentedDuration = createSegmentedDuration();
			// set the experimental items
			this.randomContent = loadRandomContent(parent.getFactory(), src);
		}
	}

	/**
	 * Constructor for a section with no parent, which holds its factory itself, as used by
	 * RandomContent and createNode.
	 */
	public Section(NodeFactory factory, ContentNode src) {
		super(factory, src);
		if (!src.getType().equals(NodeType.SECTION)) {
			throw new IllegalArgumentException("Invalid Node Type: " + src.getType());
		} else {
			// load the initial evaluator data
			selector = createSelector((ContentNode) getNode().getAttribute(AttributeKey.SELECTION));
			this.evaluators = loadMetadata(src);
			scored = hasScoredEvaluator();
			segmentedDuration = createSegmentedDuration();
			// set the experimental items
			this.randomContent = loadRandomContent(factory, src);
		}
	}

	/**
	 * Accepts the specified node visitor.  This method will first visit itself
	 * and then propagate the visitor to its child nodes before leaving itself.
	 *
	 * @param v the visitor to accept.
	 * @return true if the traversal of the assessment can continue.
	 */
	@Override
	public final boolean accept(NodeVisitor v) {
		if (v == null) {
			throw new IllegalArgumentException("null:visitor");
		} else {
			if (v.visitEnter(this)) {
				BaseNode child;
				for (Iterator i = getChildIterator(); i.hasNext()
						&& (child = (BaseNode) i.next()).accept(v);) {
					// throw away
				}
				// The random content is visited after the normal children, even when a child has
				// stopped the traversal, and its return value is ignored.
				if (this.randomContent != null) {
					randomContent.accept(v);
				}
			}
			return v.visitLeave(this);
		}
	}

	/**
	 * Determines if any evaluator of this section has an outcome variable
	 * identified as SCORE.
	 *
	 * @return true if this section reports a SCORE outcome variable.
	 */
	private boolean hasScoredEvaluator() {
		Evaluation evaluator;
		boolean isScored = false;
		for (Iterator i = evaluators.values().iterator(); i.hasNext(); ) {
			// The name is matched ignoring case, so an outcome named "score" also counts.
			if ((evaluator = (Evaluation) i.next()).hasOutcomeVariable("SCORE")) {
				isScored = true;
				break;
			}
		}
		return isScored;
	}

	/**
	 * Returns the root duration for this section.
	 * 
	 * @return the root duration for this section.
	 */
	public final long getDuration() {
		// Unboxing throws NullPointerException when no DURATION is set.
		return ((Long) getNode().getAttribute(AttributeKey.DURATION)).longValue();
	}

	/**
	 * Returns the evaluator with the specified name.
	 * 
	 * @param evaluatorName
	 *            the name of the evaluator.
	 * @return the evaluator with the specified name.
	 */
	public final Evaluation getEvaluator(String evaluatorName) {
		return (Evaluation) evaluators.get(evaluatorName);
	}

	/**
	 * Returns an iterator for the evaluators defined in this section.
	 * 
	 * @return an iterator for the evaluators defined in this section.
	 */
	public final Iterator getEvaluatorIterator() {
		return evaluators.values().iterator();
	}

	/**
	 * Returns the item with the specified name (case-sensitive) or null if no item
	 * with this name exists.
	 * 
	 * @param itemName
	 *            the name of the item to return.
	 * @return the item with the specified name.
	 */
	public final Item getItem(String itemName) {
		if (itemName == null) {
			throw new IllegalArgumentException("Null: name");
		} else {
			ItemFinder v = new ItemFinder(itemName);
			// Walks the whole subtree of this section, including any random content.
			accept(v);
			return v.getItem();
		}
	}

	/**
	 * Returns the segmented duration for this section.
	 * 
	 * @return the segmented duration for this section.
	 */
	public final Duration getSegmentedDuration() {
		return segmentedDuration;
	}

	/**
	 * Returns the selection object for this section.
	 * 
	 * @return the selection object for this section.
	 */
	public final Selection getSelector() {
		return selector;
	}

	/**
	 * Indicates if this section reports a SCORE outcome variable.
	 * 
	 * @return true if this section reports a SCORE outcome variable.
	 */
	public final boolean isScored() {
		return scored;
	}

	/**
	 * Initializes the segmented duration for this section.
	 * 
	 * @return the segmented duration for this section.
	 */
	private Duration createSegmentedDuration() {
		return new Duration((Long) getNode().getAttribute(AttributeKey.DURATION));
	}

	/**
	 * Returns the evaluator map for the supplied node.
	 * 
	 * @param src
	 *            the backing node.
	 * @return the evaluator map for the supplied node.
	 */
	private static Map loadMetadata(ContentNode src) {
		// get the initial eval map from the node
		ContentNode[] attributes = (ContentNode[]) src.getAttribute(AttributeKey.EVALUATOR);
		Map metadataMap = new HashMap();
		if (attributes != null) {
			// process the evaluator list
			Evaluation evaluator;
			for (ContentNode evalNode : attributes) {
				// Evaluators are keyed by engine name, so of two with the same name only the last
				// one is kept.
				metadataMap.put((evaluator = new Evaluation(evalNode)).getName(), evaluator);
			}
		}
		return metadataMap;
	}

	private static RandomContent loadRandomContent(NodeFactory factory, ContentNode src) {
		ContentNode descriptionNode = (ContentNode) src.getAttribute(AttributeKey.EXPERIMENTAL_CONTENT);
		RandomContent randomItem = null;
		if (descriptionNode != null) {
			// The description node must be an experimental random content node with at least one
			// child, which becomes its section.
			randomItem = new RandomContent(factory, descriptionNode);
		}
		return randomItem;
	}

	/**
	 * Creates a new selection object.
	 * 
	 * @param selectionNode
	 *            the selection node.
	 * @return the selection object.
	 */
	private static Selection createSelector(ContentNode selectionNode) {
		Selection contentSelector = null;
		if (selectionNode != null) {
			contentSelector = new Selection(selectionNode);
		}
		return contentSelector;

	}
}
