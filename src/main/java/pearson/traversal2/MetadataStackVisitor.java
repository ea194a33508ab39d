/*
 * Visitor that keeps a stack of metadata scopes matching the current traversal path, so metadata
 * can be read for the node being visited. enter pushes a scope chained to the current top for each
 * node whose type traverses on load, and leave pops under the same test, so both must see the same
 * node type. getValue asks the top scope, which searches itself and then its ancestors;
 * readMetadata builds each scope's index.
 */
package pearson.traversal2;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import pearson.visit.TraversalVisitor;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.util.OrderedMap;

public final class MetadataStackVisitor implements TraversalVisitor<ContentNode> {
  private final Stack<MetadataScope> stack = new Stack<>();

  @Override
  public final boolean enter(final ContentNode node) {
    // A node whose type does not traverse on load gets no scope, and returning false tells the
    // dispatcher to skip its children.
    final boolean retval = node.getType().traverseOnLoad();
    if (retval) {
      MetadataScope parent = null;
      if (!this.stack.isEmpty()) {
        parent = this.stack.peek();
      }

      this.stack.push(new MetadataScope(parent, node));
    }

    return retval;
  }

  public final <T> T getValue(final ContentKey refKey, final String key) {

    Object retval = null;
    // Outside any entered node the stack is empty and the result is null.
    if (!this.stack.isEmpty()) {
      retval = this.stack.peek().getValue(refKey, key);
    }

    @SuppressWarnings("unchecked")
    final T casted = (T) retval;

    return casted;
  }

  @Override
  public final boolean leave(final ContentNode node) {
    if (node.getType().traverseOnLoad()) {
      this.stack.pop();
    }
    return true;
  }

  public static Map<ContentKey, OrderedMap<String, Object>> readMetadata(final ContentNode node) {
    final Map<ContentKey, OrderedMap<String, Object>> index = new HashMap<>();

    // Only the root, the node with no parent, contributes assessment-level metadata. Every node
    // contributes its child metadata, and both go into one index.
    if (node.getParent() == null) {
      final ContentNode[] metadataNodes = (ContentNode[]) node.getAttribute(AttributeKey.ASSESSMENT_METADATA);
      if (metadataNodes != null) {
        addMetadata(metadataNodes, index);
      }
    }

    final ContentNode[] childMetadataNodes = (ContentNode[]) node.getAttribute(AttributeKey.CHILD_METADATA);
    if (childMetadataNodes != null) {
      addMetadata(childMetadataNodes, index);
    }

    return index;
  }

  private static void
          addMetadata(final ContentNode[] metadataNodes, final Map<ContentKey, OrderedMap<String, Object>> index) {

    Validator.requireNonNull("metadataNodes", (Object) metadataNodes);
    Validator.requireNonNull("metadataByKey", (Object) index);

    for (final ContentNode metadataNode : metadataNodes) {
      Object value = metadataNode.getAttribute(AttributeKey.METADATA_VALUEINT);

      // The first non-null value wins, in the order int, double, plain, list, map. For example, a
      // node with both an int 5 and a plain value keeps 5.
      if (value == null) {
        value = metadataNode.getAttribute(AttributeKey.METADATA_VALUEDBL);
      }

      if (value == null) {
        value = metadataNode.getAttribute(AttributeKey.METADATA_VALUE);
      }

      if (value == null) {
        value = metadataNode.getAttribute(AttributeKey.METADATA_VALUELIST);
      }

      if (value == null) {
        value = metadataNode.getAttribute(AttributeKey.METADATA_VALUEMAP);
      }

      // A metadata node with no value is skipped and never creates an empty entry.
      if (value == null) {
        continue;
      }

      final ContentKey refKey = (ContentKey) metadataNode.getAttribute(AttributeKey.METADATA_REFKEY);

      OrderedMap<String, Object> refKeyData = index.get(refKey);
      if (refKeyData == null) {
        refKeyData = new OrderedMap<>();
        index.put(refKey, refKeyData);
      }

      // A repeated metadata key under the same reference key overwrites the earlier value, so the
      // root's child metadata overrides its assessment metadata.
      refKeyData.put((String) metadataNode.getAttribute(AttributeKey.METADATA_KEY), value);
    }
  }
}
