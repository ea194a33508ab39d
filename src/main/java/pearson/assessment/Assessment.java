package pearson.assessment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pearson.visitor.ItemFinder;
import pearson.visitor.NodeVisitor;
import pearson.visitor.SectionFinder;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Represents an assessment data record.
 * An assessment data record is the top level of the data hierarchy.  In
 * addition to providing some basic properties about the assessment an assessment
 * record defines the selection and evaluation metatdata for the items defined
 * beneath it.
 */
public final class Assessment extends BaseNode {
    /**
     * Defines the evaluation parameters defined by this assessment.
     */
    private final Map<String, Evaluation> evaluators = new HashMap();
    /**
     * Defines the selection strategy to be used by this assessment.
     */
    private final Selection selector;

    /**
     * Creates a new content node assessment data record with the specified
     * content node backing object.
     *
     * @param factory the node factory that created this node.
     * @param contentNode the backing node for this assessment data record.
     */
    public Assessment(NodeFactory factory, ContentNode contentNode) {
        super(factory, contentNode);
        if (contentNode.getType() != NodeType.ASSESSMENT) {
            throw new IllegalArgumentException("Invalid NodeType: " + contentNode.getType());
        } else {
            // create the selector
            ContentNode selectionNode;
            if ((selectionNode = (ContentNode) getNode().getAttribute(AttributeKey.SELECTION)) != null) {
                selector = new Selection(selectionNode);
            } else {
                selector = null;
            }
            // create the evaluation list
            ContentNode[] evaluationAttr;
            if ((evaluationAttr = (ContentNode[]) getNode().getAttribute(AttributeKey.EVALUATOR)) != null) {
                Evaluation evaluator;
                for (ContentNode child : evaluationAttr) {
                    evaluator = new Evaluation(child);
                    // Evaluators are keyed by engine name, so a later one with the same name
                    // replaces an earlier one.
                    evaluators.put(evaluator.getName(), evaluator);
                }
            }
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
            throw new IllegalArgumentException("Null: visitor");
        } else {
            if (v.visitEnter(this)) {
                BaseNode child;
                // Stops at the first child whose accept returns false. The result of visitLeave
                // decides whether traversal continues.
                for (Iterator i = getChildIterator(); i.hasNext() && (child = (BaseNode) i.next()).accept(v);) {
                }
            }
            return v.visitLeave(this);
        }
    }

    /**
     * Returns the global duration defined for this assessment.
     *
     * @return the global duration defined for this assessment.
     */
    public final long getDuration() {
        // Unboxing throws when no DURATION is set.
        return (Long) this.getNode().getAttribute(AttributeKey.DURATION);
    }

    /**
     * Returns the evaluator specified by the supplied name or null if no object of
     * this name exist for this assessment.
     *
     * @param name the name of the evaluator.
     * @return the evaluator specified by the supplied name.
     */
    public final Evaluation getEvaluator(String name) {
        return evaluators.get(name);
    }

    /**
     * Returns an iterator over the evaluators defined for this assessment.
     *
     * @return an iterator over the evaluators defined for this assessment.
     */
    public final Iterator<Evaluation> getEvaluatorIterator() {
        return evaluators.values().iterator();
    }

    /**
     * Retrieves the item contained by this assessment with the specified name.
     *
     * @param name the name of the item.
     * @return the item of the specified name or {@code null} if no item by this
     *         name is found in this assessment.
     */
    public final Item getItem(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Null: name");
        } else {
            ItemFinder v = new ItemFinder(name);
            // Searches the whole tree, and the result depends on the search rules of ItemFinder.
            accept(v);
            return v.getItem();
        }
    }

    /**
     * Retrieves the item that maps to the supplied item name data under the
     * specified section of this assessment.
     *
     * @param sectionName the name of the parent section.
     * @param itemName the name of the item.
     * @return the item of the specified name or {@code null} if no item by this
     *         name is expected under the specified section of this assessment.
     */
    public final Item getItem(String sectionName, String itemName) {
        if (sectionName == null) {
            throw new IllegalArgumentException("Null: sectionName");
        } else if (itemName == null) {
            throw new IllegalArgumentException("Null: itemName");
        } else {
            Section section;
            // Finds the section first and then searches for the item only under that section. If
            // the section is not found, this returns null.
            if ((section = getSection(sectionName)) != null) {
                ItemFinder v = new ItemFinder(itemName);
                section.accept(v);
                return v.getItem();
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the section data with the specified name or null if no section can
     * be returned.
     *
     * @param sectionName the name of the section to return.
     * @return the section data with the specified name.
     */
    public final Section getSection(String sectionName) {
        if (sectionName == null) {
            throw new IllegalArgumentException("Null: name");
        } else {
            SectionFinder v = new SectionFinder(sectionName);
            accept(v);
            return v.getSection();
        }
    }

    /**
     * Returns the selection object defined by this assessment.
     *
     * @return the selection object defined by this assessment.
     */
    public final Selection getSelector() {
        return selector;
    }

    /**
     * Returns the title value for this assessment.
     *
     * @return the title value for this assessment.
     */
    public final String getTitle() {
        return (String) getNode().getAttribute(AttributeKey.TITLE);
    }

    /**
     * Returns the version of this assessment.
     *
     * @return the version of this assessment.
     */
    public final String getVersion() {
        return (String) getNode().getAttribute(AttributeKey.VERSION);
    }
}
