/*
 * Node transform that passes an item's references to an ItemReferenceResolver2, which is built
 * once per instance over the given repository.
 */
package pearson.transform;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;

public class ItemReferenceResolver implements NodeTransform {
  private final ItemReferenceResolver2 resolver;

  public ItemReferenceResolver(final ContentRepository examStore) {
    Validator.requireNonNull("examStore", examStore);

    this.resolver = new ItemReferenceResolver2(examStore);
  }

  @Override
  public ContentNode perform(final ContentNode node) {
    // Only the node's local ITEM_REFERENCES attribute is passed on. The call returns nothing, and
    // the same node is returned.
    final ContentNode[] refs = (ContentNode[]) node.getLocalAttribute(AttributeKey.ITEM_REFERENCES);
    this.resolver.replaceItemReferenceItems(refs);
    return node;
  }
}
