/*
 * Pairs each ordering's display name with a bean ID string. nameFromOrderingType reads the
 * SELECTION definition of a section or assessment node and takes its ordering-type string. It
 * returns the bean ID of the first constant whose display name matches that string, ignoring case.
 */
package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public enum OrderingType {
    ACT_ADAPTIVE("ACT Adaptive", "ACTAdaptiveOrdering"),
    LOFT("LOFT", "LOFTOrdering"),
    NAMED("Named", "Named"),
    RANDOM("Random", "RandomOrdering"),
    RANDOM_WEIGHTED("Random Weighted", "RandomWeightedOrdering"),
    SCRIPTED("Scripted", "ScriptedOrdering"),
    SIMULATOR_ACT_ADAPTIVE("Simulator ACT Adaptive", "SimulatorACTAdaptiveOrdering"),
    SEQUENTIAL("Sequential", "SequentialOrdering"),
    EXTERNAL("External", "ExternalOrdering"),
    VUE_ADAPTIVE("VUE Adaptive", "VUEAdaptiveOrdering");

    private final String beanID;
    private final String orderingName;

    /**
     * Both strings are required non-null, so every constant has a name to match and an ID to
     * return.
     */
    OrderingType(final String orderingName, final String beanID) {
        Validator.requireNonNull("orderingName", (Object) orderingName);
        Validator.requireNonNull("beanID", (Object) beanID);
        this.orderingName = orderingName;
        this.beanID = beanID;
    }

    public final String getBeanID() {
        return this.beanID;
    }

    public final String getOrderingName() {
        return this.orderingName;
    }

    public static String nameFromOrderingType(final ContentNode selectionNode) {
        if (selectionNode == null) {
            throw new IllegalArgumentException("Null: node");
        }
        // Only section and assessment nodes are accepted; any other type is rejected with its
        // label in the message.
        if (!NodeType.SECTION.equals(selectionNode.getType()) && !NodeType.ASSESSMENT.equals(selectionNode.getType())) {
            throw new IllegalArgumentException(
                    "Can only find an Ordering for Assessment or Section node, found node type: "
                            + selectionNode.getType().getLabel());
        }

        final ContentNode selectionDef = (ContentNode) selectionNode.getAttribute(AttributeKey.SELECTION);
        // Matching ignores case, e.g. "random weighted" yields "RandomWeightedOrdering".
        final String orderingName = (String) selectionDef.getAttribute(AttributeKey.ORDERING_TYPE);
        for (final OrderingType ot : values()) {
            if (ot.getOrderingName().equalsIgnoreCase(orderingName)) {
                return ot.getBeanID();
            }
        }
        // An unknown or null name falls through the loop and ends with NoSuchElementException
        // carrying that name.
        throw new NoSuchElementException(orderingName);
    }
}
