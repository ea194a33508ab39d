/*
 * Wraps the owner's child-list iterator so callers can walk a RuntimeNode's children in order.
 * Removing a child through this iterator throws UnsupportedOperationException.
 */
package vue.exam.driver.control.providers;

import java.util.Iterator;

final class ChildIterator implements Iterator<RuntimeNode> {
    final RuntimeNode owner;
    private final Iterator<RuntimeNode> children;

    ChildIterator(RuntimeNode owner) {
        this.owner = owner;
        this.children = owner.children.iterator();
    }

    @Override
    public final boolean hasNext() {
        return children.hasNext();
    }

    @Override
    public final RuntimeNode next() {
        return children.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Not supported by child iterator: remove()");
    }
}
