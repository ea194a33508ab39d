/*
 * Combines two validators so that a check passes only when exactly one of them reports something.
 * Each check method runs both delegates with the same arguments. It returns an empty list when one
 * list is empty and the other is not. When both are empty or both are non-empty, it returns the
 * second delegate's results, then the first's, then one added error. Attribute permission,
 * load-time flags and permitted keys are merged by union or logical or, so anything either
 * delegate allows is allowed here.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Accepts when exactly one of its two validators reports results; otherwise
 * reports the results of both along with an error.
 */
public class EitherOrValidator implements ContentNodeValidator {

    /**
     * Both delegates are set by the constructor and used unguarded in every method.
     */
    private ContentNodeValidator first;
    private ContentNodeValidator second;
    /**
     * Either flag, when true, forces the matching load-time query to true whatever the delegates
     * answer; both start false.
     */
    private boolean translateOnLoadOverride, traverseOnLoadOverride;

    public EitherOrValidator(final ContentNodeValidator first, final ContentNodeValidator second) {
        this.first = first;
        this.second = second;
    }

    /*
     * (non-Javadoc)
     * 
     * @see vue.exam.core.content.ContentNodeValidator#acceptAttribute(vue.exam.core.content.ContentNode,
     * vue.exam.core.content.AttributeKey, java.lang.Object)
     */
    public ValidationResult[] acceptAttribute(final ContentNode node,
            final AttributeKey key, final Object value) {
        final List<ValidationResult> resOne = new ArrayList<ValidationResult>();
        final List<ValidationResult> resTwo = new ArrayList<ValidationResult>();
        // Both delegates always run, so any side effects of each happen even when the other one
        // alone decides the outcome.
        resOne.addAll(Arrays.asList(first.acceptAttribute(node, key, value)));
        resTwo.addAll(Arrays.asList(second.acceptAttribute(node, key, value)));
        // Example: first reports two results and second none, so the check passes and those two
        // results are dropped.
        if (resTwo.size() == 0 && resOne.size() > 0) {
            return EMPTY_FAULT_LIST;
        }
        if (resTwo.size() > 0 && resOne.size() == 0) {
            return EMPTY_FAULT_LIST;
        }
        // Reached when both lists are empty or both are non-empty; with one result from each, the
        // caller gets three: second's, first's, then the combined error.
        resTwo.addAll(resOne);
        resTwo.add(new ValidationResult(true, false,
                "Either Or validator error"));
        return resTwo.toArray(EMPTY_FAULT_LIST);
    }

    /*
     * (non-Javadoc)
     * 
     * @see vue.exam.core.content.ContentNodeValidator#acceptChild(vue.exam.core.content.ContentNode,
     * vue.exam.core.content.ContentNode,
     * vue.exam.core.content.ContentDictionary)
     */
    public ValidationResult[] acceptChild(final ContentNode parent,
            final ContentNode child,
            final ContentDictionary d) {
        final List<ValidationResult> resOne = new ArrayList<ValidationResult>();
        final List<ValidationResult> resTwo = new ArrayList<ValidationResult>();
        // Child checks follow the same rule: the pair passes only when exactly one delegate
        // objects to the child.
        resOne.addAll(Arrays.asList(first.acceptChild(parent, child, d)));
        resTwo.addAll(Arrays.asList(second.acceptChild(parent, child, d)));
        if (resTwo.size() == 0 && resOne.size() > 0) {
            return EMPTY_FAULT_LIST;
        }
        if (resTwo.size() > 0 && resOne.size() == 0) {
            return EMPTY_FAULT_LIST;
        }
        resTwo.addAll(resOne);
        resTwo.add(new ValidationResult(true, false,
                "Either Or validator error"));
        return resTwo.toArray(EMPTY_FAULT_LIST);
    }

    /*
     * (non-Javadoc)
     * 
     * @see vue.exam.core.content.ContentNodeValidator#acceptContent(vue.exam.core.content.ContentNode,
     * vue.exam.core.content.ContentDictionary)
     */
    public ValidationResult[] acceptContent(final ContentNode node,
            final ContentDictionary dict) {
        final List<ValidationResult> resOne = new ArrayList<ValidationResult>();
        final List<ValidationResult> resTwo = new ArrayList<ValidationResult>();
        // Example for content checks: first reports nothing and second reports one result, so the
        // node passes and that result is not returned.
        resOne.addAll(Arrays.asList(first.acceptContent(node, dict)));
        resTwo.addAll(Arrays.asList(second.acceptContent(node, dict)));
        if (resTwo.size() == 0 && resOne.size() > 0) {
            return EMPTY_FAULT_LIST;
        }
        if (resTwo.size() > 0 && resOne.size() == 0) {
            return EMPTY_FAULT_LIST;
        }
        resTwo.addAll(resOne);
        resTwo.add(new ValidationResult(true, false,
                "Either Or validator error"));
        return resTwo.toArray(EMPTY_FAULT_LIST);
    }

    /*
     * (non-Javadoc)
     * 
     * @see vue.exam.core.content.ContentNodeValidator#acceptNode(vue.exam.core.content.ContentNode)
     */
    public ValidationResult[] acceptNode(final ContentNode node) {
        final List<ValidationResult> resOne = new ArrayList<ValidationResult>();
        final List<ValidationResult> resTwo = new ArrayList<ValidationResult>();
        resOne.addAll(Arrays.asList(first.acceptNode(node)));
        resTwo.addAll(Arrays.asList(second.acceptNode(node)));
        if (resTwo.size() == 0 && resOne.size() > 0) {
            return EMPTY_FAULT_LIST;
        }
        if (resTwo.size() > 0 && resOne.size() == 0) {
            return EMPTY_FAULT_LIST;
        }
        resTwo.addAll(resOne);
        resTwo.add(new ValidationResult(true, false,
                "EitherOr validator error"));
        return resTwo.toArray(EMPTY_FAULT_LIST);
    }

    /*
     * (non-Javadoc)
     * 
     * @see vue.exam.core.content.ContentNodeValidator#getDispatcher()
     */
    public AttributeScope getDispatcher() {
        // The dispatcher comes from the base class default, not from either delegate.
        return BaseValidator.getDefaultDispatcher();
    }

    /*
     * (non-Javadoc)
     * 
     * @see vue.exam.core.content.ContentNodeValidator#getPermittedKeys()
     */
    public Set<AttributeKey> getPermittedKeys() {
        // A new set is built on each call as the union of both delegates' keys, so callers can
        // change it without affecting either delegate.
        final Set<AttributeKey> res = new HashSet<AttributeKey>();
        res.addAll(first.getPermittedKeys());
        res.addAll(second.getPermittedKeys());
        return res;
    }

    /*
     * (non-Javadoc)
     * 
     * @see vue.exam.core.content.ContentNodeValidator#isAttributeAllowed(vue.exam.core.content.AttributeKey)
     */
    public boolean isAttributeAllowed(AttributeKey key) {
        // A key is rejected only when both delegates reject it.
        if (!first.isAttributeAllowed(key)
                && !second.isAttributeAllowed(key)) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see vue.exam.core.content.ContentNodeValidator#translateOnLoad()
     */
    public boolean translateOnLoad() {
        // The override flag is read first, and the second delegate is asked only when the first
        // answers false, by short-circuit evaluation.
        if (translateOnLoadOverride == true || first.translateOnLoad() == true
                || second.translateOnLoad() == true) {
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see vue.exam.core.content.ContentNodeValidator#traverseOnLoad()
     */
    public boolean traverseOnLoad() {
        // Traversal uses the same rule as translation: the override or either delegate answering
        // true is enough.
        if (traverseOnLoadOverride == true || first.traverseOnLoad() == true
                || second.traverseOnLoad() == true) {
            return true;
        }
        return false;
    }

}
