package pearson.transform;

import com.dorlera.util.Validator;

import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.NodeType;

/**
 * This implementation of {@link NodeTransform} will scan the specified target for
 * assigned {@code NodeType#ITEM} nodes with
 * {@link vue.exam.core.content.AttributeKey#INPUT_METHODS}.
 * 
 */
public class InputMethodsDetector implements NodeTransform {

	/**
	 * The internal exam store used to read references.
	 */
	private final ContentRepository store;

	/**
	 * Creates a new {@link InputMethodsDetector} which is capable of traversing
	 * a {@code ContentNode} tree and marks the target node if downstream input
	 * methods are discovered.
	 *
	 * @param examStore the exam store used to read referenced data
	 */
	public InputMethodsDetector(final ContentRepository examStore) {

		// Required now because any REFERENCE child is read from this store during perform.
		Validator.requireNonNull("examStore", examStore);
		this.store = examStore;
	}

	@Override
	public ContentNode perform(ContentNode node) {

		/* If any descendant defines input methods, mark this node */
		if (containsInputMethods(node.getChildren())) {

			// Only sets TRUE when found; an existing flag is never cleared when no input methods
			// exist.
			node.setAttribute(AttributeKey.INPUT_METHODS_ENABLED, Boolean.TRUE);
		}

		return node;
	}

	/**
	 * Scans descendants looking for nodes of type {@code NodeType.ITEM} with
	 * assigned input methods.
	 *
	 * @param children the child nodes to be checked.
	 * @return {@code true} if any children contain input methods,
	 *         {@code false} otherwise
	 */
	private boolean containsInputMethods(final List<ContentNode> children) {

		boolean hasInput = false;

		/* Search for the existence of any contained input methods */
		for (ContentNode child : children) {

			/* If the child is a reference, read/resolve now */
			ContentNode node = child;
			// References are resolved before the type test, so referenced items count; a failed
			// read aborts the whole transform.
			if (NodeType.REFERENCE.equals(node.getType())) {

				node = readReference(node);
			}

			/* Determine if the node is an assigned item with input methods */
			hasInput = NodeType.ITEM.equals(node.getType())
					&& node.getAttribute(AttributeKey.INPUT_METHODS) != null;

			/* If this node contains input methods, exit */
			if (hasInput) {
				break;

				/* Otherwise, check children of the resolved node */
			} else if (!node.getChildren().isEmpty()) {

				hasInput = containsInputMethods(node.getChildren());
				if (hasInput) {
					break;
				}
			}
		}

		// False for an empty child list; there is no cycle guard, so cyclic references would
		// recurse without end.
		return hasInput;
	}

	/**
	 * Simple helper method which reads the content node specified by the
	 * {@code ContentKey} of a {@code ContentNode}.
	 *
	 * @param node the node which references another data set
	 * @return the read resultant node
	 */
	private ContentNode readReference(final ContentNode node) {

		try {

			// The true flag's meaning depends on the repository; a ContentException2 is wrapped
			// as an IllegalStateException.
			return this.store.readContent(node.getContentKey(), true);

		} catch (ContentException2 e) {
			throw new IllegalStateException("Unable to get reference.", e);
		}
	}

}
