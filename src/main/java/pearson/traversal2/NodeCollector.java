/*
 * Visitor that gathers every visited node whose type is in the given collection, in visit order,
 * and never stops or prunes the traversal.
 */
package pearson.traversal2;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import pearson.visit.TraversalVisitor;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class NodeCollector implements TraversalVisitor<ContentNode> {
  private final Collection<? extends NodeType> nodeTypes;

  private final List<ContentNode> collected = new ArrayList<>();

  public NodeCollector(final NodeType type) {
    Validator.requireNonNull("type", type);
    final List<NodeType> types = Arrays.asList(type);
    this.nodeTypes = types;
  }

  public NodeCollector(final Collection<? extends NodeType> types) {
    this.nodeTypes = types;
  }

  @Override
  public final boolean enter(final ContentNode node) {
    if (this.nodeTypes.contains(node.getType())) {
      this.collected.add(node);
    }

    return true;
  }

  /**
   * These AttributeKey overloads of enter and leave always return true and keep no state.
   */
  public final boolean enter(final AttributeKey key) {
    return true;
  }

  public final Collection<ContentNode> getNodesOfType() {
    // Returns a read-only view over the internal list, so it also shows nodes collected after the
    // call.
    return Collections.unmodifiableCollection(this.collected);
  }

  @Override
  public final boolean leave(final ContentNode node) {
    return true;
  }

  public final boolean leave(final AttributeKey key) {
    return true;
  }
}
