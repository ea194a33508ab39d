package pearson.transform;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.NodeType;

/**
 * Resolves incomplete item references using a {@link ContentRepository}.
 */
public class ItemReferenceResolver2 implements NodeTransform {

	private final ContentRepository examStore;

	/**
	 * Constructor.
	 * @param examStore used to replace incomplete nodes
	 */
	public ItemReferenceResolver2(ContentRepository examStore){
		// Fails at construction rather than at the first lookup.
		Validator.requireNonNull("examStore", examStore);

		this.examStore = examStore;
	}

	/**
	 * Substitutes item references with complete versions
	 * of the items they point to. This will have no effect for {@link ContentNode}s
	 * which do not have any button components defined that will display tabbed
	 * windows with item references.
	 * @param node the target node
	 * @return <code>node</code>
	 */
	@Override
	public ContentNode perform(ContentNode node) {
		ContentNode page = (ContentNode) node.getAttribute(AttributeKey.PAGE);
		if(page != null){
			ContentNode[] components;
			if((components = (ContentNode[]) page
					.getLocalAttribute(AttributeKey.PAGE_COMPONENTS)) != null) {

				for(ContentNode nextComponent : components){
					//Work on material buttons
					Validator.requireNonNull("pageComponent", nextComponent);
					if(NodeType.MATERIAL_BUTTON.equals(nextComponent.getContentType())){
						ContentNode[] buttonActions;
						if((buttonActions = (ContentNode[]) nextComponent
								.getLocalAttribute(AttributeKey.BUTTON_ACTIONS))
								!= null) {
							for(ContentNode nextAction : buttonActions){
								// Only tabbed-window actions carry item references; other action
								// types are left alone.
								if(nextAction != null && NodeType.TABBED_WINDOW
										.equals(nextAction.getContentType())){
									//Get all item references
									ContentNode[] references = (ContentNode[]) nextAction
											.getLocalAttribute(AttributeKey.ITEM_REFERENCES);
									replaceItemReferenceItems(references);
								}
							}
						}
					}
				}
			}
		}

		return node;
	}

	/**
	 * Helper that handles reference replacement for the supplied element.
	 * @param references the references
	 */
	public void replaceItemReferenceItems(ContentNode[] references){
		if(references != null){
			for(ContentNode nextItemRef : references){
				// A reference without an item throws here.
				ContentNode nextItem = (ContentNode) nextItemRef.getAttribute(
						AttributeKey.ITEM);
				// Items that already have a key are treated as complete and left as they are.
				if(nextItem.getContentKey() == null){
					try{
						//Get a key for the content
						ContentKey key = examStore.getContentKey(nextItem.getContentType(), nextItem.getContentName());

						if(key != null){
							//Use the key to get a complete node
							ContentNode replacement = examStore.readContent(key, true);

							//Replace
							nextItemRef.removeAttribute(AttributeKey.ITEM);
							nextItemRef.setAttribute(AttributeKey.ITEM,
									replacement);
						}
					}
					catch (ContentException2 e) {
						// Repository failures become unchecked, stopping the whole transform.
						throw new IllegalStateException("Unable to replace incomplete item", e);
					}
				}
			}
		}
	}
}
