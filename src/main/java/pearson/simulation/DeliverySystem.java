package pearson.simulation;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Questions about delivered content that the driver asks while it runs an exam.
 */
public final class DeliverySystem {

    /**
     * Static methods only, so there are no instances.
     */
    private DeliverySystem() {
    }

    /**
     * Returns true when the content fragment (its children and the content nodes held in its
     * attributes, at any depth) holds a lock-response action for the named response.
     */
    public static boolean isExistingLockResponse(final ContentNode fragment, final String responseName) {
        // An identity set is used so that a node reached twice, or through a cycle of attributes,
        // is searched once, whatever equals it defines.
        return findLockResponse(fragment, responseName,
                Collections.newSetFromMap(new IdentityHashMap<ContentNode, Boolean>()));
    }

    private static boolean findLockResponse(final ContentNode node, final String responseName,
            final Set<ContentNode> visited) {
        // Null children, attribute values and array elements are skipped here.
        if (node == null || !visited.add(node)) {
            return false;
        }
        // responseName is read only once a LOCK_RESPONSE node is reached, so a null name throws
        // NullPointerException only then.
        if (NodeType.LOCK_RESPONSE.equals(node.getType())
                && responseName.equals(node.getAttribute(AttributeKey.RESPONSE_REFERENCE_IDENT))) {
            return true;
        }
        // Children are searched before attribute values, and the first match ends the search.
        for (final ContentNode child : node.getChildren()) {
            if (findLockResponse(child, responseName, visited)) {
                return true;
            }
        }
        for (final Object value : node.getAttributeMap().values()) {
            if (value instanceof ContentNode) {
                if (findLockResponse((ContentNode) value, responseName, visited)) {
                    return true;
                }
            } else if (value instanceof ContentNode[]) {
                for (final ContentNode element : (ContentNode[]) value) {
                    if (findLockResponse(element, responseName, visited)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
