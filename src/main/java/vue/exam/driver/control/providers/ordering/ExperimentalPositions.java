/*
 * Computes which exam positions are experimental from a minimum, a maximum and an interval on the
 * parameter node. Every value from minimum to maximum in steps of the interval is stored as a
 * one-based position. isExperimentalPosition then answers for zero-based positions after checking
 * that configuration has happened.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.driver.control.providers.OrderingProvider;

public final class ExperimentalPositions extends AbstractOrdering {

    private final Collection<Integer> positions = new ArrayList<>(25);

    public ExperimentalPositions(final ContentRepository repository,
            final OrderingProvider parent) {
        super(repository, parent);
    }

    @Override
    public final boolean isExperimentalPosition(final int position) {
        checkConfigured();
        // Positions are stored one-based, so zero-based position 4 matches a stored 5.
        return this.positions.contains(position + 1);
    }

    @Override
    protected final void loadFixedPositions(final ContentNode params) {
        int minPos = ((Integer) params.getAttribute(AttributeKey.EXPERIMENTAL_MIN_POSITION)).intValue();
        int maxPos = ((Integer) params.getAttribute(AttributeKey.EXPERIMENTAL_MAX_POSITION)).intValue();
        int increment = ((Integer) params.getAttribute(AttributeKey.EXPERIMENTAL_INTERVAL)).intValue();
        // An interval of 0 throws ArithmeticException here, before the loop, through integer
        // division by zero.
        List<Integer> candidates = new ArrayList<>((maxPos - minPos) / increment);
        // For min 5, max 20 and interval 5 this collects 5, 10, 15 and 20.
        for (int i = minPos; i <= maxPos; i += increment) {
            candidates.add(Integer.valueOf(i));
        }
        int n = candidates.size();
        // For the same values this requires (20 - 5 + 1) / 5 = 3 positions against the 4
        // available, so no exception is thrown.
        int required = (maxPos - minPos + 1) / increment;
        if (n < required) {
            throw new RuntimeException(
                    new StringBuilder()
                            .append("Cannot provide required experimental positions (required = ")
                            .append(required).append(", available = ").append(n)
                            .toString());
        }
        // Appends to the existing positions rather than replacing them.
        this.positions.addAll(candidates);
    }

    @Override
    protected final int getPoolSize() {
        return this.positions.size();
    }
}
