package pearson.assessment;

import java.util.Iterator;
import java.util.NoSuchElementException;

import vue.exam.core.content.ContentNode;

/**
 * A dynamically updated iterator that iterates over the children of the
 * provided node.
 */
final class ChildNodeIterator implements Iterator<BaseNode> {
	/**
	 * The content nodes that are the children of the owner node
	 */
	private final Iterator<ContentNode> childNodes;
	/**
	 * The owner node of which this is an iterator
	 */
	private final BaseNode owner;

	/**
	 * Constructs a new instance of the child node iterator.
	 * 
	 * @param owner
	 *            the base node that owns this.
	 */
	ChildNodeIterator(BaseNode owner) {
		super();
		if (owner == null) {
			throw new IllegalArgumentException("Null: owner");
		} else {
			this.owner = owner;
			// Takes the children of the backing node when the iterator is created, and wraps each
			// one only when next() is called.
			this.childNodes = owner.getNode().childIterator();
		}
	}

	@Override
	public final boolean hasNext() {
		return childNodes.hasNext();
	}

	@Override
	public final BaseNode next() {
		ContentNode node = childNodes.next();
		try {
			// Each call makes a new wrapper. A child type the factory does not handle comes back
			// as null.
			return owner.getFactory().createChildNode(owner, node);
		} catch (ContentException ex) {
			BaseNode.LOG.error(ex);
			// The checked ContentException is logged and turned into NoSuchElementException,
			// because Iterator.next cannot throw checked exceptions.
			throw new NoSuchElementException(ex.getMessage());
		}
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
