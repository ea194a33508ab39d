/*
 * Traversal visitor that walks a respcondition's subtree. For every node whose local response name
 * differs from the expected respident, it adds a fault to a shared list. Since enter and leave
 * always return true, it never cuts the walk short.
 */
package vue.exam.core.content;

import pearson.visit.TraversalVisitor;

import java.util.List;

final class RespconditionVisitor implements TraversalVisitor<ContentNode> {

  /**
   * The list belongs to the caller and is raw-typed; faults are appended in visit order.
   */
  final List faults;
  final String respident;

  RespconditionVisitor(final String respident, final List faults) {

    this.respident = respident;
    this.faults = faults;
  }

  @Override
  public final boolean enter(final ContentNode node) {

    final String responseName = (String) node.getLocalAttribute(AttributeKey.RESPONSE_NAME);

    // Nodes without a response name are ignored. respident must be non-null, or equals throws
    // NullPointerException on the first named node.
    if (responseName != null && !respident.equals(responseName)) {

      faults.add(new ValidationResult(true, String.format("A respcondition with a respident of '%s' cannot"
          + " reference respident '%s'.", respident, responseName)));
    }

    return true;
  }

  @Override
  public final boolean leave(final ContentNode node) {

    return true;
  }
}
