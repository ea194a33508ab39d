/*
 * Dispatcher that walks the tree depth-first and resolves REFERENCE nodes against a content
 * dictionary as it goes. A top-level reference is swapped for the content it points to before
 * anything else happens. Node-valued attributes of the resulting node are then resolved before the
 * visitor's enter is called and its children are visited. A reference the dictionary cannot
 * resolve stays in place.
 */
package pearson.traversal2;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.visit.Dispatcher;
import pearson.visit.TraversalVisitor;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentDictionary;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class ReferenceResolver implements Dispatcher<ContentNode, TraversalVisitor<ContentNode>> {
  private static final Category LOG = Logger.getLogger(ReferenceResolver.class);

  private final ContentDictionary contentDictionary;

  public ReferenceResolver(final ContentDictionary contentDictionary) {
    Validator.requireNonNull("contentDictionary", contentDictionary);
    this.contentDictionary = contentDictionary;
  }

  @Override
  public final boolean dispatch(final ContentNode inNode, final TraversalVisitor<ContentNode> visitor) {
    Validator.requireNonNull("node", inNode);
    Validator.requireNonNull("visitor", visitor);

    final ContentNode node;
    // The visitor sees the resolved content rather than the reference. If lookup returns null, the
    // reference node itself is visited.
    if (inNode.getType().equals(NodeType.REFERENCE)) {
      final ContentNode resolved = this.contentDictionary.lookup(inNode);
      if (resolved != null) {
        node = resolved;
      } else {
        node = inNode;
      }
    } else {
      node = inNode;
    }

    // Replace references held in node-valued attributes with the content they point to.
    for (final Object object : node.getAttributeMap().entrySet()) {
      final Map.Entry entry = (Map.Entry) object;
      final AttributeKey key = (AttributeKey) entry.getKey();

      // Attribute keys are told apart by their declared value type; keys of any other value type
      // are left alone.
      if (ContentNode.class.equals(key.getValueType())) {
        final ContentNode attr = (ContentNode) entry.getValue();
        if (attr != null) {
          if (attr.getType().equals(NodeType.REFERENCE)) {
            final ContentNode child = this.contentDictionary.lookup(attr);
            if (child != null) {
              entry.setValue(child);
            }
          }
        }
      } else if (ContentNode[].class.equals(key.getValueType())) {
        final ContentNode[] attributes = (ContentNode[]) entry.getValue();
        if (attributes != null) {
          for (final ContentNode attr : attributes) {
            if (attr.getType().equals(NodeType.REFERENCE)) {
              final ContentNode child = this.contentDictionary.lookup(attr);
              if (child != null) {
                // Array slots are replaced in place, at the first index that holds this element.
                attributes[Arrays.asList(attributes).indexOf(attr)] = child;
              }
            }
          }
        }
      }
    }

    if (visitor.enter(node)) {
      // Copying the children first keeps visitor changes to the child list from affecting the
      // loop. A false result aborts without calling leave on this node.
      final ContentNode[] childrenCopy = node.getChildren().toArray(new ContentNode[node.childCount()]);
      for (final ContentNode local : childrenCopy) {
        if (!this.dispatch(local, visitor)) {
          return false;
        }
      }
    }

    return visitor.leave(node);
  }
}
