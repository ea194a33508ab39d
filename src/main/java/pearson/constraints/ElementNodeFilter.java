/*
 * Accepts element nodes and skips all others, so a tree walker sees only elements but still
 * reaches skipped nodes' children.
 */
package pearson.constraints;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

class ElementNodeFilter implements NodeFilter {

    @Override
    public short acceptNode(Node n) {
        if (n.getNodeType() == Node.ELEMENT_NODE) {
            return NodeFilter.FILTER_ACCEPT;
        }
        return NodeFilter.FILTER_SKIP;
    }
}
