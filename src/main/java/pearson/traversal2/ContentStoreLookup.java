/*
 * Content dictionary backed by a content repository. Each lookup reads from the store, logs and
 * swallows any ContentException2, and returns null on failure. The two node-based lookups also
 * return null without reading when the node's content type is in the excluded list, while the
 * key-based lookup never consults that list.
 */
package pearson.traversal2;

import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.ContentDictionary;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ContentException2;
import vue.exam.core.content.NodeType;

public class ContentStoreLookup implements ContentDictionary {
  private static final Category LOG = Logger.getLogger(ContentStoreLookup.class);
  private final ContentRepository store;
  private final List<NodeType> excludedTypes;

  public ContentStoreLookup(final List<NodeType> excludedTypes, final ContentRepository store) {
    this.excludedTypes = excludedTypes;
    this.store = store;
  }

  @Override
  public ContentNode lookup(final ContentKey key, final boolean doDeepRead) {
    try {
      return this.store.readContent(key, doDeepRead, false);
    } catch (final ContentException2 e) {
      LOG.error("Failed to read from exam store", e);
    }
    return null;
  }

  @Override
  public ContentNode lookup(final ContentNode node, final boolean doDeepRead) {
    try {
      // doDeepRead is passed through, and an excluded type returns null before the store is
      // touched.
      return this.excludedTypes.contains(node.getContentType()) ? null
                                                                : this.store.readContent(node.getContentKey(),
                                                                                         doDeepRead, false);
    } catch (final ContentException2 e) {
      LOG.error("Failed to read from exam store", e);
    }
    return null;
  }

  @Override
  public ContentNode lookup(final ContentNode node) {

    if (this.excludedTypes.contains(node.getContentType())) {
      return null;
    }

    try {
      // This overload always reads shallowly by passing false for doDeepRead.
      return this.store.readContent(node.getContentKey(), false, false);
    } catch (final ContentException2 e) {
      LOG.error("Failed to read from exam store", e);
    }
    // Callers get null both for an excluded type and for a failed read, and cannot tell the two
    // apart from the result.
    return null;
  }
}
