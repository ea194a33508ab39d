/*
 * Holds a fixed set of attribute keys whose values a node takes from another node. For an enabled
 * key, lookupAttribute reads the value from the node's attribute owner, or from its parent when no
 * owner is set. Keys are checked once, at construction.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.HashSet;

public final class AttributeScope {

  private final Collection<Object> enabledKeys = new HashSet<Object>();

  /**
   * Each key must pass ContentNode.legalAttributeKey and appear only once, so a scope built with
   * (k, k) throws IllegalArgumentException.
   */
  AttributeScope(final Object... enabled) {

    super();

    Validator.requireNonNull("enabled", (Object) enabled);

    for (final Object key : enabled) {

      if (!ContentNode.legalAttributeKey(key)) {

        throw new IllegalArgumentException(key == null ? "Null: key"
            : new StringBuilder("Bad key type: ").append(key.getClass().getName()).toString());
      }
      if (!enabledKeys.add(key)) {

        throw new IllegalArgumentException(new StringBuilder("Enabled duplicate key: ").append(key).toString());
      }
    }
  }

  final Object lookupAttribute(final ContentNode target, final Object key) {

    if (target == null) {

      throw new IllegalArgumentException("Null: target");
    }

    ContentNode attributeOwner = null;

    // A key that is not enabled returns null without reading any other node; an enabled key also
    // returns null when the node has neither an owner nor a parent.
    if (enabledKeys.contains(key)) {

      attributeOwner = target.getAttributeOwner();
      /*
       * If no owner specified, default to parent.
       */
      if (attributeOwner == null) {

        attributeOwner = target.getParent();
      }
    }

    return (attributeOwner == null) ? null : attributeOwner.getAttribute(key);
  }
}
