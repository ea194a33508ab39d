package pearson.ordering;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class NodeRules {

    /** Prevents instantiation */
    private NodeRules() {
        // EMPTY -- prevents instantiation of this class
    }

    /**
     * Tests node with {@link #isBranch(ContentNode)} and throws an {@link IllegalArgumentException} if not true
     */
    static void requireBranch(ContentNode node) {
        if (!isBranch(node)) {
            throw new IllegalArgumentException("Required node of type SECTION, found " + node.getType().getLabel());
        }
    }

    /**
     * The engine of the "default" rule -- Returns the sum of the largest children's counts, taking as many children as the preselect count, or all
     * children if no preselect count is specified
     * 
     * @param node
     *            Must be a single node of {@link NodeType#ASSESSMENT} or {@link NodeType#SECTION}
     */
    static int countPreSelected(ContentNode node) {
        requireBranch(node);

        // Get a list of children for processing
        List<ContentNode> childNodes = node.getChildren();
        List<ChildCount> children = new ArrayList<ChildCount>();

        for (ContentNode kid : childNodes) {
            // Uses the one-argument ChildCount, so this is always the MAX_COUNT bias.
            ChildCount kidChildCount = new ChildCount(kid);
            children.add(kidChildCount);
        }

        // Sort in descending order of count: children with the largest valued counts will be contiguous at the top of the list
        Collections.sort(children, Collections.reverseOrder());
        int preSelectCount = getPreSelectionNumber(node);

        // an "x@" where x is less than the number of children need only iterate through the the first x children.
        int maxSelectCount, howManyNodes = (preSelectCount < 0 ? childNodes.size() : Math.min(preSelectCount, childNodes.size()));
        maxSelectCount = 0;

        for (int c = 0; c < howManyNodes; c++) {

            ChildCount anyChild = children.get(c);
            maxSelectCount += anyChild.getCount();
        }

        return maxSelectCount;
    }

    /**
     * Gets this <code>node</code>'s children as a List, and, optionally, merges the immediate children of its {@link AttributeKey#EXPERIMENTAL_CONTENT
     * EXPERIMENTAL_CONTENT} child into the returned list.
     * 
     * <p>
     * Calls {@link ContentNode#getChildren()} to get the direct children of <code>node</code>. If the <code>includeExperimentalContent</code>
     * argument is true, then any experimental nodes will be searched. If any nodes are located, any of their children will be added to the returned
     * List.
     * 
     * @param node
     *            the node for which a list of children is needed
     * @param includeExperimentalContent
     *            if true, then any experimental children will be coalesced into the returned list.
     */
    static List<ContentNode> getChildNodes(ContentNode node, boolean includeExperimentalContent) {
        requireBranch(node);
        List<ContentNode> children;
        // Copied so adding experimental children does not change the node's own list.
        children = new ArrayList<ContentNode>(node.getChildren());

        // get the node's child of type experimental_content, if any
        if (includeExperimentalContent) {
            ContentNode experimentalChild = (ContentNode) node.getAttribute(AttributeKey.EXPERIMENTAL_CONTENT);

            if (experimentalChild != null) {
                // Only the experimental node's direct children are added, after the regular ones.
                children.addAll(experimentalChild.getChildren());
            }
        }

        return children;
    }

    /**
     * Gets this <code>node</code>'s {@link AttributeKey#PRE_SELECTION_NUMBER}, if present.
     * 
     * If the {@link AttributeKey#SELECTION} stanza doesn't have the attribute, returns -1, meaning, "not set"
     * 
     * @param node
     *            Any valid {@link ContentNode}, where {@link #isBranch(ContentNode)} returns true.
     * @return The value of the {@link AttributeKey#PRE_SELECTION_NUMBER} attribute or -1, meaning "not set"
     */
    public static int getPreSelectionNumber(ContentNode node) {
        Integer preSelectionNumber;
        requireBranch(node);

        // get the selection stanza and attribute, if present
        ContentNode selection = (ContentNode) node.getAttribute(AttributeKey.SELECTION);
        // The selection stanza must exist; only a missing attribute gives -1.
        if ((preSelectionNumber = (Integer) selection.getAttribute(AttributeKey.PRE_SELECTION_NUMBER)) == null) {
            return -1;
        }
        return preSelectionNumber.intValue();
    }

    /**
     * Gets this <code>node</code>'s {@link AttributeKey#SELECTION_NUMBER}, if present.
     * 
     * If the {@link AttributeKey#SELECTION} stanza doesn't have the attribute, returns -1, meaning, "not set"
     * 
     * @param node
     *            Any valid {@link ContentNode}, where {@link #isBranch(ContentNode)} returns true.
     * @return The value of the {@link AttributeKey#SELECTION_NUMBER} attribute or -1, meaning "not set"
     */
    public static int getSelectionNumber(ContentNode node) {
        Integer selectionNumber;
        requireBranch(node);

        // get the selection stanza and attribute, if present
        ContentNode selection = (ContentNode) node.getAttribute(AttributeKey.SELECTION);
        if ((selectionNumber = (Integer) selection.getAttribute(AttributeKey.SELECTION_NUMBER)) == null) {
            return -1;
        }
        return selectionNumber.intValue();
    }

    /**
     * Returns <code>true</code> if this node is a section or assessment -- a branch of the hierarchy
     * 
     * @param node
     *            the node to be tested
     */
    public static boolean isBranch(ContentNode node) {
        Validator.requireNonNull("node", node);

        NodeType nodeType = node.getType();

        // Only SECTION and ASSESSMENT are branches; items and references are leaves.
        if (NodeType.SECTION.equals(nodeType) || NodeType.ASSESSMENT.equals(nodeType)) {
            return true;
        }

        return false;
    }

    /**
     * Determines if standalone presentation of a section is permitted. This is based on two conditions:
     * 
     * <ul>
     * <li><code>node.getType()</code> is not {@link NodeType#ASSESSMENT}</li>
     * <li>The value of the {@link AttributeKey#KEEP_TOGETHER} is equal to <code>false</code>, which must have been explicitly set.</li>
     * </ul>
     * 
     * @param node
     *            Node to be tested -- function asserts that it is a branch
     * 
     * @return true if section can be standalone presented, else false
     */
    public static boolean isCollapsible(ContentNode node) {
        requireBranch(node);
        // Unboxing throws NullPointerException when KEEP_TOGETHER is unset on a section;
        // assessments short-circuit before it is read.
        return !(NodeType.ASSESSMENT.equals(node.getType()) || ((Boolean) node.getAttribute(AttributeKey.KEEP_TOGETHER)).booleanValue());
    }

    /**
     * Returns <code>true</code> if this is a branch node that is supposed to implement the ACT Adaptive "engine"
     * 
     * @param node
     *            the node to be tested
     */
    public static boolean isACTAdaptiveOrdering(ContentNode node) {
        requireBranch(node);

        ContentNode selectStanza = (ContentNode) node.getAttribute(AttributeKey.SELECTION);
        // Case-insensitive; a missing ordering type gives false.
        return "ACT Adaptive".equalsIgnoreCase((String) selectStanza.getAttribute(AttributeKey.ORDERING_TYPE));
    }

    /**
     * Returns <code>true</code> if this is a branch node that is supposed to implement a VUE "adaptive" engine
     * 
     * @param node
     *            the node to be tested
     */
    public static boolean isVUEAdaptiveOrdering(ContentNode node) {
        requireBranch(node);

        ContentNode selectStanza = (ContentNode) node.getAttribute(AttributeKey.SELECTION);

        return "VUE Adaptive".equalsIgnoreCase((String) selectStanza.getAttribute(AttributeKey.ORDERING_TYPE));
    }

    /**
     * Provides short-cut, one-line tests of whether a node is a <code>REFERENCE</code> one, AND whether it refers to an item.
     * 
     * @param node
     *            a node of any type
     * @return <code>true</code> IFF the node's type is <code>REFERENCE</code> and its {@link AttributeKey#SYS_REF_TYPE} is <code>ITEM</code>
     */
    static boolean isItemReference(ContentNode node) {
        Validator.requireNonNull("node", node);
        // Checks the same argument twice.
        Validator.requireNonNull("node", node);
        // A REFERENCE whose SYS_REF_TYPE is anything but ITEM is not an item reference.
        return NodeType.REFERENCE.equals(node.getType()) && NodeType.ITEM.equals(node.getAttribute(AttributeKey.SYS_REF_TYPE)) ? true : false;
    }

}
