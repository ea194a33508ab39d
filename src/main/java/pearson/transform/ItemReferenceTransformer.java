/*
 * Content processor for items that builds an ItemReferenceResolver over the supplied repository
 * and applies it only to items that have an ITEM_REFERENCES attribute; other items pass through
 * unchanged.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.NodeType;

public class ItemReferenceTransformer implements ContentProcessor {
  private static final Set<NodeType> itemReferenceTypes;
  private final NodeTransform itemReferenceTransform;

  static {
    itemReferenceTypes = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ITEM)));
  }

  public ItemReferenceTransformer(final ContentRepository contentRepository) {
    // The transform is held per instance rather than statically because it depends on the
    // repository passed in.
    this.itemReferenceTransform = new ItemReferenceResolver(contentRepository);
  }

  @Override
  public ContentNode apply(final ContentNode node) {
    ContentNode retval = node;
    final ContentNode[] attribute = (ContentNode[]) node.getAttribute(AttributeKey.ITEM_REFERENCES);
    if (attribute != null) {
      retval = this.itemReferenceTransform.perform(node);
    }

    return retval;
  }

  @Override
  public Set<NodeType> getTargetTypes() {
    // Shared unmodifiable set that holds only ITEM.
    return itemReferenceTypes;
  }

}
