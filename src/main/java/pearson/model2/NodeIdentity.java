package pearson.model2;

import com.dorlera.util.Validator;

/**
 * This class is used for keying design objects in structure(critically they
 * must support hashcode and equality).  nodes by name or identiy intentionally
 * lacks these properties.
 */
public final class NodeIdentity {

    private final Node2 node;

    /**
     * Wraps a node so that hash-based collections key it by its id alone.
     */
    public NodeIdentity(Node2 node) {
        Validator.requireNonNull("node", node);
        this.node = node;
    }


    /**
     * equality is based on the inner node's ID. This function is
     * overriden because similar looking children in different containers
     * are not equal.
     *
     * @param objectToCompare The object to compare against.
     * @return Is the object equal?
     */
    @Override
    public final boolean equals(Object objectToCompare) {

        // Also false for null, since null is not an instance of NodeIdentity.
        if (!(objectToCompare instanceof NodeIdentity)) {
            return false;
        }

        NodeIdentity s = (NodeIdentity) objectToCompare;

        // Two designs are the same id-less design for comparison
        // purposes iff they have the same id value.
        if (this.node.getId() != s.node.getId()) {
            return false;
        }

        return true;
    }

    public final Node2 getNode() {
        return this.node;
    }


    @Override
    public final int hashCode() {
        // Depends only on the id so it agrees with equals; id 5 gives 629+5 = 634.
        return 37*17 + node.getId();
    }


    @Override
    public final String toString() {
        return super.toString() + '[' + node.getNodeType() + '(' + node.getId()
                + ")]";
    }
}
