/*
 * Tries the given FocusStrategy instances in order and stops at the first whose setFocus succeeds,
 * returning false only when all fail.
 */
package pearson.focus;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

public final class CompositeFocusStrategy implements FocusStrategy {
	private final Iterable<FocusStrategy> strategies;

	public CompositeFocusStrategy(final Collection<FocusStrategy> strategies) {
		Validator.requireNotEmpty("strategies", strategies);
		// Copying keeps the order fixed if the caller's collection changes later.
		this.strategies = new ArrayList<FocusStrategy>(strategies);
	}

	@Override
	public final boolean setFocus() {
		for (final FocusStrategy strategy : this.strategies) {
			if (strategy.setFocus()) {
				return true;
			}
		}
		return false;
	}
}
