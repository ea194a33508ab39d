/*
 * An OrderingStrategy that answers only queries: it reports a selection number of 0, no
 * experimental positions and a null name, while next, consume and configure each throw
 * UnsupportedOperationException.
 */
package vue.exam.driver.control.providers.ordering;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.OrderingStrategy;
import vue.exam.driver.control.providers.RuntimeNode;

final class UnsupportedOrdering implements OrderingStrategy {

    UnsupportedOrdering() {}

    @Override
    public final int getSelectionNumber() {
        return 0;
    }

    @Override
    public final boolean isExperimentalPosition(int position) {
        return false;
    }

    @Override
    public final SelectionResult next() {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public final void consume() {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public final void configure(RuntimeNode owner, ContentNode selection) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public final String getOrderingStrategyName() {
        // A null name is returned, so callers that format or compare it must allow for null.
        return null;
    }
}
