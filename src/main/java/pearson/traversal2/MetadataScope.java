/*
 * One level of metadata lookup: it indexes a node's metadata by reference key and metadata key,
 * and falls back to the enclosing scope for anything it lacks.
 */
package pearson.traversal2;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.util.OrderedMap;

final class MetadataScope {
  private final Map<ContentKey, OrderedMap<String, Object>> metadata = new HashMap<>();

  private final MetadataScope parent;

  MetadataScope(final MetadataScope parent, final ContentNode node) {

    Validator.requireNonNull("node", node);

    this.parent = parent;

    this.metadata.putAll(MetadataStackVisitor.readMetadata(node));
  }

  public final <T> T getValue(final ContentKey refKey, final String key) {

    final OrderedMap<String, Object> refKeyMap = this.metadata.get(refKey);

    Object retval = null;
    if (refKeyMap != null) {
      retval = refKeyMap.get(key);
    }

    // A null value counts as missing, so the lookup moves up the chain. For example, 60 stored
    // under (k, "time") at the root is returned by a section scope that stores nothing itself.
    if (retval == null && this.parent != null) {
      retval = this.parent.getValue(refKey, key);
    }

    @SuppressWarnings("unchecked")
    final T casted = (T) retval;

    return casted;
  }

}
